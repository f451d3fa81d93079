/*
 * Starts and stops the gateway bundle and holds the state shared by all connection threads. start
 * looks up the OSGi LogService, opens the server channel and runs a GateWayRunner on a new thread.
 * stop closes that channel, which ends the runner's accept loop. Handlers store each connection's
 * negotiated secret through setKeys and record device MACs through regDevice. log sends messages
 * to the LogService or, failing that, to standard output.
 */
package org.obveza.ogsi;

import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.log.LogService;

/**
 * 智能网关服务的启动器</br>
 */
public class GatewayActivator implements BundleActivator {


    /**
     * Maps each connection to the secret bytes from its DH exchange; Hashtable's synchronized
     * methods let handler threads read and write it concurrently.
     */
    private static Hashtable<SocketChannel, byte[]> keys = new Hashtable<SocketChannel, byte[]>();

    /**
     * Both tables map a device MAC to its latest channel and are created lazily inside the
     * synchronized regDevice.
     */
    private static Hashtable<String, SocketChannel> regMac;
    private static Hashtable<String, SocketChannel> regedMac;

    private static BundleContext context;

    private static ServerSocketChannel serverSocketChannel;


    public static ServerSocketChannel getServerChannel() {
        return serverSocketChannel;
    }

    public static volatile long sequence = 1L;
    /**
     * 智能网关标识
     */
    public static String mac;


    public static LogService log;
    private ServiceReference logRef;

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        context = bundleContext;
        // 取得Log服务
        logRef = context.getServiceReference(LogService.class.getName());
        // When no LogService is registered, log stays null and log() prints to standard output
        // instead.
        if (logRef != null) {
            log = (LogService) context.getService(logRef);
            log.log(LogService.LOG_DEBUG, "smart gateway starting.......");
        }
        serverSocketChannel = ServerSocketChannel.open();
        Thread thread = new Thread(new GateWayRunner("localhost", 32768, serverSocketChannel));
        thread.start();
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        try {
            // Closing the channel makes the blocking accept in GateWayRunner throw, which ends its
            // listening loop; any failure to close is ignored.
            serverSocketChannel.close();
        } catch (Exception e) {

        }
    }


    /**
     * Returns true when the MAC was already in regedMac and false on its first registration.
     * Either way, both tables now point the MAC at the new channel, replacing any earlier one. For
     * example, a device's first dev_reg returns false, and a repeat after it reconnects returns
     * true.
     */
    public static synchronized boolean regDevice(String mac, SocketChannel channel) {
        System.out.println("device in");
        if (regedMac == null) {
            regedMac = new Hashtable<String, SocketChannel>();
        }

        if (regMac == null) {
            regMac = new Hashtable<String, SocketChannel>();
        }

        if (regedMac.get(mac) != null) {
            regMac.put(mac, channel);
            regedMac.put(mac, channel);
            //发送配置信息
            return true;
        }
        //发送注册包
        else {
            regMac.put(mac, channel);
            regedMac.put(mac, channel);
            return false;
        }
    }


    public static BundleContext getContext() {
        return context;
    }

    public static Hashtable<SocketChannel, byte[]> getKeys() {
        return keys;
    }

    public static void setKeys(SocketChannel channel, byte[] key) {
        GatewayActivator.keys.put(channel, key);
    }

    public static void log(String msg) {
        if (GatewayActivator.log != null) {
            GatewayActivator.log.log(LogService.LOG_DEBUG, msg);
        }else{
            System.out.println(msg);
        }

    }
}
