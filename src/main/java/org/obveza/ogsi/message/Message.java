/*
 * Holds a message's type, sequence number and MAC as a serializable bean. It can be built empty
 * and filled through setters, or built whole by the three-argument constructor.
 */
package org.obveza.ogsi.message;

import java.io.Serializable;

/**
 * 消息基类定义
 *
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 2468413651253791147L;

    private String type;
    /**
     * This is a boxed Long, so a sequence that was never set stays null rather than zero.
     */
    private Long sequence;
    private String mac;

    public Message() {
    }

    public Message(String type, Long seq, String mac) {
        this.type = type;
        this.sequence = seq;
        this.mac = mac;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getSequence() {
        return sequence;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
