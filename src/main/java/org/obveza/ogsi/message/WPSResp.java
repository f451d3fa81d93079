/*
 * Response envelope for the WPS call: an int Result, the Long ID and a Parameter of returned
 * values.
 */
package org.obveza.ogsi.message;

public class WPSResp {
	/**
	 * A primitive int, so it reads 0 when never set, while ID and return_Parameter stay null.
	 */
	private int Result;
	private Long ID;
	private Parameter return_Parameter;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long iD) {
		ID = iD;
	}

	public Parameter getReturn_Parameter() {
		return return_Parameter;
	}

	public void setReturn_Parameter(Parameter return_Parameter) {
		this.return_Parameter = return_Parameter;
	}

}
