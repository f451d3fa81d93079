/*
 * Sends and receives length-prefixed frames over a SocketChannel. recvMsg blocks until it has read
 * the 4-byte length and then exactly that many body bytes, however the peer's writes are split.
 * Sender and receiver must agree on whether a key is in use, because the frame itself carries no
 * flag for it. A key that is not 16, 24 or 32 bytes fails when the cipher is initialised.
 */
package org.obveza.ogsi.util;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文收发：4字节大端长度加报文内容，加密时为AES/ECB/NoPadding，明文以0补齐到16字节的整数倍
 */
public class MessageUtil {

    private static final String CIPHER = "AES/ECB/NoPadding";
    private static final int BLOCK_SIZE = 16;

    public static byte[] convertToSendMsg(String msg) {
        return frame(msg.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] convertToSendMsg(String msg, byte[] key) throws GeneralSecurityException {
        byte[] text = msg.getBytes(StandardCharsets.UTF_8);
        // This rounds the length up to a multiple of 16 and fills the gap with zeros. For example,
        // 61 bytes become 64, 32 stay 32, and an empty string stays empty; NoPadding would reject
        // any other length.
        byte[] padded = Arrays.copyOf(text, (text.length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE);
        return frame(cipher(Cipher.ENCRYPT_MODE, key).doFinal(padded));
    }

    /**
     * 读取一个完整报文，key不为null时解密并去掉补齐的0
     * @throws IOException 对方已关闭连接
     */
    public static String recvMsg(SocketChannel channel, byte[] key) throws IOException, GeneralSecurityException {
        int length = read(channel, 4).getInt();
        byte[] data = read(channel, length).array();
        if (key != null) {
            // An encrypted body whose length is not a multiple of 16 makes doFinal throw
            // IllegalBlockSizeException.
            data = cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
            int end = data.length;
            // Every trailing zero byte is treated as padding, so a plaintext that itself ends in
            // zero bytes comes back without them.
            while (end > 0 && data[end - 1] == 0) {
                end--;
            }
            data = Arrays.copyOf(data, end);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static ByteBuffer read(SocketChannel channel, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (buffer.hasRemaining()) {
            // A single read may return only part of the frame, so the loop keeps reading until the
            // buffer is full. A result of -1 means the peer closed the connection. The channel
            // must be in blocking mode, or a read that returns 0 makes this loop spin.
            if (channel.read(buffer) < 0) {
                throw new EOFException("connection closed by peer");
            }
        }
        // flip moves the position back to the start so that getInt reads the first four bytes
        // received.
        buffer.flip();
        return buffer;
    }

    private static byte[] frame(byte[] data) {
        // For example, a 64-byte body gives a 68-byte array whose first four bytes are 0, 0, 0,
        // 64.
        return ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        // A new Cipher is created on every call, so separate sends and receives never share cipher
        // state.
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
