/*
 * Serializable holder for one certificate record: holder identity fields, issuing authority,
 * title, code, type and level, and two scores. It has plain getters and setters and no validation.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field changes it, and instances serialized earlier then fail to deserialize.
 */
public class CertificateInfoModel implements Serializable {
    /**
     * assessmentScore is a String while theoryScore is an int, so a missing assessment score stays
     * null but a missing theory score reads as 0.
     */
    private String assessmentScore;
    private String authorityName;
    /**
     * birthday and createdTime are kept as raw strings; no date parsing or format check happens
     * here.
     */
    private String birthday;
    private String certificateCode;
    private String certificateTitle;
    private String createdTime;
    private String idNumber;
    private String name;
    private String postWorkLevel;
    /**
     * sex is an int code with no named values here; when unset it reads as 0.
     */
    private int sex;
    private int theoryScore;
    private String typeName;

    public String getAssessmentScore() {
        return assessmentScore;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getCertificateTitle() {
        return certificateTitle;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getPostWorkLevel() {
        return postWorkLevel;
    }

    public int getSex() {
        return sex;
    }

    public int getTheoryScore() {
        return theoryScore;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAssessmentScore(String assessmentScore) {
        this.assessmentScore = assessmentScore;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public void setCertificateTitle(String certificateTitle) {
        this.certificateTitle = certificateTitle;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostWorkLevel(String postWorkLevel) {
        this.postWorkLevel = postWorkLevel;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTheoryScore(int theoryScore) {
        this.theoryScore = theoryScore;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
