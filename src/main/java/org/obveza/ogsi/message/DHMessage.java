/*
 * Message typed "dh" that carries one DHKey in data. The no-argument constructor passes no type,
 * seq or mac, unlike the seq/mac one.
 */
package org.obveza.ogsi.message;

import java.io.Serializable;

import org.obveza.ogsi.message.dto.DHKey;

/**
 * DH消息定义
 *
 */
public class DHMessage extends Message implements Serializable{
    
    private static final long serialVersionUID = -5276755070511346012L;

    
    /**
     * DH密钥数据
     */
    private DHKey data;

    public DHMessage() {
    }
    
    public DHMessage(Long seq, String mac) {
        super("dh", seq, mac);
    }

    public DHKey getData() {
        return data;
    }

    public void setData(DHKey data) {
        this.data = data;
    }
}
