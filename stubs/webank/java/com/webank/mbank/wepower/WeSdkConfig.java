// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.wepower;

/** Name, version and debug switch of one registered SDK. */
public class WeSdkConfig {
    private final String name;
    private final String version;
    private boolean debug;

    public WeSdkConfig(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String name() {
        return name;
    }

    public String version() {
        return version;
    }

    public boolean isDebug() {
        return debug;
    }

    public WeSdkConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
