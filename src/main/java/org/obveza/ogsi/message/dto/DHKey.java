/*
 * Holds a serializable bean with one key string in the field dh_key, read and written through its
 * accessors.
 */
package org.obveza.ogsi.message.dto;

import java.io.Serializable;

public class DHKey implements Serializable {
    private static final long serialVersionUID = -1672094216317406537L;

    private String dh_key;

	public String getDh_key() {
		return dh_key;
	}
	public void setDh_key(String dh_key) {
		this.dh_key = dh_key;
	}
}
