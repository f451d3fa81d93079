/*
 * Reply side of the key negotiation, typed "keyngack". It returns one keymode string and the pk
 * string, and pairs with ConsultSendMessage, whose keymodelist offers the candidate modes.
 */
package org.obveza.ogsi.message;

import java.io.Serializable;

/**
 * 密码协商回应消息定义
 *
 */
public class ConsultRecvMessage extends Message implements Serializable{


    private static final long serialVersionUID = 1330844255740273489L;
    

    /**
     * 协商结果数据
     */
    private String keymode;
    /**
     * Kept as a raw String; this class does no encoding or checking of it.
     */
    private String pk;

    public ConsultRecvMessage() {
    }

    public ConsultRecvMessage(Long seq, String mac) {
        super("keyngack", seq, mac);
    }
    
    public String getKeymode() {
        return keymode;
    }
    public void setKeymode(String keymode) {
        this.keymode = keymode;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }
}
