// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.debug;

/** Credentials for a debug proxy, if any. */
public class NetConfig {
    private static final NetConfig INSTANCE = new NetConfig();
    private String userName = "";
    private String password = "";

    public static NetConfig get() {
        return INSTANCE;
    }

    public NetConfig userName(String userName) {
        this.userName = userName;
        return this;
    }

    public NetConfig password(String password) {
        this.password = password;
        return this;
    }

    public String userName() {
        return userName;
    }

    public String password() {
        return password;
    }
}
