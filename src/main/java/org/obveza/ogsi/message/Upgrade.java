/*
 * Package-private holder of two strings, downurl and isreboot, both null until set; isreboot is
 * kept as a String, not a boolean.
 */
package org.obveza.ogsi.message;

class Upgrade {
	private String downurl;
	private String isreboot;
	public String getDownurl() {
		return downurl;
	}
	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	public String getIsreboot() {
		return isreboot;
	}
	public void setIsreboot(String isreboot) {
		this.isreboot = isreboot;
	}

}
