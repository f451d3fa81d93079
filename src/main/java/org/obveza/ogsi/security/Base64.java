/*
 * Wraps java.util.Base64's standard alphabet; decode rejects malformed input with
 * IllegalArgumentException.
 */
package org.obveza.ogsi.security;

/**
 * 标准Base64编解码
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
