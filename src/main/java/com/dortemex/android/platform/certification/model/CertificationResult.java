/*
 * Holds a certification result as a plain mutable bean: a type code, verification flag and status,
 * a new-employee flag, and a nested block of personal details. Every field is read and written
 * through its own getter and setter, with no checks. Both classes are Serializable, so a whole
 * result can travel as one serialized value.
 */
package com.dortemex.android.platform.certification.model;

import java.io.Serializable;

public class CertificationResult implements Serializable {

    /**
     * Until a setter runs, the primitive fields hold 0 or false and privacyInfo holds null, so an
     * unset result looks the same as one explicitly set to those values.
     */
    private int type;
    private boolean needVerified;
    private PrivacyInfoBean privacyInfo;
    private int verifiedStatus;
    private boolean newEmployee;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedVerified() {
        return needVerified;
    }

    public void setNeedVerified(boolean needVerified) {
        this.needVerified = needVerified;
    }

    /**
     * Returns the stored instance itself, so changes made through it alter this result.
     */
    public PrivacyInfoBean getPrivacyInfo() {
        return privacyInfo;
    }

    public void setPrivacyInfo(PrivacyInfoBean privacyInfo) {
        this.privacyInfo = privacyInfo;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public boolean isNewEmployee() {
        return newEmployee;
    }

    public void setNewEmployee(boolean newEmployee) {
        this.newEmployee = newEmployee;
    }




    /**
     * Must be Serializable because the outer class holds it in a non-transient field; otherwise
     * serializing a result with privacyInfo set throws NotSerializableException.
     */
    public static class PrivacyInfoBean implements Serializable{

        private String accessUri;
        private int accountId;
        private String idNumber;
        private String mobile;
        private String name;

        public String getAccessUri() {
            return accessUri;
        }

        public void setAccessUri(String accessUri) {
            this.accessUri = accessUri;
        }

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
