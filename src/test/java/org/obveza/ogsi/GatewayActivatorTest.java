/*
 * Starts an embedded Felix framework once and registers the WLAN settings services, then the
 * gateway activator, in its bundle context. Each test connects as a device to localhost port 32768
 * and exchanges frames through MessageUtil. Together the tests fix the protocol order: keyngreq is
 * answered by a keyngack with keymode dh, and a plaintext dh exchange yields a 16-byte key.
 * Encrypted dev_reg, keepalive, dev_report and cfg messages follow. The gateway is shared by every
 * test, so connections opened by earlier tests may still be open on its side when a later test
 * runs.
 */
package org.obveza.ogsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.obveza.ogsi.stubs.WlanSettingsActivator;
import org.obveza.ogsi.util.MessageUtil;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * The gateway started by its activator in an embedded Felix framework that holds the platform stand-in's
 * services; each test plays a device over a real socket.
 */
public class GatewayActivatorTest {

    /**
     * Every simulated device reports this one MAC, and the dev_reg test checks that the ack echoes
     * it.
     */
    private static final String MAC = "00:11:22:33:44:55";

    /** What src/test/resources/wlan.properties gives: 5G off, SSID 4 lacking, WAPI unknown to EncryptionMode. */
    private static final JSONArray WIFI = new JSONArray("[{\"radio\":{\"mode\":\"2.4G\",\"channel\":11},\"ap\":["
            + "{\"apidx\":0,\"ssid\":\"Home\",\"enable\":\"yes\",\"auth\":\"wpa2psk\",\"encrypt\":\"aestkip\",\"key\":\"home-secret\"},"
            + "{\"apidx\":1,\"ssid\":\"Guest\",\"enable\":\"no\",\"auth\":\"open\",\"encrypt\":\"aestkip\",\"key\":\"\"},"
            + "{\"apidx\":2,\"ssid\":\"Office\",\"enable\":\"yes\",\"auth\":\"WAPI\",\"encrypt\":\"aestkip\",\"key\":\"office-secret\"}]}]");

    /**
     * This framework is shared by all tests; startGateway starts it and stopGateway stops it.
     */
    private static Framework framework;

    /**
     * Any reply that never arrives would block recvMsg forever, so this rule fails such a test
     * after 30 seconds instead of hanging the build.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    @BeforeClass
    public static void startGateway() throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        // A fresh cache directory, cleaned on the first init, keeps bundle state from an earlier
        // run from being reused.
        config.put(Constants.FRAMEWORK_STORAGE, "target/felix-test-cache");
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // WlanSettingsService reads this framework property through the bundle context to choose
        // its settings file.
        config.put("wlan.settings", "src/test/resources/wlan.properties");
        framework = new FrameworkFactory().newFramework(config);
        framework.start();
        // The WLAN services are registered before the gateway starts, so they can already be found
        // if the gateway looks them up during start.
        new WlanSettingsActivator().start(framework.getBundleContext());
        new GatewayActivator().start(framework.getBundleContext());
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        new GatewayActivator().stop(framework.getBundleContext());
        framework.stop();
        // This waits up to 10 seconds for the framework to finish shutting down.
        framework.waitForStop(10000);
    }

    @Test
    public void keyngreqIsAnsweredWithDhWhateverTheDeviceOffers() throws Exception {
        SocketChannel device = connect();
        // An offer of rsa must still be answered with dh, so the device's offer does not decide
        // the keymode.
        for (String offered : new String[] {"dh", "rsa"}) {
            // Both requests go over one connection, which checks that a second keyngreq is
            // answered too.
            send(device, keyngreq(offered), null);
            JSONObject reply = recv(device, null);
            assertEquals("keyngack", reply.getString("type"));
            assertEquals("dh", reply.getString("keymode"));
        }
    }

    @Test
    public void dhGivesTheDeviceTheKeyThatTheGatewayKeeps() throws Exception {
        // No keyngreq is sent first here, so the gateway is expected to accept dh as the opening
        // message.
        byte[] key = exchangeKey(connect());
        // toByteArray gives 16 bytes only for a shared value of 121 to 127 bits, which is the same
        // rule SimDH.checkKeysLength applies.
        assertEquals(16, key.length);
        boolean kept = false;
        // The map may also hold keys from other tests' connections, so the check looks for any
        // match rather than the key of one connection.
        for (byte[] gatewayKey : GatewayActivator.getKeys().values()) {
            kept |= Arrays.equals(key, gatewayKey);
        }
        assertTrue(kept);
    }

    @Test
    public void devRegGetsAnEncryptedAck() throws Exception {
        SocketChannel device = connect();
        byte[] key = exchangeKey(device);
        // Sequence 7 is chosen so the ack can be checked for echoing that exact number.
        send(device, message("dev_reg", 7), key);
        JSONObject ack = recv(device, key);
        assertEquals("ack", ack.getString("type"));
        assertEquals(7, ack.getLong("sequence"));
        assertEquals(MAC, ack.getString("mac"));
    }

    @Test
    public void unknownTypeGetsNoAnswerAndTheConnectionGoesOn() throws Exception {
        SocketChannel device = connect();
        // This unknown type goes in plaintext before any key exists. If the gateway answered it,
        // that reply would arrive first and fail the keyngack assertion.
        send(device, message("reboot", 1), null);
        send(device, keyngreq("dh"), null);
        assertEquals("keyngack", recv(device, null).getString("type"));
    }

    @Test
    public void keepaliveGetsAnAckThenTheWlanConfig() throws Exception {
        assertAckThenConfig("keepalive");
    }

    @Test
    public void devReportGetsAnAckThenTheWlanConfig() throws Exception {
        assertAckThenConfig("dev_report");
    }

    @Test
    public void cfgIsSentToEveryDeviceThatHoldsAKey() throws Exception {
        SocketChannel sender = connect();
        SocketChannel other = connect();
        // Both devices register fully, so each one holds a key the gateway can encrypt the cfg
        // with.
        byte[] senderKey = register(sender);
        byte[] otherKey = register(other);
        send(sender, message("cfg", 11), senderKey);
        assertConfig(recv(sender, senderKey));
        // The other device never sent cfg but must still receive the configuration, encrypted
        // under its own key.
        assertConfig(recv(other, otherKey));
    }

    private static void assertAckThenConfig(String type) throws Exception {
        SocketChannel device = connect();
        byte[] key = register(device);
        send(device, message(type, 9), key);
        // The ack must arrive before the cfg on the same connection; the reverse order fails this
        // assertion.
        assertEquals("ack", recv(device, key).getString("type"));
        assertConfig(recv(device, key));
    }

    private static void assertConfig(JSONObject cfg) {
        assertEquals("cfg", cfg.getString("type"));
        JSONArray wifi = cfg.getJSONObject("set").getJSONArray("wifi");
        // The message argument prints the received array whenever the similarity check fails.
        assertTrue(wifi.toString(), WIFI.similar(wifi));
    }

    /** keyngreq, dh and dev_reg, as a device joins; returns the connection's key */
    private static byte[] register(SocketChannel device) throws Exception {
        send(device, keyngreq("dh"), null);
        // The keyngack is read and discarded so that exchangeKey's recv gets the dh reply.
        recv(device, null);
        byte[] key = exchangeKey(device);
        send(device, message("dev_reg", 3), key);
        // The dev_reg ack is drained here so the caller's next recv sees the reply it expects.
        recv(device, key);
        return key;
    }

