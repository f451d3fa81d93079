/*
 * Request envelope for the WPS call, standalone rather than a Message subclass. It has fixed
 * defaults for RPCMethod, Plugin_Name and Version, a Long ID, and a Parameter carrying the
 * command.
 */
package org.obveza.ogsi.message;

public class WPSMessage {
	/**
	 * Defaults to "POST"; Plugin_Name and Version below likewise start at "Plugin_ID" and "1.0"
	 * until overwritten.
	 */
	private String RPCMethod = "POST";
	private Long ID;
	private String Plugin_Name = "Plugin_ID";
	private String Version = "1.0";
	/**
	 * Field and type share the name Parameter; in the type position the simple name still resolves
	 * to the class.
	 */
	private Parameter Parameter;

	public String getRPCMethod() {
		return RPCMethod;
	}

	public void setRPCMethod(String rPCMethod) {
		RPCMethod = rPCMethod;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long iD) {
		ID = iD;
	}

	public String getPlugin_Name() {
		return Plugin_Name;
	}

	public void setPlugin_Name(String plugin_Name) {
		Plugin_Name = plugin_Name;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public Parameter getParameter() {
		return Parameter;
	}

	public void setParameter(Parameter parameter) {
		Parameter = parameter;
	}

}
