/*
 * Registration message typed "dev_reg" that wraps one Device object in data. Callers build it with
 * seq and mac, then attach the device through setData.
 */
package org.obveza.ogsi.message;

import java.io.Serializable;

import org.obveza.ogsi.message.dto.Device;

/**
 * 设备注册消息
 *
 */
public class DeviceRegMessage extends Message implements Serializable{
    
    private static final long serialVersionUID = -4563328190270486650L;
    
    /**
     * 具体设备信息
     */
    private Device data;

    public DeviceRegMessage() {
    }
    
    public DeviceRegMessage(Long seq, String mac) {
        super("dev_reg", seq, mac);
    }

    public Device getData() {
        return data;
    }

    public void setData(Device data) {
        this.data = data;
    }
    
}
