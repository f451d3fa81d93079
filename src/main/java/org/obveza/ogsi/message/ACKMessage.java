/*
 * Acknowledgement message with no payload of its own; the constructor only passes type "ack", seq
 * and mac up to Message.
 */
package org.obveza.ogsi.message;

/**
 * ACK消息定义
 *
 */
public class ACKMessage extends Message{

    private static final long serialVersionUID = -8033252850961408630L;

    public ACKMessage() {
    }

    public ACKMessage(Long seq, String mac) {
        super("ack", seq, mac);
    }
}
