// Stand-in for the Getui push SDK (com.igexin), which the registry does not serve: a plain message
// holder, only built by the stand-in (never, as no push service is reachable here).
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends BaseCmdResult {

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
