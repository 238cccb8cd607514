// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve: a plain data holder of the chat backend's replies,
// filled by JSON parsing (fastjson) or by the SDK's own code.
package com.android.tuhukefu.bean;

import java.io.Serializable;

public class CmdBaseBean implements Serializable {

    private String cmd;
    private String sceneType;
    private int ttl;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
