/*
 * Configuration message typed "cfg" that holds two Status payloads, status and set. The only
 * constructor takes seq and mac, so both payloads have to be filled in through their setters
 * afterwards.
 */
package org.obveza.ogsi.message;

/**
 * GET CFG消息定义
 *
 */
public class ConfigMessage extends Message{

    private static final long serialVersionUID = -3759290891602668294L;
    
    private Status status;
    /**
     * Has the same Status shape as status, and like it stays null until its setter runs.
     */
    private Status set;

    public ConfigMessage() {
    }

    public ConfigMessage(Long seq, String mac) {
        super("cfg", seq, mac);
    }
    
    public Status getStatus() {
        return status;
    }
    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getSet() {
        return set;
    }

    public void setSet(Status set) {
        this.set = set;
    }

    
}
