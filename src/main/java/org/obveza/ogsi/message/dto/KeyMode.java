/*
 * Single negotiation mode entry for ConsultSendMessage's keymodelist, defaulting to "dh" unless
 * setKeymode replaces it.
 */
package org.obveza.ogsi.message.dto;

import java.io.Serializable;

public class KeyMode implements Serializable{
    private static final long serialVersionUID = 3309186008818936202L;
    
    private String keymode = "dh";

    
	public String getKeymode() {
		return keymode;
	}
	public void setKeymode(String keymode) {
		this.keymode = keymode;
	}
}
