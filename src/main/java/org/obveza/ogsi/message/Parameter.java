/*
 * Flat bag of string fields for a WPS call. WPSMessage nests it as Parameter and WPSResp as
 * return_Parameter, so both directions share one field set.
 */
package org.obveza.ogsi.message;

public class Parameter {
	/**
	 * Starts as the empty string rather than null, unlike every other field here, so getCmdType
	 * returns "" until a setter changes it.
	 */
	private String CmdType = "";
	private String SequenceId;
	private String SSID;
	private String status;
	private String WPSStatus;
	private String devInfo;
	public String getCmdType() {
		return CmdType;
	}
	public void setCmdType(String cmdType) {
		CmdType = cmdType;
	}
	public String getSequenceId() {
		return SequenceId;
	}
	public void setSequenceId(String sequenceId) {
		SequenceId = sequenceId;
	}
	public String getSSID() {
		return SSID;
	}
	public void setSSID(String sSID) {
		SSID = sSID;
	}
	public String getTimeout() {
		return Timeout;
	}
	public void setTimeout(String timeout) {
		Timeout = timeout;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getWPSStatus() {
		return WPSStatus;
	}
	public void setWPSStatus(String wPSStatus) {
		WPSStatus = wPSStatus;
	}
	public String getDevInfo() {
		return devInfo;
	}
	public void setDevInfo(String devInfo) {
		this.devInfo = devInfo;
	}
	/**
	 * Declared after the accessors but still an ordinary field; getTimeout and setTimeout above
	 * read and write it.
	 */
	private String Timeout;

}
