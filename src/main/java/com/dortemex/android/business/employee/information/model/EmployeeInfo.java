/*
 * Serializable profile of one shop employee: identity and contact fields, role ids with a role
 * text, job type codes, verification and status flags, and shop and tech ids. Accessors only read
 * and write fields, with no checks. Unset ints read 0, booleans false and objects null.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

public class EmployeeInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized instances readable after compatible
     * field changes; fields added later deserialize to their defaults.
     */
    private static final long serialVersionUID = -1294205988955612713L;

    private int accountId;

    private String avatar;

    /**
     * blackList, driverLicenseExist, existVoltage and verified are primitives, so an absent value
     * cannot be told apart from false.
     */
    private boolean blackList;

    /**
     * Under JavaBeans naming, the pair isCanLeave and setCanLeave exposes a property called
     * canLeave. The String isCanLeaveMessage keeps its prefix in getIsCanLeaveMessage. Code that
     * maps by property name sees these two names.
     */
    private boolean isCanLeave;

    private String contactPerson;

    private String contactTel;

    private boolean driverLicenseExist;

    private int employeeId;

    private boolean existVoltage;

    private String homePlace;

    private String idNumber;

    private String isCanLeaveMessage;

    private String name;

    private String phoneNo;

    /**
     * postCode is an int code kept beside the postInfo text; when unset it reads as 0.
     */
    private int postCode;

    private String postInfo;

    private String qq;

    /**
     * remainJobHopTimes is an int here but a String in ShopEmployeeExternalInfo.
     */
    private int remainJobHopTimes;

    /**
     * roleIds and rolesStr are separate fields; nothing here keeps the text in step with the list.
     */
    private List<Integer> roleIds;

    private String rolesStr;

    /**
     * sex holds an int code and sexName its text; the two are set independently.
     */
    private int sex;

    private String sexName;

    /**
     * shopId and techId are ints here, while ExperienceChecker passes shop ids as Strings and
     * ShopEmployeeExternalInfo holds techId as a String.
     */
    private int shopId;

    private int techId;

    private String techIdSignature;

    private boolean verified;

    private String weChatNo;

    /**
     * workTypeCode is a String but workTypeLevelCode is an int, so a missing level reads as 0.
     */
    private String workTypeCode;

    private int workTypeLevelCode;

    public int getAccountId() {
        return accountId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactTel() {
        return contactTel;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getHomePlace() {
        return homePlace;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIsCanLeaveMessage() {
        return isCanLeaveMessage;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getPostCode() {
        return postCode;
    }

    public String getPostInfo() {
        return postInfo;
    }

    public String getQq() {
        return qq;
    }

    public int getRemainJobHopTimes() {
        return remainJobHopTimes;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this object.
     */
    public List<Integer> getRoleIds() {
        return roleIds;
    }

    public String getRolesStr() {
        return rolesStr;
    }

    public int getSex() {
        return sex;
    }

    public String getSexName() {
        return sexName;
    }

    public int getShopId() {
        return shopId;
    }

    public int getTechId() {
        return techId;
    }

    public String getTechIdSignature() {
        return techIdSignature;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public String getWorkTypeCode() {
        return workTypeCode;
    }

    public int getWorkTypeLevelCode() {
        return workTypeLevelCode;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public boolean isCanLeave() {
        return isCanLeave;
    }

    public boolean isDriverLicenseExist() {
        return driverLicenseExist;
    }

    public boolean isExistVoltage() {
        return existVoltage;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    /**
     * Sets the isCanLeave field; no this. is needed because the parameter is named canLeave.
     */
    public void setCanLeave(boolean canLeave) {
        isCanLeave = canLeave;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setDriverLicenseExist(boolean driverLicenseExist) {
        this.driverLicenseExist = driverLicenseExist;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setExistVoltage(boolean existVoltage) {
        this.existVoltage = existVoltage;
    }

    public void setHomePlace(String homePlace) {
        this.homePlace = homePlace;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIsCanLeaveMessage(String isCanLeaveMessage) {
        this.isCanLeaveMessage = isCanLeaveMessage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPostCode(int postCode) {
        this.postCode = postCode;
    }

    public void setPostInfo(String postInfo) {
        this.postInfo = postInfo;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRemainJobHopTimes(int remainJobHopTimes) {
        this.remainJobHopTimes = remainJobHopTimes;
    }

    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }

    public void setRolesStr(String rolesStr) {
        this.rolesStr = rolesStr;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTechId(int techId) {
        this.techId = techId;
    }

    public void setTechIdSignature(String techIdSignature) {
        this.techIdSignature = techIdSignature;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }

    public void setWorkTypeCode(String workTypeCode) {
        this.workTypeCode = workTypeCode;
    }

    public void setWorkTypeLevelCode(int workTypeLevelCode) {
        this.workTypeLevelCode = workTypeLevelCode;
    }
}
