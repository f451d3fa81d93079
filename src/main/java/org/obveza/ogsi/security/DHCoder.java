/*
 * Generates JDK Diffie-Hellman key pairs and returns each one as a map, with the public and
 * private key stored under two constant names. initKey() uses the provider's default group
 * parameters. initKey(byte[]) parses the peer's X.509-encoded public key and reuses its
 * parameters, so both sides compute over the same p and g. getPublicKey takes the encoded public
 * key out of such a map for sending back to the peer.
 */
package org.obveza.ogsi.security;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.interfaces.DHPublicKey;

/**
 * JDK Diffie-Hellman 密钥对
 */
public class DHCoder {

    private static final String KEY_ALGORITHM = "DH";
    private static final String PUBLIC_KEY = "DHPublicKey";
    private static final String PRIVATE_KEY = "DHPrivateKey";

    /**
     * 生成一方的密钥对
     */
    public static Map<String, Object> initKey() throws Exception {
        return toMap(KeyPairGenerator.getInstance(KEY_ALGORITHM).generateKeyPair());
    }

    /**
     * 按对方公钥的参数生成另一方的密钥对
     */
    public static Map<String, Object> initKey(byte[] publicKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        // Bytes that are not an X.509-encoded DH public key make generatePublic throw
        // InvalidKeySpecException before any pair is generated.
        DHPublicKey pubKey = (DHPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKey));
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        generator.initialize(pubKey.getParams());
        return toMap(generator.generateKeyPair());
    }

    public static byte[] getPublicKey(Map<String, Object> keyMap) {
        return ((Key) keyMap.get(PUBLIC_KEY)).getEncoded();
    }

    private static Map<String, Object> toMap(KeyPair keyPair) {
        Map<String, Object> keyMap = new HashMap<String, Object>();
        keyMap.put(PUBLIC_KEY, keyPair.getPublic());
        keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        return keyMap;
    }
}
