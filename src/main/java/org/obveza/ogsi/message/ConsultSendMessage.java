/*
 * Key negotiation request typed "keyngreq". It carries a version string and a list of KeyMode
 * entries, each defaulting to "dh", and ConsultRecvMessage answers it with a single keymode.
 */
package org.obveza.ogsi.message;

import java.io.Serializable;
import java.util.List;

import org.obveza.ogsi.message.dto.KeyMode;

/**
 * 密码协商请求消息定义
 *
 */
public class ConsultSendMessage extends Message implements Serializable{

    private static final long serialVersionUID = 5807063289110145568L;
    
    private String version;
    /**
     * Null until setKeymodelist is called. The getter hands back the same list object it stores,
     * so changes made through it alter this message.
     */
    private List<KeyMode> keymodelist;

    public ConsultSendMessage() {
    }

    public ConsultSendMessage(Long seq, String mac) {
        super("keyngreq", seq, mac);
    }
    
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public List<KeyMode> getKeymodelist() {
        return keymodelist;
    }
    public void setKeymodelist(List<KeyMode> keymodelist) {
        this.keymodelist = keymodelist;
    }

    
}
