/*
 * Package-private payload for ConfigSetMessage.set. It groups a Wifiswitch, a Ledswitch and a list
 * of WiFitimer entries, all null until set.
 */
package org.obveza.ogsi.message;

import java.util.List;

class SetCfgMsg {
	private Wifiswitch WiFiswitch;
	private Ledswitch ledswitch;
	/**
	 * A list here, whereas Status holds a single WiFitimer.
	 */
	private List<WiFitimer> wifitimer;
	public Wifiswitch getWiFiswitch() {
		return WiFiswitch;
	}
	public void setWiFiswitch(Wifiswitch wiFiswitch) {
		WiFiswitch = wiFiswitch;
	}
	public Ledswitch getLedswitch() {
		return ledswitch;
	}
	public void setLedswitch(Ledswitch ledswitch) {
		this.ledswitch = ledswitch;
	}
	public List<WiFitimer> getWifitimer() {
		return wifitimer;
	}
	public void setWifitimer(List<WiFitimer> wifitimer) {
		this.wifitimer = wifitimer;
	}
	

}
