/*
 * Serializable bean describing an app build for an update check: version name, integer version
 * code, platform code and a nested Query of string-valued device, account and shop details. Both
 * levels are plain fields with getters and setters and no validation. Every unset field reads null
 * except appVersionCode, which reads 0.
 */
package cn.dortemex.merchant.model;

import java.io.Serializable;

public class UpdateVersionDao implements Serializable {

    private String appVersion;
    /**
     * An int here, while Query.appVersionCode is a String, so moving a code between the two levels
     * needs a conversion.
     */
    private int appVersionCode;
    private String platformCode;
    /**
     * Null until setCustomParameters is called.
     */
    private Query customParameters;

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public Query getCustomParameters() {
        return customParameters;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setCustomParameters(Query customParameters) {
        this.customParameters = customParameters;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }



    /**
     * Every field is a String, including appVersionCode, so numeric values arrive as text.
     * deviceId and th_deviceId are separate values, and nothing here links one to the other or
     * derives one from the other.
     */
    public static class Query implements Serializable {
        private String shopId;
        private String oSVersion;
        private String appVersion;
        private String appVersionCode;
        private String employeeId;
        private String model;
        private String brand;
        private String deviceId;
        private String abi;
        private String mobile;
        private String email;
        private String accountId;
        private String techId;
        private String shopType;
        private String pkgSpecVal;
        private String postCode;
        private String th_deviceId;

        public String getAbi() {
            return abi;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppVersionCode() {
            return appVersionCode;
        }

        public String getBrand() {
            return brand;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getEmail() {
            return email;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getModel() {
            return model;
        }

        public String getPkgSpecVal() {
            return pkgSpecVal;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopType() {
            return shopType;
        }

        public String getTechId() {
            return techId;
        }

        /**
         * The accessor copies the field spelling exactly, so bean tools that derive names from
         * accessors see th_deviceId with its underscore.
         */
        public String getTh_deviceId() {
            return th_deviceId;
        }

        /**
         * The lowercase o after get mirrors the field oSVersion; when renaming, keep the field and
         * its accessors spelled alike.
         */
        public String getoSVersion() {
            return oSVersion;
        }

        public void setAbi(String abi) {
            this.abi = abi;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        /**
         * Takes a String, unlike the outer setAppVersionCode, which takes an int.
         */
        public void setAppVersionCode(String appVersionCode) {
            this.appVersionCode = appVersionCode;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPkgSpecVal(String pkgSpecVal) {
            this.pkgSpecVal = pkgSpecVal;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        public void setTechId(String techId) {
            this.techId = techId;
        }

        public void setTh_deviceId(String th_deviceId) {
            this.th_deviceId = th_deviceId;
        }

        public void setoSVersion(String oSVersion) {
            this.oSVersion = oSVersion;
        }
    }
}
