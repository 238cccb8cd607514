/*
 * Serializable bean of five String fields with plain getters and setters and no validation, so
 * each stays null until set.
 */
package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;

public class TakeSendCarFirstCheckInfo implements Serializable {

    private String abNormal;
    private String normal;
    private String noNeed;
    private String router;
    /**
     * Kept as a String, unlike the int taskId on the card model, so no numeric parsing happens
     * here.
     */
    private String checkId;

    public String getAbNormal() {
        return abNormal;
    }

    public void setAbNormal(String abNormal) {
        this.abNormal = abNormal;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getNoNeed() {
        return noNeed;
    }

    public void setNoNeed(String noNeed) {
        this.noNeed = noNeed;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }
}
