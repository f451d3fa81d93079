/*
 * Device state snapshot used by ConfigMessage (both status and set) and by StatusRecvMessage. It
 * holds a list of Wifi entries plus one Wifiswitch, one Ledswitch and one WiFitimer, and every
 * field is null until set.
 */
package org.obveza.ogsi.message;

import java.util.List;

import org.obveza.ogsi.message.dto.Wifi;

public class Status  {
	/**
	 * Each Wifi entry pairs a Radio with a list of AP entries.
	 */
	private List<Wifi> wifi;
	private Wifiswitch wifiSwitch;
	private Ledswitch ledswitch;
	private WiFitimer wifitimer;
	public List<Wifi> getWifi() {
		return wifi;
	}
	public void setWifi(List<Wifi> wifi) {
		this.wifi = wifi;
	}
	public Wifiswitch getWifiSwitch() {
		return wifiSwitch;
	}
	public void setWifiSwitch(Wifiswitch wifiSwitch) {
		this.wifiSwitch = wifiSwitch;
	}
	public Ledswitch getLedswitch() {
		return ledswitch;
	}
	public void setLedswitch(Ledswitch ledswitch) {
		this.ledswitch = ledswitch;
	}
	public WiFitimer getWifitimer() {
		return wifitimer;
	}
	public void setWifitimer(WiFitimer wifitimer) {
		this.wifitimer = wifitimer;
	}

	

}
