/*
 * Another "cfg"-typed message, whose payload is a SetCfgMsg in set. It has only the seq/mac
 * constructor, so set must be filled by setSet.
 */
package org.obveza.ogsi.message;

public class ConfigSetMessage extends Message{
    private static final long serialVersionUID = 116598780270864719L;

    
	private SetCfgMsg set;

	public ConfigSetMessage(Long seq, String mac) {
        super("cfg", seq, mac);
    }


    public SetCfgMsg getSet() {
        return set;
    }

    public void setSet(SetCfgMsg set) {
        this.set = set;
    }

	


}
