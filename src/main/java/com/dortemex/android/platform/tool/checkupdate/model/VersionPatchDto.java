/*
 * A mutable data holder for a version-patch request. The outer class holds app, platform and a
 * base version code as ints, plus a nested Query with device, account, contact and shop details.
 * It has only getters and setters and no validation. Unset int fields stay 0, and unset String
 * fields and the query stay null.
 */
package com.dortemex.android.platform.tool.checkupdate.model;

/**
 * 版本差分
 */
public class VersionPatchDto {

    /**
     * Plain int, so 0 cannot be told apart from a value that was never set.
     */
    private int app;
    /**
     * Held as an int, whereas Query keeps appVersionCode as a String.
     */
    private int baseVersionCode;
    private int platform;
    /**
     * Null until setQuery is called; getQuery then returns that same instance, so callers can
     * change it.
     */
    private Query query;

    public int getApp() {
        return app;
    }

    public int getBaseVersionCode() {
        return baseVersionCode;
    }

    public int getPlatform() {
        return platform;
    }

    public Query getQuery() {
        return query;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public void setBaseVersionCode(int baseVersionCode) {
        this.baseVersionCode = baseVersionCode;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    /**
     * Static nested class, so it can be built without an outer instance and attached later through
     * setQuery.
     */
    public static class Query {
        private String abi;
        /**
         * Like employeeId, shopType and techId, this int defaults to 0 when never set.
         */
        private int accountId;
        private String appVersion;
        /**
         * A String here, unlike the outer baseVersionCode, so any conversion between them is up to
         * the caller.
         */
        private String appVersionCode;
        private String brand;
        private String deviceId;
        private String email;
        private int employeeId;
        private String mobile;
        private String model;
        /**
         * Its accessors are getoSVersion and setoSVersion, keeping the field's lowercase first
         * letter, so renaming the field means renaming both.
         */
        private String oSVersion;
        private String pkgSpecVal;
        private String postCode;
        /**
         * shopId and zhuQueShopId are separate String fields, each with its own getter and setter.
         */
        private String shopId;
        private int shopType;
        private int techId;
        /**
         * The underscore carries into the accessor names getTh_deviceId and setTh_deviceId, so a
         * rename must keep all three matched.
         */
        private String th_deviceId;
        private String zhuQueShopId;

        public String getAbi() {
            return abi;
        }

        public int getAccountId() {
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

        public int getEmployeeId() {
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

        public int getShopType() {
            return shopType;
        }

        public int getTechId() {
            return techId;
        }

        public String getTh_deviceId() {
            return th_deviceId;
        }

        public String getZhuQueShopId() {
            return zhuQueShopId;
        }

        /**
         * Named from the field as written rather than as getOSVersion.
         */
        public String getoSVersion() {
            return oSVersion;
        }

        public void setAbi(String abi) {
            this.abi = abi;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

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

        public void setEmployeeId(int employeeId) {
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

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public void setTechId(int techId) {
            this.techId = techId;
        }

        public void setTh_deviceId(String th_deviceId) {
            this.th_deviceId = th_deviceId;
        }

        public void setZhuQueShopId(String zhuQueShopId) {
            this.zhuQueShopId = zhuQueShopId;
        }

        /**
         * Pairs with getoSVersion; both must change together if the field is renamed.
         */
        public void setoSVersion(String oSVersion) {
            this.oSVersion = oSVersion;
        }
    }
}
