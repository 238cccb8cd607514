/*
 * Serializable holder pairing a refusal flag with a message; both start unset (false and null)
 * until the setters fill them, and the getters return them unchanged.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;

public class CheckCarHasRefusedModel implements Serializable {
    private String message;
    private boolean hasRefused;


    public String getMessage() {
        return message;
    }

    public boolean isHasRefused() {
        return hasRefused;
    }

    public void setHasRefused(boolean hasRefused) {
        this.hasRefused = hasRefused;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
