/*
 * Runs the per-connection protocol for one device: a loop reads JSON messages, maps each type
 * string to a numeric code and dispatches on that code to reply. A device first negotiates a key
 * mode and then performs a DH exchange, whose secret is stored for its channel in
 * GatewayActivator's keys table. Later replies (registration, keepalive, device report and config)
 * are built by MessageUtil with that stored secret. Keepalive, device report and cfg messages
 * trigger sendConfig, which queries the WLAN OSGi services for both radios and sends the result as
 * a config message. The connection ends only when reading or handling throws, which closes the
 * channel.
 */
package org.obveza.ogsi;

import com.chinaunicom.smartgateway.deviceservices.lanservices.WlanQueryService;
import com.chinaunicom.smartgateway.deviceservices.lanservices.WlanSecretQueryService;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osgi.framework.ServiceReference;
import org.obveza.ogsi.message.ACKMessage;
import org.obveza.ogsi.message.ConfigMessage;
import org.obveza.ogsi.message.ConsultRecvMessage;
import org.obveza.ogsi.message.DHMessage;
import org.obveza.ogsi.message.Message;
import org.obveza.ogsi.message.Status;
import org.obveza.ogsi.message.dto.AP;
import org.obveza.ogsi.message.dto.DHKey;
import org.obveza.ogsi.message.dto.Radio;
import org.obveza.ogsi.message.dto.Wifi;
import org.obveza.ogsi.security.Base64;
import org.obveza.ogsi.security.DHCoder;
import org.obveza.ogsi.security.SimDH;
import org.obveza.ogsi.util.EncryptionMode;
import org.obveza.ogsi.util.MessageUtil;

/**
 * 处理正式连接对象</br>
 * <br/>
 * <p/>
 * 功能描述：处理设备的接入连接</br>
 */
public class SocketChannelHandler implements Runnable {

    public SocketChannel channel;

    /**
     * 本连接初始化时生成的密钥信息
     */
    Map<String, Object> keyMap1;
    Map<String, Object> keyMap2;

