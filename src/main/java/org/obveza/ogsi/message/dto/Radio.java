/*
 * Radio settings inside a Wifi entry: a mode string and a Long channel, both null until set.
 */
package org.obveza.ogsi.message.dto;

public class Radio {
	private String mode;
	private Long channel;
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public Long getChannel() {
		return channel;
	}
	public void setChannel(Long channel) {
		this.channel = channel;
	}

}
