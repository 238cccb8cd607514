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
