/*
 * Holds an action and result data side by side, as the payload SYCallBack reads from msg.obj. Both
 * start null until set, and SYCallBack only adopts the action when it is non-null.
 */
package com.dortemex.mpos.charge.correspond.message;

import com.dortemex.mpos.charge.correspond.message.msgaction.Iac.BAction;
import com.dortemex.mpos.charge.pos.mpos.shangying.SYResultData;

public class SYMessage {
    BAction syAction;
    SYResultData syResultData;

    public BAction getAction() {
        return syAction;
    }

    public SYResultData getSyResultData() {
        return syResultData;
    }

    public void setAction(BAction syAction) {
        this.syAction = syAction;
    }

    public void setSyResultData(SYResultData syResultData) {
        this.syResultData = syResultData;
    }
}
