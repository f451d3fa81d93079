/*
 * Translates the gateway's upper-case WLAN encryption-mode names into the device protocol's
 * authentication strings. It uses a fixed table that is filled once, when the class loads.
 */
package org.obveza.ogsi.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关WLAN加密模式与设备协议认证方式的对应
 */
public class EncryptionMode {

    private static final Map<String, String> MODES = new HashMap<String, String>();

    static {
        MODES.put("NONE", "open");
        MODES.put("WEP", "wep");
        MODES.put("WPA-PSK", "wpapsk");
        MODES.put("WPA2-PSK", "wpa2psk");
        MODES.put("WPA-PSK/WPA2-PSK", "wpapskwpa2psk");
    }

    /**
     * @param mode 网关的加密模式（大写）
     * @return 设备协议的认证方式，未知模式为null
     */
    public static String getMode(String mode) {
        // The lookup is exact and case-sensitive, so "wpa2-psk" gives null just as an unlisted
        // mode such as WAPI does.
        return MODES.get(mode);
    }
}
