/*
 * One Wifi entry of Status: a Radio plus a list of AP objects, both null until their setters run.
 */
package org.obveza.ogsi.message.dto;

import java.util.List;

public class Wifi {
	private Radio radio;
	public Radio getRadio() {
		return radio;
	}
	public void setRadio(Radio radio) {
		this.radio = radio;
	}

	private List<AP> ap;
	
	public List<AP> getAp() {
		return ap;
	}
	public void setAp(List<AP> ap) {
		this.ap = ap;
	}

}
