/*
 * Serializable bean for one check record: its PKID, the checker's int id and name, a boolean
 * status, a signature string and the creation time kept as text, all through plain getters and
 * setters.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;

public class ThirdCheckModel implements Serializable {
    private int PKID;
    private String CheckPersonName;
    /**
     * An int here, while ThirdCheckCommitModel holds the same-named field as a String, so moving a
     * value between the two needs a conversion.
     */
    private int CheckPersonId;
    /**
     * The boolean getter for this field is named isCheckStatus.
     */
    private boolean CheckStatus;
    private String CheckorSignature;
    private String CreatedTime;

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getCheckPersonName() {
        return CheckPersonName;
    }

    public void setCheckPersonName(String checkPersonName) {
        CheckPersonName = checkPersonName;
    }

    public int getCheckPersonId() {
        return CheckPersonId;
    }

    public void setCheckPersonId(int checkPersonId) {
        CheckPersonId = checkPersonId;
    }

    public boolean isCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        CheckStatus = checkStatus;
    }

    public String getCheckorSignature() {
        return CheckorSignature;
    }

    public void setCheckorSignature(String checkorSignature) {
        CheckorSignature = checkorSignature;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }
}
