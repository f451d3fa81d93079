/*
 * Package-private payload for WPSConfigMessage.set, holding only one WPSSwitch value.
 */
package org.obveza.ogsi.message;

class SetConfig {

    private WPSSwitch wpsswitch;

    public WPSSwitch getWpsswitch() {
        return wpsswitch;
    }

    public void setWpsswitch(WPSSwitch wpsswitch) {
        this.wpsswitch = wpsswitch;
    }
    
}
