/*
 * Keepalive message with no payload; the constructor just passes type "keepalive", seq and mac to
 * Message.
 */
package org.obveza.ogsi.message;

/**
 * KeepAlive消息定义
 *
 */
public class KeepAliveMessage extends Message{

    private static final long serialVersionUID = -565681979685146458L;

    public KeepAliveMessage() {
    }

    public KeepAliveMessage(Long seq, String mac) {
        super("keepalive", seq, mac);
    }
}
