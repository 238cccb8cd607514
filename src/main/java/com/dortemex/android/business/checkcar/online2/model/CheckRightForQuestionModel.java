/*
 * Serializable holder for a haveRight flag with reason and message strings, read and written
 * through plain accessors with no logic.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class CheckRightForQuestionModel implements Serializable {
    private String reason;
    private String message;
    /**
     * Defaults to false when never set.
     */
    private boolean haveRight;

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    public boolean isHaveRight() {
        return haveRight;
    }

    public void setHaveRight(boolean haveRight) {
        this.haveRight = haveRight;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
