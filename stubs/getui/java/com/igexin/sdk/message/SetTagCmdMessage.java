// Stand-in for the Getui push SDK (com.igexin), which the registry does not serve: a plain message
// holder, only built by the stand-in (never, as no push service is reachable here).
package com.igexin.sdk.message;

public class SetTagCmdMessage extends BaseCmdResult {

    public SetTagCmdMessage(String sn, String code) {
        super(10009, sn, code);
    }
}
