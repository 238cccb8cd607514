/*
 * Plain serializable holder for a certification response: verification status, type and flags at
 * the top level, plus a nested bean with an account id, name, mobile, ID number and an access URI.
 * Fields are private with getter/setter pairs and no checks, so each value is whatever was last
 * set. Fields that were never set keep Java defaults: null, 0 or false.
 */
package com.dortemex.android.business.certification.model;

import java.io.Serializable;

/**
 * 描述：接口返回
 */
public class CertificationResult implements Serializable {

    private PrivacyInfoBean privacyInfo;
    private int type;
    private int verifiedStatus;
    /**
     * Free-form string; nothing here limits it to the values in CertificationVerifiedType.
     */
    private String verifiedType;
    private boolean needVerified;
    private boolean newEmployee;

    public PrivacyInfoBean getPrivacyInfo() {
        return privacyInfo;
    }

    public void setPrivacyInfo(PrivacyInfoBean privacyInfoBean) {
        this.privacyInfo = privacyInfoBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public String getVerifiedType() {
        return verifiedType;
    }

    public void setVerifiedType(String verifiedType) {
        this.verifiedType = verifiedType;
    }

    public boolean isNeedVerified() {
        return needVerified;
    }

    public void setNeedVerified(boolean needVerified) {
        this.needVerified = needVerified;
    }

    public boolean isNewEmployee() {
        return newEmployee;
    }

    public void setNewEmployee(boolean newEmployee) {
        this.newEmployee = newEmployee;
    }

    /**
     * This class is Serializable as well because serializing a CertificationResult with a non-null
     * privacyInfo needs it. Its name, mobile and idNumber are the values the certification binding
     * shows in its three text views.
     */
    public static class PrivacyInfoBean implements Serializable {
        /**
         * accountId : number(用户ID)
         * idNumber : string(身份证号)
         * mobile : string(手机号)
         * name : string(姓名)
         */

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
