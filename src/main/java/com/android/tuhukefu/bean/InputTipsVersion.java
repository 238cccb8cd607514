package com.android.tuhukefu.bean;

import java.io.Serializable;

public class InputTipsVersion implements Serializable {

    private String version;
    private String filePath;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
