// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve: a plain data holder of the chat backend's replies,
// filled by JSON parsing (fastjson) or by the SDK's own code.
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
