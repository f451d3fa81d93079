/*
 * Stand-in for the gateway platform's API: the member of its WLAN secret query service that Security calls.
 */
package com.chinaunicom.smartgateway.deviceservices.lanservices;

public interface WlanSecretQueryService {

    String getWLANSSIDPassword(int index);
}
