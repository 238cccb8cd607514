// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve: a plain data holder of the chat backend's replies,
// filled by JSON parsing (fastjson) or by the SDK's own code.
package com.android.tuhukefu.bean;

import java.io.Serializable;

public class EmojiconBean implements Serializable {

    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
