// Stand-in for the Getui push SDK (com.igexin), which the registry does not serve: a plain message
// holder, only built by the stand-in (never, as no push service is reachable here).
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
