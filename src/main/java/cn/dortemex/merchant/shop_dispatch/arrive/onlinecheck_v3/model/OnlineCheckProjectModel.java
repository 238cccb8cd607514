/*
 * Summarises one check project for a list view: its pkId, display name, whether it is done, its
 * error count, a flag code and a required flag. It has no defaults beyond Java's own, so
 * errorCount starts at 0 and flagCode at null.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;

public class OnlineCheckProjectModel implements Serializable {

    private int pkId;
    //检查项目名称
    private String displayName;
    //是否有选择检查项
    private boolean hasDone;
    //错误的项目数量
    private int errorCount;
    private String flagCode;
    /**
     * The field is isRequire, but its accessors are isRequire and setRequire, so the bean property
     * name is require.
     */
    private boolean isRequire;

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * Returns false unless setRequire(true) was called, so an unset project is treated as not
     * required.
     */
    public boolean isRequire() {
        return isRequire;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public void setFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }
}
