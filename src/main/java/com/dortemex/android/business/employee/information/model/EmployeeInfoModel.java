package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An employee row of the shop's employee list. narrowData holds the certificates shown while the row is collapsed.
 */
public class EmployeeInfoModel implements Serializable {

    private int employeeId;
    private int pkid;
    private String name;
    private String avatar;
    private List<CertificateModel> certificates;
    private int applyDimissionStatus;
    private long applyDimissionId;
    private String applyDimissionDesc;
    private String dimissionDate;
    private boolean expand;
    private List<CertificateModel> narrowData = new ArrayList<>();

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<CertificateModel> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<CertificateModel> certificates) {
        this.certificates = certificates;
    }

    public int getApplyDimissionStatus() {
        return applyDimissionStatus;
    }

    public void setApplyDimissionStatus(int applyDimissionStatus) {
        this.applyDimissionStatus = applyDimissionStatus;
    }

    public long getApplyDimissionId() {
        return applyDimissionId;
    }

    public void setApplyDimissionId(long applyDimissionId) {
        this.applyDimissionId = applyDimissionId;
    }

    public String getApplyDimissionDesc() {
        return applyDimissionDesc;
    }

    public void setApplyDimissionDesc(String applyDimissionDesc) {
        this.applyDimissionDesc = applyDimissionDesc;
    }

    public String getDimissionDate() {
        return dimissionDate;
    }

    public void setDimissionDate(String dimissionDate) {
        this.dimissionDate = dimissionDate;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<CertificateModel> getNarrowData() {
        return narrowData;
    }

    public void setNarrowData(List<CertificateModel> narrowData) {
        this.narrowData = narrowData;
    }
}
