package com.dortemex.android.business.employee.performance.model;

import com.dortemex.android.business.employee.information.model.TechPost;
import com.dortemex.android.business.employee.information.model.TechWorkType;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat profile record. The primitive fields read 0 or false when never set, so a missing value
 * cannot be told apart from a real zero: birthday, quarterBonus, monthlyAllowance, shopID, pkid,
 * isEffective, trainingDayAllowance and the two booleans. Strings and lists stay null instead.
 */
public class EmployeeInfo {

    private String name;
    private String nickname;
    private String sex;
    private long birthday;
    private String weChatNo;
    private String email;
    private String qq;
    private String signature;
    private String channel;
    private String status;
    private String employeeNo;
    private String userType;
    private String contractTime;
    private int quarterBonus;
    private String dispatchStatus;
    private int monthlyAllowance;
    private String remark;
    /**
     * isEnabled is a String while isEffective is an int, so compare each with its own type.
     */
    private String isEnabled;
    private String idnumber;
    private int shopID;
    private int pkid;
    private String shopName;
    private String location;
    private String phoneNo;
    private String homePlace;
    private String employeeId;
    private String wage;
    private int isEffective;
    private String userGuid;
    private String contactTel;
    private String avatar;
    private String registrationTime;
    private String type;
    private String inviteCode;
    private String jobCategories;
    private String contactPerson;
    private String school;
    private String jobLevel;
    private int trainingDayAllowance;
    /**
     * Both getBlackList and isBlackList read this field and always return the same value.
     */
    private boolean blackList;
    private String blackOperator;
    private String blackReason;
    private String blackTime;
    /**
     * Declared as ArrayList, so setPostList accepts only that type. workTypeList takes any List.
     */
    private ArrayList<TechPost> postList;
    private List<TechWorkType> workTypeList;

    /**
     * The String isCanLeaveMessage and the boolean isCanLeave are set independently, and nothing
     * here keeps them in step.
     */
    private String isCanLeaveMessage;
    /**
     * The field name keeps its is prefix, so its accessors are getIsCanLeave and setIsCanLeave.
     */
    private boolean isCanLeave;


    public String getAvatar() {
        return avatar;
    }

    /**
     * Returned exactly as stored. Nothing in this class fixes its unit.
     */
    public long getBirthday() {
        return birthday;
    }

    public boolean getBlackList() {
        return blackList;
    }

    public String getBlackOperator() {
        return blackOperator;
    }

    public String getBlackReason() {
        return blackReason;
    }

    public String getBlackTime() {
        return blackTime;
    }

    public String getChannel() {
        return channel;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getContractTime() {
        return contractTime;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getHomePlace() {
        return homePlace;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public boolean getIsCanLeave() {
        return isCanLeave;
    }

    public String getIsCanLeaveMessage() {
        return isCanLeaveMessage;
    }

    public int getIsEffective() {
        return isEffective;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public String getJobCategories() {
        return jobCategories;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public String getLocation() {
        return location;
    }

    public int getMonthlyAllowance() {
        return monthlyAllowance;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getPkid() {
        return pkid;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record.
     */
    public ArrayList<TechPost> getPostList() {
        return postList;
    }

    public String getQq() {
        return qq;
    }

    public int getQuarterBonus() {
        return quarterBonus;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSchool() {
        return school;
    }

    public String getSex() {
        return sex;
    }

    public int getShopID() {
        return shopID;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public int getTrainingDayAllowance() {
        return trainingDayAllowance;
    }

    public String getType() {
        return type;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public String getUserType() {
        return userType;
    }

    public String getWage() {
        return wage;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record.
     */
    public List<TechWorkType> getWorkTypeList() {
        return workTypeList;
    }

    /**
     * Same field as getBlackList.
     */
    public boolean isBlackList() {
        return blackList;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public void setBlackOperator(String blackOperator) {
        this.blackOperator = blackOperator;
    }

    public void setBlackReason(String blackReason) {
        this.blackReason = blackReason;
    }

    public void setBlackTime(String blackTime) {
        this.blackTime = blackTime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setContractTime(String contractTime) {
        this.contractTime = contractTime;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public void setHomePlace(String homePlace) {
        this.homePlace = homePlace;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * The parameter is named canLeave, so the assignment needs no this prefix to reach isCanLeave.
     */
    public void setIsCanLeave(boolean canLeave) {
        isCanLeave = canLeave;
    }

    public void setIsCanLeaveMessage(String isCanLeaveMessage) {
        this.isCanLeaveMessage = isCanLeaveMessage;
    }

    public void setIsEffective(int isEffective) {
        this.isEffective = isEffective;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setJobCategories(String jobCategories) {
        this.jobCategories = jobCategories;
    }

    public void setJobLevel(String jobLevel) {
        this.jobLevel = jobLevel;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMonthlyAllowance(int monthlyAllowance) {
        this.monthlyAllowance = monthlyAllowance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setPostList(ArrayList<TechPost> postList) {
        this.postList = postList;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQuarterBonus(int quarterBonus) {
        this.quarterBonus = quarterBonus;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShopID(int shopID) {
        this.shopID = shopID;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrainingDayAllowance(int trainingDayAllowance) {
        this.trainingDayAllowance = trainingDayAllowance;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWage(String wage) {
        this.wage = wage;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }

    public void setWorkTypeList(List<TechWorkType> workTypeList) {
        this.workTypeList = workTypeList;
    }
}
