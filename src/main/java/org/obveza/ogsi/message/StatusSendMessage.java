/*
 * Status request typed "get_status" that carries a list of Info entries in get. The list is stored
 * and returned as the same object.
 */
package org.obveza.ogsi.message;

import java.util.List;

/***
 * 发送获取状态消息
 *
 */
public class StatusSendMessage extends Message{

    private static final long serialVersionUID = -9167088930394431145L;
    
    private List<Info> get;
    
    public StatusSendMessage(Long seq, String mac) {
        super("get_status", seq, mac);
    }

	public List<Info> getGet() {
		return get;
	}



	public void setGet(List<Info> get) {
		this.get = get;
	}
    
    

}
