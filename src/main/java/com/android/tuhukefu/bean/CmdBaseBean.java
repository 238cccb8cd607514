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
