/*
 * Serializable entry for one check project in the main check list: its id, display name, flag
 * code, whether it is required, an error count and a done flag, each read and written directly
 * through its accessors.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;

public class OnlineCheckProjectModel implements Serializable {

    private int pkId;
    private String displayName;
    private String flagCode;
    private boolean isRequire;
    private int errorCount;
    private boolean hasDone;

    public String getDisplayName() {
        return displayName;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public int getPkId() {
        return pkId;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    /**
     * The accessor pair is isRequire() and setRequire(boolean), following the field name isRequire
     * rather than a plain require field.
     */
    public boolean isRequire() {
        return isRequire;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }
}
