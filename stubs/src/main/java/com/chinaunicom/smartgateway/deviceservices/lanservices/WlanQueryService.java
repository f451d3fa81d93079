/*
 * Stand-in for the gateway platform's API: the members of its WLAN query service that Security calls.
 */
package com.chinaunicom.smartgateway.deviceservices.lanservices;

public interface WlanQueryService {

    boolean getWLANHardwareSwitch(String radio);

    String getWLANRadioInfo(String radio);

    String getWLANSSIDInfo(int index);
}
