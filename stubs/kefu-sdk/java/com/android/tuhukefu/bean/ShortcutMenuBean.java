// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve: a plain data holder of the chat backend's replies,
// filled by JSON parsing (fastjson) or by the SDK's own code.
package com.android.tuhukefu.bean;

import java.io.Serializable;

public class ShortcutMenuBean implements Serializable {

    private java.util.List<QuickMsgBean> buttons;

    public java.util.List<QuickMsgBean> getButtons() {
        return buttons;
    }

    public void setButtons(java.util.List<QuickMsgBean> buttons) {
        this.buttons = buttons;
    }
}
