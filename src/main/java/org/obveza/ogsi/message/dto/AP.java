/*
 * Holds one access point's settings as a mutable bean with a getter and setter per field: an index
 * plus enable, SSID, authentication, encryption and key strings. Unlike DHKey and Message, it does
 * not implement Serializable.
 */
package org.obveza.ogsi.message.dto;

public class AP {
	/**
	 * The index is boxed, so an index that was never set is null instead of zero.
	 */
	private Long apidx;
	private String enable;
	private String ssid;
	private String auth;
	private String encrypt;
	private String key;
	public Long getApidx() {
		return apidx;
	}
	public void setApidx(Long apidx) {
		this.apidx = apidx;
	}
	public String getEnable() {
		return enable;
	}
	public void setEnable(String enable) {
		this.enable = enable;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getEncrypt() {
		return encrypt;
	}
	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

}
