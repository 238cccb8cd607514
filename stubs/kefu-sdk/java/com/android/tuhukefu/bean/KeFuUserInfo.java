// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve: a plain data holder of the chat backend's replies,
// filled by JSON parsing (fastjson) or by the SDK's own code.
package com.android.tuhukefu.bean;

import java.io.Serializable;

public class KeFuUserInfo implements Serializable {

    private String displayName;
    private String imUserAvatarUrl;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImUserAvatarUrl() {
        return imUserAvatarUrl;
    }

    public void setImUserAvatarUrl(String imUserAvatarUrl) {
        this.imUserAvatarUrl = imUserAvatarUrl;
    }
}
