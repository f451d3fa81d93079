/*
 * Another "cfg"-typed message, told apart from the others only by its set payload, a SetConfig
 * holding the WPSSwitch value.
 */
package org.obveza.ogsi.message;

public class WPSConfigMessage extends Message{
    
    private static final long serialVersionUID = -4835014819198893988L;
    private SetConfig set;

    public WPSConfigMessage(Long seq, String mac) {
        super("cfg", seq, mac);
    }

    public SetConfig getSet() {
        return set;
    }

    public void setSet(SetConfig set) {
        this.set = set;
    }

}
