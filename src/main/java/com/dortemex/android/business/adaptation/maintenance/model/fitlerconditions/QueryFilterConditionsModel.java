/*
 * A parameter bag for a filter-conditions query. It holds vehicle info, a Conditions object,
 * identity id and type, install type, oil certificate, package and maintenance types, paging
 * values, a list of PidInfo, and shop and user ids. It has only getters and setters, and every
 * field stays null until set.
 */
package com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions;

import com.dortemex.android.business.adaptation.maintenance.model.CarModel;

import java.io.Serializable;
import java.util.List;

public class QueryFilterConditionsModel implements Serializable {

    /**
     * Its getter and setter come first; the other fields list all getters and then all setters.
     */
    private String baoYangType;
    private CarModel carInfo;
    private Conditions conditions;
    private String identityId;
    private String identityType;
    private String installType;
    private String oilCertificate;
    private String packageType;
    /**
     * pageIndex and pageSize are Strings, so nothing here parses them or checks their range.
     */
    private String pageIndex;
    private String pageSize;
    /**
     * Conditions and PidInfo are not imported, so they resolve to classes in this same package.
     */
    private List<PidInfo> pidInfo;
    private String shopId;
    private String userId;

    public String getBaoYangType() {
        return baoYangType;
    }

    /**
     * Setters store whatever they get, null included, with no checks.
     */
    public void setBaoYangType(String baoYangType) {
        this.baoYangType = baoYangType;
    }

    public CarModel getCarInfo() {
        return carInfo;
    }

    public Conditions getConditions() {
        return conditions;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getInstallType() {
        return installType;
    }

    public String getOilCertificate() {
        return oilCertificate;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public List<PidInfo> getPidInfo() {
        return pidInfo;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the given CarModel reference as is.
     */
    public void setCarInfo(CarModel carInfo) {
        this.carInfo = carInfo;
    }

    public void setConditions(Conditions conditions) {
        this.conditions = conditions;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public void setOilCertificate(String oilCertificate) {
        this.oilCertificate = oilCertificate;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPidInfo(List<PidInfo> pidInfo) {
        this.pidInfo = pidInfo;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
