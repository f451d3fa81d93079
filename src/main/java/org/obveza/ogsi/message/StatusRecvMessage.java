/*
 * Message typed "status" carrying one Status snapshot, which is filled through setStatus after
 * construction with seq and mac.
 */
package org.obveza.ogsi.message;

/**
 * 接收状态消息定义
 *
 */
public class StatusRecvMessage extends Message{
	
    private static final long serialVersionUID = 8082850495229223567L;
    
    private Status status;

	public StatusRecvMessage(Long seq, String mac) {
        super("status", seq, mac);
    }

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
	
}
