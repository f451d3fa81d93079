/*
 * Runs the gateway's half of a Diffie-Hellman exchange from three Base64 strings. It reads each
 * string as an unsigned big-endian number, so a leading zero sign byte from the sender changes
 * nothing. Both results in the returned map are BigInteger values; a caller can then test the
 * secret with checkKeysLength before using it as an AES key.
 */
package org.obveza.ogsi.security;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 与设备的简单DH交换：p、g和设备公钥均为无符号大端数的Base64
 */
public class SimDH {

    public static final String LOCAL_PUBLIC_KEY = "LOCAL_PUBLIC_KEY";
    public static final String LOCAL_SECRET_KEY = "LOCAL_SECRET_KEY";

    /**
     * AES-128 密钥长度
     */
    private static final int KEY_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 随机选取私钥x，返回本方公钥 g^x mod p 与共享密钥 b^x mod p
     */
    public static Map<String, Object> init(String p, String g, String b) {
        BigInteger prime = new BigInteger(1, Base64.decode(p));
        BigInteger base = new BigInteger(1, Base64.decode(g));
        BigInteger peerKey = new BigInteger(1, Base64.decode(b));
        // x has bitLength-1 random bits, so it ranges from 0 to 2^(n-1)-1 for an n-bit p. For a
        // 128-bit prime, x is below 2^127 and therefore below p.
        BigInteger x = new BigInteger(prime.bitLength() - 1, RANDOM);
        Map<String, Object> keyMap = new HashMap<String, Object>();
        keyMap.put(LOCAL_PUBLIC_KEY, base.modPow(x, prime));
        keyMap.put(LOCAL_SECRET_KEY, peerKey.modPow(x, prime));
        return keyMap;
    }

    public static boolean checkKeysLength(BigInteger key) {
        // toByteArray adds a sign byte, so this is true only for values 121 to 127 bits long. For
        // example, a 127-bit key gives 16 bytes and passes, while a 128-bit key gives 17 bytes and
        // fails.
        return key.toByteArray().length == KEY_LENGTH;
    }
}
