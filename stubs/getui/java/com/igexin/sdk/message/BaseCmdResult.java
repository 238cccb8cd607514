// Stand-in for the Getui push SDK (com.igexin), which the registry does not serve: a plain message
// holder, only built by the stand-in (never, as no push service is reachable here).
package com.igexin.sdk.message;

/** Fields shared by the command results (sn and result code) in this stand-in. */
abstract class BaseCmdResult extends GTCmdMessage {

    private final String sn;
    private final String code;

    BaseCmdResult(int action, String sn, String code) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
