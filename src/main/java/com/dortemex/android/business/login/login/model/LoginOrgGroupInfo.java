package com.dortemex.android.business.login.login.model;

import java.io.Serializable;
import java.util.List;

/**
 * One organisation (shop or company) the user may act for, as listed after login and echoed back by the org choice.
 */
public class LoginOrgGroupInfo implements Serializable {
    private long orgId;
    private String orgName;
    private int orgType;
    private int orgBizType;
    private int employeeId;
    private String secret;
    private boolean owner;
    private List<String> roleIds;
    private String tenantRegionId;
    private String businessStatus;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public int getOrgBizType() {
        return orgBizType;
    }

    public void setOrgBizType(int orgBizType) {
        this.orgBizType = orgBizType;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public String getTenantRegionId() {
        return tenantRegionId;
    }

    public void setTenantRegionId(String tenantRegionId) {
        this.tenantRegionId = tenantRegionId;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }
}
