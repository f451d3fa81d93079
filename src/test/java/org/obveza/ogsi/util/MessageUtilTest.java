/*
 * Tests MessageUtil over a loopback socket pair made fresh before each test. The first test checks
 * that recvMsg rebuilds an encrypted frame that arrives in three separate writes with pauses
 * between them. The second checks that a peer closing the connection makes recvMsg throw
 * IOException.
 */
package org.obveza.ogsi.util;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

public class MessageUtilTest {

    private SocketChannel sender;
    private SocketChannel receiver;

    @Before
    public void connect() throws IOException {
        ServerSocketChannel server = ServerSocketChannel.open();
        // Port 0 lets the operating system choose a free port; the server is closed once its
        // single connection is accepted.
        server.bind(new InetSocketAddress("localhost", 0));
        sender = SocketChannel.open(server.getLocalAddress());
        // accept returns at once here, because the blocking open above has already completed the
        // connection.
        receiver = server.accept();
        server.close();
    }

    @Test(timeout = 10000)
    public void frameThatArrivesInPiecesIsReadWhole() throws Exception {
        String text = "{\"type\":\"keepalive\",\"sequence\":1,\"mac\":\"00:11:22:33:44:55\"}";
        // These are exactly 16 ASCII bytes, which is a valid AES-128 key length.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        final byte[] frame = MessageUtil.convertToSendMsg(text, key);
        Thread device = new Thread() {
            @Override
            public void run() {
                try {
                    // The writes send bytes 0-2, then 3-9, then the rest. The first piece is
                    // shorter than the 4-byte length prefix, and the second splits the body.
                    int[] cuts = {0, 3, 10, frame.length};
                    for (int i = 1; i < cuts.length; i++) {
                        sender.write(ByteBuffer.wrap(frame, cuts[i - 1], cuts[i] - cuts[i - 1]));
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    // A failure here is thrown only in the writer thread, so the test sees it as
                    // recvMsg blocking until the timeout.
                    throw new RuntimeException(e);
                }
            }
        };
        device.start();
        assertEquals(text, MessageUtil.recvMsg(receiver, key));
    }

    @Test(expected = IOException.class, timeout = 10000)
    public void recvOnAConnectionThatThePeerClosedThrows() throws Exception {
        // With no bytes ever sent, the first read of the length prefix returns -1, and recvMsg
        // throws EOFException, which is an IOException.
        sender.close();
        MessageUtil.recvMsg(receiver, null);
    }
}
