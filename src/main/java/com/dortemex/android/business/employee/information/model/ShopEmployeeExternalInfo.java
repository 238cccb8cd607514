/*
 * Serializable external profile of an employee, used as the response type of
 * ExperienceChecker.queryExternalInfo. That code reads only techId; the other fields are plain
 * data.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

public class ShopEmployeeExternalInfo implements Serializable {
    private String contactPerson;
    private String contactTel;
    private boolean driverLicenseExist;
    /**
     * remainJobHopTimes is a String here but an int in EmployeeInfo.
     */
    private String remainJobHopTimes;
    /**
     * techId is a String here, unlike the int in EmployeeInfo. In ExperienceChecker a null techId
     * ends the experience check with onError, and a non-null one is passed on as the next query's
     * parameter.
     */
    private String techId;
    private String techIdSignature;
    private boolean verified;

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getRemainJobHopTimes() {
        return remainJobHopTimes;
    }

    public String getTechId() {
        return techId;
    }

    public String getTechIdSignature() {
        return techIdSignature;
    }

    public boolean isDriverLicenseExist() {
        return driverLicenseExist;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setDriverLicenseExist(boolean driverLicenseExist) {
        this.driverLicenseExist = driverLicenseExist;
    }

    public void setRemainJobHopTimes(String remainJobHopTimes) {
        this.remainJobHopTimes = remainJobHopTimes;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    public void setTechIdSignature(String techIdSignature) {
        this.techIdSignature = techIdSignature;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
