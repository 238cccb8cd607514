/*
 * Serializable holder for one image entry: a display name and URL, an id, and two integer counts.
 */
package com.dortemex.android.midlib.lanhu.model.three_check_model;

import java.io.Serializable;

public class CheckImgModel implements Serializable {

    private int damageNum;

    private int bumpNum;

    private int PKID;

    private String DisplayName;

    private String Url;

    public CheckImgModel() {

    }

    /**
     * Only the name and URL are set here, so damageNum, bumpNum and PKID keep their default of 0
     * until their setters run.
     */
    public CheckImgModel(String displayName, String url) {
        this.DisplayName = displayName;
        this.Url = url;
    }

    public int getDamageNum() {
        return damageNum;
    }

    public void setDamageNum(int damageNum) {
        this.damageNum = damageNum;
    }

    public int getBumpNum() {
        return bumpNum;
    }

    public void setBumpNum(int bumpNum) {
        this.bumpNum = bumpNum;
    }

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
        this.DisplayName = displayName;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