    /**
     * Generates a DH key pair and a second pair derived from the first pair's public key. On
     * failure the stack trace is printed and the maps stay null, but the handler is still created.
     */
    public SocketChannelHandler(SocketChannel channel) {
        this.channel = channel;
        try {
            keyMap1 = DHCoder.initKey();
            keyMap2 = DHCoder.initKey(DHCoder.getPublicKey(keyMap1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void run() {
        GatewayActivator.log("new Terminal is connecting!");
        boolean isConnected = true;
        Boolean canSendConfig =false;
        while (isConnected) {
            GatewayActivator.log("waiting for recving message");
            String cmdString = null;
            try {
                // The key is looked up on every read, so a secret stored by the dh case applies
                // from the next message on; Hashtable.get yields null while no key is stored for
                // this channel.
                cmdString = MessageUtil.recvMsg(this.channel, GatewayActivator.getKeys().get(channel));
                // Drops anything after the last closing brace, so {"type":"ack"} followed by
                // padding becomes {"type":"ack"}. With no brace, lastIndexOf is -1 and the result
                // is empty, so handlerMsg's JSON parse throws and the channel is closed below.
                cmdString = cmdString.substring(0, cmdString.lastIndexOf("}") + 1);
                int type = handlerCmd(cmdString);
                // handlerMsg returns true on every path that does not throw, so this loop stops
                // only through the catch blocks.
                isConnected = handlerMsg(type,cmdString,this.channel,canSendConfig);
            } catch (IOException e) {
                GatewayActivator.log("Socket error,close socket");
                try {
                    this.channel.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;
            }catch (Exception e){
                //打印异常信息,并swtich出循环

                e.printStackTrace();
                try {
                    this.channel.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;
            }

        }
    }


    /**
     * Dispatches on the code from handlerCmd; codes without a case, such as 0 for an unknown type
     * or 24 for ssf, only reach the final log line. Field lookups such as getLong("sequence")
     * throw when the field is missing, and that exception propagates to run and closes the
     * connection.
     */
    private boolean handlerMsg(int type, String cmdString, SocketChannel client,Boolean canSendConfig) throws Exception {
        JSONObject cmdJSON = new JSONObject(cmdString);
        switch (type) {
                case 10:
                GatewayActivator.log("Recving ACK");
                break;
                case 20:
                GatewayActivator.log("Recving ConsultDH");
                // Echoes the request's sequence and mac; the reply is built with the
                // single-argument convertToSendMsg, without a channel key.
                ConsultRecvMessage sendMsg = new ConsultRecvMessage(cmdJSON.getLong("sequence"),cmdJSON.getString("mac"));
                JSONArray kms = cmdJSON.getJSONArray("keymodelist");
                // Every entry in keymodelist sets the reply's keymode to dh, so an empty list
                // means setKeymode is never called.
                for (int i = 0; i < kms.length(); i++) {
                    if ("dh".equals(kms.getJSONObject(i).getString("keymode"))) {
                        sendMsg.setKeymode("dh");
                    } else {
                        sendMsg.setKeymode("dh");
                    }
                }
                byte[] consultByte = MessageUtil.convertToSendMsg(new JSONObject(sendMsg).toString());
                client.write(ByteBuffer.wrap(consultByte));
                GatewayActivator.log("Message send--->" + new JSONObject(sendMsg).toString());
                break;
            case 21:

                GatewayActivator.log("Send DH");
                try {
                    // Reads the device's prime, generator and public value from the data object. A
                    // missing field throws a JSONException that the local catch logs, so no reply
                    // is sent and the connection stays open.
                    String p = cmdJSON.getJSONObject("data").getString("dh_p");
                    String g = cmdJSON.getJSONObject("data").getString("dh_g");
                    String b = cmdJSON.getJSONObject("data").getString("dh_key");
                    Map serverPair = null;
                    boolean isok = false;
                    BigInteger pub_int = null;
                    BigInteger secret = null;
                    // Regenerates the local pair until both the secret and the public value pass
                    // checkKeysLength, repeating once for each rejected pair.
                    do {
                        serverPair = SimDH.init(p, g, b);
                        isok = SimDH.checkKeysLength((BigInteger) serverPair.get(SimDH.LOCAL_SECRET_KEY)) && SimDH.checkKeysLength((BigInteger) serverPair.get(SimDH.LOCAL_PUBLIC_KEY));
                        if (isok) {
                            pub_int = (BigInteger) serverPair.get(SimDH.LOCAL_PUBLIC_KEY);
                            secret = (BigInteger) serverPair.get(SimDH.LOCAL_SECRET_KEY);
                        }
                    } while (!isok);
                    DHKey keys = new DHKey();
                    // Only the public value is sent, Base64-encoded from its BigInteger byte form;
                    // the secret's bytes are stored under this channel and are used for every
                    // later message on it.
                    keys.setDh_key(Base64.encode(pub_int.toByteArray()));
                    GatewayActivator.setKeys(client, secret.toByteArray());
                    DHMessage sendDH = new DHMessage(cmdJSON.getLong("sequence"),cmdJSON.getString("mac"));
                    sendDH.setData(keys);
                    byte[] dhByte = MessageUtil.convertToSendMsg(new JSONObject(sendDH).toString());
                    client.write(ByteBuffer.wrap(dhByte));
                }catch (Exception e){
                    GatewayActivator.log("DH send ERROR");
                    e.printStackTrace();
                }
                break;
            case 22:
                GatewayActivator.log("Regist Terminal");
                // The acknowledgement is built with the key the dh case stored for this channel;
                // only then is the device's MAC registered against this channel.
                ACKMessage ack = new ACKMessage(cmdJSON.getLong("sequence"),cmdJSON.getString("mac"));
                byte[] key = GatewayActivator.getKeys().get(client);
                System.err.println(new JSONObject(ack).toString());
                byte[] ackByte = MessageUtil.convertToSendMsg(new JSONObject(ack).toString(),key);
                client.write(ByteBuffer.wrap(ackByte));
                canSendConfig = GatewayActivator.regDevice(cmdJSON.getString("mac"),client);
                break;
            case 23:
                GatewayActivator.log("KeepAlive Terminal");
                ACKMessage ackKeep = new ACKMessage(cmdJSON.getLong("sequence"),cmdJSON.getString("mac"));
                byte[] keepByte = MessageUtil.convertToSendMsg
                        (new JSONObject(ackKeep).toString(),GatewayActivator.getKeys().get(client));
                client.write(ByteBuffer.wrap(keepByte));
                // After acknowledging, sends the current WLAN configuration back on the same
                // channel, with the keepalive's sequence and mac.
                sendConfig(client, cmdJSON.getLong("sequence"),
                        cmdJSON.getString("mac"),
                        GatewayActivator.getKeys().get(client));
                break;
                case 50:
                GatewayActivator.log("Device Report");
                ACKMessage dev_report = new ACKMessage(cmdJSON.getLong("sequence"),cmdJSON.getString("mac"));
                byte[] dev_report_keepByte = MessageUtil.convertToSendMsg
                        (new JSONObject(dev_report).toString(),GatewayActivator.getKeys().get(client));
                client.write(ByteBuffer.wrap(dev_report_keepByte));
                // Handled like keepalive: an acknowledgement followed by the configuration,
                // echoing the report's sequence and mac.
                sendConfig(client, cmdJSON.getLong("sequence"),
                        cmdJSON.getString("mac"),
                        GatewayActivator.getKeys().get(client));
                break;
            case 60:
            {
                // Sends the configuration to every channel that has a stored key, that is, each
                // connection that finished the dh step, reusing this message's sequence and mac
                // for all of them.
                Iterator<Map.Entry<SocketChannel, byte[]>> it = GatewayActivator.getKeys().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<SocketChannel, byte[]> map = it.next();
                    sendConfig(map.getKey(),cmdJSON.getLong("sequence"),
                            cmdJSON.getString("mac"),
                            map.getValue());
                }
                break;
            }
        }

        GatewayActivator.log("Massage send done");
        return true;
    }

    /**
     * 处理解析 收到的报文的消息
     * 根据类型，返回消息的类型的代表，方便后期直接用swtich
     * @param cmdString 收到的报文
     * @return 消息类型代码，无法识别时为0
     */
    private int handlerCmd(String cmdString) {
        System.out.println(cmdString);
        try {
            Message msg = new Message();
            try {
                // A malformed string or a missing type field is caught here, and the method
                // continues with whatever type the new Message holds.
                JSONObject obj = new JSONObject(cmdString);
                msg.setType(obj.getString("type"));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            //TODO 消息类型解析错误提示
            if ("keyngreq".equals(msg.getType())) {
                return 20;
            } else if ("dh".equals(msg.getType())) {
                return 21;
            } else if ("dev_reg".equals(msg.getType())) {
                return 22;
            } else if ("keepalive".equals(msg.getType())) {
                return 23;
            } else if ("ssf".equals(msg.getType())) {
                return 24;
            } else if ("ack".equals(msg.getType())) {
                return 10;
            }else if ("dev_report".equals(msg.getType())) {
                return 50;
            }else if ("cfg".equals(msg.getType())) {
                return 60;
            }else {
                return 0;
            }
        } catch (Exception e) {
            GatewayActivator.log("Unsupport Message");
            return 0;
        }
    }


    /**
     * 汇报服务状态发送配置信息
     * @param channel
     * @param sequence
     * @param mac
     * @param key
     */
    private int sendConfig(SocketChannel channel, Long sequence, String mac, byte[] key) throws IOException {
        // Builds one Wifi entry per radio whose hardware switch is on, 2.4G from SSID indexes 1 to
        // 4 and 5G from 5 to 8, then sends them in a ConfigMessage built with the given key. Every
        // exception inside, including write failures, is caught and printed, so the method returns
        // 0 in every case. Nothing is sent if a step before the write fails, and with both
        // switches off the message still goes out with an empty wifi list.
        ServiceReference wlanQueryServiceReference = null;
        List<Wifi> wifis = new ArrayList<>();
        try {
             // The WLAN query reference is held outside the try so that finally can release it
             // even when a later step throws.
             wlanQueryServiceReference = GatewayActivator.getContext().getServiceReference(WlanQueryService.class);
            WlanQueryService wlanQueryService = (WlanQueryService)GatewayActivator.getContext().getService(wlanQueryServiceReference);
            // start and end bound the SSID index loop: the 2.4G block uses 1 to 4, and the 5G
            // block resets them to 5 and 8.
            int start = 1;
            int end = 0;
            ConfigMessage config = new ConfigMessage(sequence, mac);
            Status status = new Status();
            int lastSsid5G = 8;
            int lastSsid24G = 4;
            String radioInfo = null;
            if (wlanQueryService.getWLANHardwareSwitch("2.4G")) {
                Wifi wifi = new Wifi();
                Radio radio = new Radio();
                radio.setMode("2.4G");
                end = lastSsid24G;
                radioInfo = wlanQueryService.getWLANRadioInfo("2.4G");

                JSONObject radioJSON = new JSONObject(radioInfo);

                // The radio channel comes from the Channel field of the JSON returned by
                // getWLANRadioInfo; a missing field throws and aborts the whole configuration.
                radio.setChannel(radioJSON.getLong("Channel"));

                wifi.setRadio(radio);
                List<AP> APs = new ArrayList<>();
                String ssidInfo = null;
                ServiceReference secretQueryServiceReference = GatewayActivator.getContext().getServiceReference(WlanSecretQueryService.class);
                WlanSecretQueryService wlanSecretQueryService = (WlanSecretQueryService) GatewayActivator.getContext().getService(secretQueryServiceReference);
                for (int i = start; i <= end; i++) {
                    System.out.println("getWLANSSIDInfo   ------> "+i);
                    ssidInfo = wlanQueryService.getWLANSSIDInfo(i);
                    System.out.println("getWLANSSIDInfo   msg------> "+ssidInfo);
                    wlanSecretQueryService.getWLANSSIDPassword(i);
                    GatewayActivator.log("getWLANSSIDInfo" + "=====>"+i);
                    JSONObject jsonObject = new JSONObject(ssidInfo);

                    // Only SSIDs whose query reports Result 0 are added, and skipped indexes leave
                    // gaps: if index 3 fails, the 2.4G list holds apidx 0, 1 and 3.
                    if(jsonObject.getInt("Result") == 0){
                            // Enable is compared case-insensitively with TRUE, so "true" or "True"
                            // gives yes and any other value gives no; both branches otherwise fill
                            // the AP the same way.
                            if( jsonObject.getString("Enable").toUpperCase().equals("TRUE")){
                                AP ap = new AP();
                                // apidx is zero-based within the radio: index 1 becomes 0 and
                                // index 4 becomes 3.
                                ap.setApidx((long) (i - start));
                                ap.setEnable("yes");
                                ap.setSsid(jsonObject.getString("SSIDName"));

                                String encryptionMode=jsonObject.getString("EncryptionMode");
                                // Auth is whatever EncryptionMode.getMode returns for the
                                // upper-cased mode, falling back to the raw mode string when that
                                // mapping yields null.
                                if (encryptionMode != null) {
                                    ap.setAuth(EncryptionMode.getMode(encryptionMode.toUpperCase()));
                                }
                                if(null == ap.getAuth()) {
                                    ap.setAuth(encryptionMode);
                                }
                                ap.setEncrypt("aestkip");


                                // The AP key is the SSID password that the secret query service
                                // returns for this index.
                                ap.setKey(wlanSecretQueryService.getWLANSSIDPassword(i));
                                APs.add(ap);
                            }else{
                                AP ap = new AP();
                                ap.setApidx((long) (i - start));
                                ap.setEnable("no");
                                ap.setSsid(jsonObject.getString("SSIDName"));

                                String encryptionMode=jsonObject.getString("EncryptionMode");
                                if (encryptionMode != null) {
                                    ap.setAuth(EncryptionMode.getMode(encryptionMode.toUpperCase()));
                                }
                                if(null == ap.getAuth()) {
                                    ap.setAuth(encryptionMode);
                                }
                                ap.setEncrypt("aestkip");


                                ap.setKey(wlanSecretQueryService.getWLANSSIDPassword(i));
                                APs.add(ap);
                            }
                    }
                }
                // Releases the secret query service after the 2.4G loop; the 5G block obtains it
                // again for its own loop.
                GatewayActivator.getContext().ungetService(secretQueryServiceReference);
                wifi.setAp(APs);
                wifis.add(wifi);
            }

            if (wlanQueryService.getWLANHardwareSwitch("5G")) {
                Wifi wifi = new Wifi();
                Radio radio = new Radio();
                start = 5;
                end = lastSsid5G;
                radio.setMode("5G");
                radioInfo = wlanQueryService.getWLANRadioInfo("5G");
                JSONObject radioJSON = new JSONObject(radioInfo);

                radio.setChannel(radioJSON.getLong("Channel"));

                wifi.setRadio(radio);
                List<AP> APs = new ArrayList<>();
                String ssidInfo = null;
                ServiceReference secretQueryServiceReference = GatewayActivator.getContext().getServiceReference(WlanSecretQueryService.class);
                WlanSecretQueryService wlanSecretQueryService = (WlanSecretQueryService) GatewayActivator.getContext().getService(secretQueryServiceReference);
                for (int i = start; i <= end; i++) {
                    System.out.println("getWLANSSIDInfo   ------> "+i);
                    ssidInfo = wlanQueryService.getWLANSSIDInfo(i);
                    System.out.println("getWLANSSIDInfo   msg------> "+ssidInfo);
                    wlanSecretQueryService.getWLANSSIDPassword(i);
                    GatewayActivator.log("getWLANSSIDInfo" + "=====>"+i);
                    JSONObject jsonObject = new JSONObject(ssidInfo);

                    if(jsonObject.getInt("Result") == 0){
                            if( jsonObject.getString("Enable").toUpperCase().equals("TRUE")){
                                AP ap = new AP();
                                // With start now 5, index 6 gives apidx 1, so both radios number
                                // their APs from 0.
                                ap.setApidx((long) (i - start));
                                ap.setEnable("yes");
                                ap.setSsid(jsonObject.getString("SSIDName"));

                                String encryptionMode=jsonObject.getString("EncryptionMode");
                                if (encryptionMode != null) {
                                    ap.setAuth(EncryptionMode.getMode(encryptionMode.toUpperCase()));
                                }
                                if(null == ap.getAuth()) {
                                    ap.setAuth(encryptionMode);
                                }
                                ap.setEncrypt("aestkip");


                                ap.setKey(wlanSecretQueryService.getWLANSSIDPassword(i));
                                APs.add(ap);
                            }else{
                                AP ap = new AP();
                                ap.setApidx((long) (i - start));
                                ap.setEnable("no");
                                ap.setSsid(jsonObject.getString("SSIDName"));

                                String encryptionMode=jsonObject.getString("EncryptionMode");
                                if (encryptionMode != null) {
                                    ap.setAuth(EncryptionMode.getMode(encryptionMode.toUpperCase()));
                                }
                                if(null == ap.getAuth()) {
                                    ap.setAuth(encryptionMode);
                                }
                                ap.setEncrypt("aestkip");


                                ap.setKey(wlanSecretQueryService.getWLANSSIDPassword(i));
                                APs.add(ap);
                            }
                    }
                }
                // Releases the 5G block's own reference to the secret query service.
                GatewayActivator.getContext().ungetService(secretQueryServiceReference);
                wifi.setAp(APs);
                wifis.add(wifi);
            }

            status.setWifi(wifis);

            config.setMac(mac);
            config.setSet(status);
            // The key belongs to the channel passed in: the caller's stored key, or, for cfg, each
            // map entry's own key paired with its channel.
            byte[] msg = MessageUtil.convertToSendMsg(new JSONObject(config).toString(), key);
            channel.write(ByteBuffer.wrap(msg));
            //发配置代码
        }catch (Exception e){
            System.err.println("--------------service -----get _---------------roor");
            e.printStackTrace();

        }finally {
            if(null != wlanQueryServiceReference){
                 // Releases the WLAN query service whether or not the steps above threw.
                 GatewayActivator.getContext().ungetService(wlanQueryServiceReference);
            }
        }
        return 0;
    }
}
