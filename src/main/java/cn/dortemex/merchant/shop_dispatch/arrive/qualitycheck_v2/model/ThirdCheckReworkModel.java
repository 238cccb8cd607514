/*
 * Serializable bean for one rework log entry with a PKID and display name. Its created time and
 * check result are kept as strings, which QualityCheckReworkAdapter puts straight into text views.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;

public class ThirdCheckReworkModel implements Serializable {
    private int PKID;
    private String DisplayName;
    private String CreatedTime;
    /**
     * A String here, unlike the int values held in the result data beans.
     */
    private String CheckResult;

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCheckResult() {
        return CheckResult;
    }

    public void setCheckResult(String checkResult) {
        CheckResult = checkResult;
    }
}