    /** The device's side of the dh exchange on a 128-bit prime; returns the key that it computes */
    private static byte[] exchangeKey(SocketChannel device) throws Exception {
        SecureRandom random = new SecureRandom();
        // A 128-bit prime with g fixed at 2 keeps the shared value close to the 16 bytes the key
        // needs.
        BigInteger p = BigInteger.probablePrime(128, random);
        BigInteger g = BigInteger.valueOf(2);
        // a has 126 random bits, so it stays below any 128-bit prime, since such a prime is at
        // least 2^127.
        BigInteger a = new BigInteger(126, random);
        // encode uses toByteArray, which may add a leading zero byte; SimDH reads the values as
        // unsigned, so that byte does not change them.
        JSONObject data = new JSONObject().put("dh_p", encode(p)).put("dh_g", encode(g)).put("dh_key", encode(g.modPow(a, p)));
        // The dh message and its reply both travel in plaintext, because no key exists yet.
        send(device, new JSONObject(message("dh", 2)).put("data", data).toString(), null);
        String gatewayKey = recv(device, null).getJSONObject("data").getString("dh_key");
        // The device side computes gatewayKey^a mod p, which equals the gateway's b^x mod p
        // because b = g^a.
        return new BigInteger(1, Base64.getDecoder().decode(gatewayKey)).modPow(a, p).toByteArray();
    }

    private static String encode(BigInteger number) {
        // These are signed two's-complement bytes, so a 128-bit p with its top bit set encodes as
        // 17 bytes beginning with zero.
        return Base64.getEncoder().encodeToString(number.toByteArray());
    }

    private static String keyngreq(String keymode) {
        // For keymode dh this gives type keyngreq, sequence 1, the MAC, version 1.0 and
        // keymodelist [{keymode: dh}].
        return new JSONObject(message("keyngreq", 1)).put("version", "1.0")
                .put("keymodelist", new JSONArray().put(new JSONObject().put("keymode", keymode))).toString();
    }

    private static String message(String type, long sequence) {
        return new JSONObject().put("type", type).put("sequence", sequence).put("mac", MAC).toString();
    }

    private static SocketChannel connect() throws Exception {
        // This tries up to 50 times at 100 ms intervals, about 5 seconds in all, in case the port
        // is not yet accepting connections.
        for (int tries = 1; ; tries++) {
            try {
                return SocketChannel.open(new InetSocketAddress("localhost", 32768));
            } catch (ConnectException e) {
                if (tries == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static void send(SocketChannel device, String json, byte[] key) throws Exception {
        // A null key sends a plaintext frame; otherwise the body is zero-padded and AES-encrypted
        // with that key.
        device.write(ByteBuffer.wrap(key == null ? MessageUtil.convertToSendMsg(json) : MessageUtil.convertToSendMsg(json, key)));
    }

    private static JSONObject recv(SocketChannel device, byte[] key) throws Exception {
        // This blocks until a whole frame arrives, so only the Timeout rule limits how long it
        // waits.
        return new JSONObject(MessageUtil.recvMsg(device, key));
    }
}
