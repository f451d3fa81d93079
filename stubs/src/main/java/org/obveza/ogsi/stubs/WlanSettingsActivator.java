/*
 * Stand-in for the gateway platform: registers its WLAN services, answered from a WLAN settings file.
 */
package org.obveza.ogsi.stubs;

import com.chinaunicom.smartgateway.deviceservices.lanservices.WlanQueryService;
import com.chinaunicom.smartgateway.deviceservices.lanservices.WlanSecretQueryService;

import java.io.IOException;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class WlanSettingsActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws IOException {
        String[] services = {WlanQueryService.class.getName(), WlanSecretQueryService.class.getName()};
        context.registerService(services, new WlanSettingsService(context.getProperty(WlanSettingsService.SETTINGS_PROPERTY)), null);
    }

    @Override
    public void stop(BundleContext context) {
        // the framework unregisters the services
    }
}
