/*
 * Serializable holder for one employee's profile: identity, contact details, post, shop, roles,
 * work type and leave and transfer status, exposed through plain getters and setters without any
 * checks. Unset int fields read 0, unset booleans false, and unset String and List fields null.
 */
package cn.dortemex.merchant.employee.model;

import java.io.Serializable;
import java.util.List;

/**
 * 员工信息类
 */
public class EmployeeInfo implements Serializable{

    /**
     * Fixed so that instances serialized earlier still deserialize; changing field names or types
     * can break that even with the same value.
     */
    private static final long serialVersionUID = -1294205988955612713L;

    private boolean isCanLeave;               //员工能否请离
    private boolean blackList;                //是否在黑名单

    private String name;                      //员工姓名
    private String contactPerson;             //联系人
    private String phoneNo;                   //员工手机号
    /**
     * No formatting or masking is applied; the getter returns the stored string as is.
     */
    private String idNumber;
    private String avatar;                    //员工头像url
    private String qq;                        //qq号
    private String weChatNo;                  //微信号码
    private String isCanLeaveMessage;         //不能请离的员工原因

    /**
     * Kept separately from employeeId, and nothing here links the two values.
     */
    private int accountId;
    private int employeeId;                   //员工Id
    private int postCode;                     //岗位编码
    private String postInfo;                  //岗位信息
    private int shopId;                       //员工关联店铺
    /**
     * getRoleIds returns this same list object, so changes through it alter this instance; it is
     * not kept in sync with rolesStr.
     */
    private List<Integer> roleIds;            //角色id
    private String rolesStr;                  //角色名
    /**
     * Stored independently of sexName; setting one does not update the other.
     */
    private int sex;
    private String sexName;

    /**
     * Paired with workTypeLevelCode, but the two are set separately and never checked against each
     * other.
     */
    private String workTypeCode;
    private int workTypeLevelCode;
    /**
     * Reads 0 until setTechId is called.
     */
    private int techId;
    private String contactTel;    //联系电话
    /**
     * Defaults to false until setVerified is called.
     */
    private boolean verified;
    private int remainJobHopTimes; //剩余调岗次数

    public int getTechId() {
        return techId;
    }
    public void setTechId(int techId) {
        this.techId = techId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * Under JavaBean naming, this getter and setCanLeave form the property "canLeave", not
     * "isCanLeave"; isCanLeaveMessage has its own pair.
     */
    public boolean isCanLeave() {
        return isCanLeave;
    }

    public void setCanLeave(boolean canLeave) {
        isCanLeave = canLeave;
    }

    public String getIsCanLeaveMessage() {
        return isCanLeaveMessage;
    }

    public void setIsCanLeaveMessage(String isCanLeaveMessage) {
        this.isCanLeaveMessage = isCanLeaveMessage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getPostCode() {
        return postCode;
    }

    public void setPostCode(int postCode) {
        this.postCode = postCode;
    }

    public String getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(String postInfo) {
        this.postInfo = postInfo;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Returns null when no roles were set, so callers must check before iterating.
     */
    public List<Integer> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }

    public String getRolesStr() {
        return rolesStr;
    }

    public void setRolesStr(String rolesStr) {
        this.rolesStr = rolesStr;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }

    /**
     * The code is a String while the level code is an int; the two are stored and returned without
     * conversion.
     */
    public String getWorkTypeCode() {
        return workTypeCode;
    }

    public void setWorkTypeCode(String workTypeCode) {
        this.workTypeCode = workTypeCode;
    }

    public int getWorkTypeLevelCode() {
        return workTypeLevelCode;
    }

    public void setWorkTypeLevelCode(int workTypeLevelCode) {
        this.workTypeLevelCode = workTypeLevelCode;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Reads 0 when never set.
     */
    public int getRemainJobHopTimes() {
        return remainJobHopTimes;
    }

    /**
     * Accepts any int, including negative values; nothing here clamps or decrements it.
     */
    public void setRemainJobHopTimes(int remainJobHopTimes) {
        this.remainJobHopTimes = remainJobHopTimes;
    }
}
