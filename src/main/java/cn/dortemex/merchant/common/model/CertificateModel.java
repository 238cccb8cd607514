/*
 * Carries the details of one certificate record (holder, issuing authority, title, code, scores,
 * level and type) as a Serializable bean with no logic beyond getters and setters. Dates such as
 * birthday and createdTime stay as the strings given, with no parsing or format check, so any
 * comparison or sorting by date must be done by the caller after parsing. Reference fields start
 * as null and the two int fields start at 0.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class CertificateModel implements Serializable {

    /**
     * Kept as a string while theoryScore is an int, so the two scores cannot be compared or summed
     * without converting this one first.
     */
    private String assessmentScore;
    private String authorityName;
    /**
     * Stored exactly as supplied; nothing here enforces a date format.
     */
    private String birthday;
    private String certificateCode;
    private String certificateTitle;
    private String createdTime;
    private String idNumber;
    private String name;
    private String postWorkLevel;
    /**
     * Defaults to 0 when never set, so an unset value and a stored 0 cannot be told apart.
     */
    private int sex;
    /**
     * Also 0 when unset, which reads the same as a real score of zero.
     */
    private int theoryScore;
    private String typeName;


    public String getAssessmentScore() {
        return assessmentScore;
    }

    public void setAssessmentScore(String assessmentScore) {
        this.assessmentScore = assessmentScore;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public String getCertificateTitle() {
        return certificateTitle;
    }

    public void setCertificateTitle(String certificateTitle) {
        this.certificateTitle = certificateTitle;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostWorkLevel() {
        return postWorkLevel;
    }

    public void setPostWorkLevel(String postWorkLevel) {
        this.postWorkLevel = postWorkLevel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTheoryScore() {
        return theoryScore;
    }

    public void setTheoryScore(int theoryScore) {
        this.theoryScore = theoryScore;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }


}
