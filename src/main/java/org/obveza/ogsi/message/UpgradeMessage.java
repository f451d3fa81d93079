/*
 * Upgrade request typed with the shared "cfg" value, like ConfigSetMessage and WPSConfigMessage;
 * its payload is an UpdateSet in set.
 */
package org.obveza.ogsi.message;

public class UpgradeMessage extends Message{

    private static final long serialVersionUID = -5526779567230540510L;
    
    private UpdateSet set;
    
    public UpgradeMessage(Long seq, String mac) {
        super("cfg", seq, mac);
    }

    public UpdateSet getSet() {
        return set;
    }

    public void setSet(UpdateSet set) {
        this.set = set;
    }

    

}
