/*
 * Serializable answer to whether a status change is allowed: a canChange flag, false by default,
 * and a message for when it is not.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * 接口：检测前更改检测状态
 **/
public class OnlineCheckBeforeModel implements Serializable {
    private boolean canChange;
    private String cannotChangeMsg;

    /**
     * Uses the get prefix rather than is for this boolean.
     */
    public boolean getCanChange() {
        return canChange;
    }

    public String getCannotChangeMsg() {
        return cannotChangeMsg;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public void setCannotChangeMsg(String cannotChangeMsg) {
        this.cannotChangeMsg = cannotChangeMsg;
    }
}
