/*
 * Stand-in for the gateway platform: answers its WLAN queries from a WLAN settings file, read when the service is made: the
 * properties file that the framework or system property "wlan.settings" names, else the sample wlan.properties in this bundle.
 */
package org.obveza.ogsi.stubs;

import com.chinaunicom.smartgateway.deviceservices.lanservices.WlanQueryService;
import com.chinaunicom.smartgateway.deviceservices.lanservices.WlanSecretQueryService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;

public class WlanSettingsService implements WlanQueryService, WlanSecretQueryService {

    public static final String SETTINGS_PROPERTY = "wlan.settings";

    private final Properties settings = new Properties();

    public WlanSettingsService(String path) throws IOException {
        try (InputStream in = path == null ? getClass().getResourceAsStream("/wlan.properties") : new FileInputStream(path)) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    @Override
    public boolean getWLANHardwareSwitch(String radio) {
        return Boolean.parseBoolean(settings.getProperty("radio." + radio + ".enable"));
    }

    @Override
    public String getWLANRadioInfo(String radio) {
        return new JSONObject().put("Channel", Long.parseLong(settings.getProperty("radio." + radio + ".channel"))).toString();
    }

    @Override
    public String getWLANSSIDInfo(int index) {
        String ssid = "ssid." + index + ".";
        if (settings.getProperty(ssid + "name") == null) {
            return new JSONObject().put("Result", 1).toString();
        }
        return new JSONObject().put("Result", 0)
                .put("SSIDName", settings.getProperty(ssid + "name"))
                .put("Enable", Boolean.parseBoolean(settings.getProperty(ssid + "enable")) ? "TRUE" : "FALSE")
                .put("EncryptionMode", settings.getProperty(ssid + "encryption")).toString();
    }

    @Override
    public String getWLANSSIDPassword(int index) {
        return settings.getProperty("ssid." + index + ".password");
    }
}
