/*
 * Accepts TCP connections on the gateway's listening channel and hands each one to a
 * SocketChannelHandler running on its own new thread. The accept loop runs until accept throws,
 * which happens once the activator closes the shared channel in stop.
 */
package org.obveza.ogsi;

import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * 智能网关服务侦听代码体</br>
 * <p/>
 * 侦听网络，接受设备连接，生成设备服务对象</br>
 */
public class GateWayRunner implements Runnable {

    private ServerSocketChannel serverSocketChannel;
    private String ip;
    private int port;

    public GateWayRunner(String ip, int port, ServerSocketChannel serverSocketChannel) {
        this.ip = ip;
        this.port = port;
        this.serverSocketChannel = serverSocketChannel;
    }

    @Override
    public void run() {
        try {
            // Address reuse is set before binding because it only affects a later bind, so a
            // restarted bundle can bind the port again while old connections are still closing.
            serverSocketChannel.socket().setReuseAddress(true);
            // The guard skips binding when the channel is closed or already bound, since bind
            // would throw in either case.
            if (!serverSocketChannel.socket().isClosed() && !serverSocketChannel.socket().isBound()) {
                serverSocketChannel.socket().bind(new InetSocketAddress(port));
            }
            GatewayActivator.log("[Server]TCP port-" + port + " is Serving");
            try {
                while (true) {
                    SocketChannel clientChannel = this.serverSocketChannel.accept();

                    // accept returns null only in non-blocking mode, so this check matters only
                    // for a channel configured that way.
                    if (clientChannel != null) {
                        SocketChannelHandler socketChannelHandler = new SocketChannelHandler(clientChannel);
                        (new Thread(socketChannelHandler)).start();
                    }
                }
            } catch (Exception e) {
                // 服务通道关闭后结束侦听
                GatewayActivator.log("[Server]TCP port-" + port + " stopped: " + e);
            }
        } catch (Exception ex) {
            GatewayActivator.log(ex.getMessage());
        }
    }


}
