/*
 * Describes one package entry whose annotated fields map through Gson to JSON keys with the same
 * names, plus an unannotated useDefault flag. createDefaultBeanWithBiz builds a synthetic entry
 * for a business name. It takes its version from PackageVersionManager's default for that business
 * and sets useDefault. All other fields keep their Java defaults, so appId, packageUrl and
 * verifyHash are null, and forceRefresh, pkgId and priorityClass are 0.
 */
package com.dortemex.rn.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import vf.PackageVersionManager;

public class PackageItemBean implements Serializable {
    @SerializedName("appId")
    private String appId;
    @SerializedName("businessName")
    private String businessName;
    @SerializedName("distInfo")
    private String distInfo;
    @SerializedName("distType")
    private String distType;
    /**
     * An int and not a boolean, so a parsed entry carries whatever number the JSON holds; if the
     * key is absent it stays 0.
     */
    @SerializedName("forceRefresh")
    private int forceRefresh;
    @SerializedName("packageUrl")
    private String packageUrl;
    /**
     * A long keeps large numeric ids without overflow; if the key is absent it is 0.
     */
    @SerializedName("pkgId")
    private long pkgId;
    @SerializedName("priorityClass")
    private int priorityClass;
    @SerializedName("rnVersion")
    private String rnVersion;
    @SerializedName("type")
    private String type;
    @SerializedName("verifyHash")
    private String verifyHash;
    @SerializedName("version")
    private String version;

    /**
     * 标记本地没有按照具体的业务包信息，使用默认bundle进行加载
     */
    private boolean useDefault = false;


    /**
     * Gson uses this no-arg constructor when it parses, so field initializers run: useDefault
     * starts false for every parsed entry. Because useDefault is not transient, Gson also reads
     * and writes it under the key "useDefault".
     */
    public PackageItemBean() {
    }

    /**
     * Sets exactly three fields, businessName, version and useDefault, so callers must not expect
     * a package URL or hash on the result.
     */
    public static PackageItemBean createDefaultBeanWithBiz(String biz){
        PackageItemBean bean = new PackageItemBean();
        bean.setBusinessName(biz);
        // What version an unknown business name yields is decided by PackageVersionManager, not
        // here.
        bean.setVersion(PackageVersionManager.getInstance().getBizDefaultVersion(biz));
        // This flag is the only field that tells a synthetic entry apart from a parsed one,
        // because parsed entries keep it false.
        bean.setUseDefault(true);
        return bean;
    }

    public String getAppId() {
        return appId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDistInfo() {
        return distInfo;
    }

    public String getDistType() {
        return distType;
    }

    public int getForceRefresh() {
        return forceRefresh;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public long getPkgId() {
        return pkgId;
    }

    public int getPriorityClass() {
        return priorityClass;
    }

    public String getRnVersion() {
        return rnVersion;
    }

    public String getType() {
        return type;
    }

    public String getVerifyHash() {
        return verifyHash;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Callers check this flag to pick the default bundle over the downloaded package details,
     * which are empty on synthetic entries.
     */
    public boolean isUseDefault() {
        return useDefault;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setDistInfo(String distInfo) {
        this.distInfo = distInfo;
    }

    public void setDistType(String distType) {
        this.distType = distType;
    }

    public void setForceRefresh(int forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setPkgId(long pkgId) {
        this.pkgId = pkgId;
    }

    public void setPriorityClass(int priorityClass) {
        this.priorityClass = priorityClass;
    }

    public void setRnVersion(String rnVersion) {
        this.rnVersion = rnVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public void setVerifyHash(String verifyHash) {
        this.verifyHash = verifyHash;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
