/*
 * Models one shop employee as exchanged through fastjson: identity and contact fields, activity
 * and certification codes, order counts, job roles, work types and a tip object, plus keyId,
 * channel and a selected flag. Accessors annotated with @JSONField bind to the exact JSON key
 * named, and the rest use the bean-style name derived from the method. Values are stored as given,
 * with no checks and no derived state between fields.
 */
package com.dortemex.android.business.base.model.employee;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class Employee implements Serializable {
    /**
     * Fixes the Java serialization version, so a serialized Employee stays readable after
     * compatible class changes instead of failing on a recomputed id.
     */
    private static final long serialVersionUID = 1L;

    private String ShopID;//门店Id
    private String QQ;//QQ
    private String WeChatNo;//微信号
    /**
     * The explicit 0 only restates the int default. IsActiveValue carries the status as text, and
     * the two fields are set separately and never kept in step here.
     */
    private int IsActive = 0;//员工状态
    private int IsCertificated;//是否认证
    private String CertificateTip ;  //技师认证相关描述
    private String IsActiveValue;//在职状态
    /**
     * PKID and EmployeeId are separate ints, both 0 until set, and nothing here keeps them equal.
     */
    private int PKID;//ID
    private int EmployeeId;
    private String EmployeeName;//姓名
    private String PhoneNo;//电话号
    private String Sex;//性别
    private String EmployeeNo;//工号
    private String ShopName;//门店名字
    /**
     * Counts are Strings, not numbers, so callers must parse them and handle null or non-numeric
     * text themselves.
     */
    private String DaliyCount;//日接单数
    private String MonthCount;//月接单数
    private String IDNumber;//身份证号码
    /**
     * Both lists are null until set. The setters store the caller's list reference, so later
     * changes the caller makes to that list show up here.
     */
    private List<JobRole> JobRoleList;//员工职务角色
    private List<WorkType> WorkTypeList;//工种列表
    private String NearestWorkOffTime;//最新离职时间
    private String Signature;//签名
    private String EmployeeType;//员工类型
    private String Url;//头像
    private int TechID;
    private int IsTuhuEmployee;//途虎员工
    /**
     * IsReceiveOrder and IsCertificated are int codes, while IsEnable and IsValid are booleans.
     * The class defines no meaning for any int code.
     */
    private int IsReceiveOrder;//是否可接单
    private boolean IsEnable;
    private int PowerType;
    private String Tips; // 该条记录的备注信息
    private boolean IsValid;//是否有效
    private String UserGuid;
    private boolean BlackList;
    private String UpdatePerson;
    private EmployeeTipInfo TipIfno;
    private int keyId;//自己定义的ID
    private String channel;
    private boolean selected;

    @JSONField(name = "CertificateTip")
    public String getCertificateTip() {
        return CertificateTip;
    }

    public String getChannel() {
        return channel;
    }

    @JSONField(name = "DaliyCount")
    public String getDaliyCount() {
        return DaliyCount;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    @JSONField(name = "EmployeeName")
    public String getEmployeeName() {
        return EmployeeName;
    }

    @JSONField(name ="EmployeeNo" )
    public String getEmployeeNo() {
        return EmployeeNo;
    }

    @JSONField(name = "EmployeeType")
    public String getEmployeeType() {
        return EmployeeType;
    }

    @JSONField(name = "IDNumber")
    public String getIDNumber() {
        return IDNumber;
    }

    @JSONField(name = "IsActive")
    public int getIsActive() {
        return IsActive;
    }

    public String getIsActiveValue() {
        return IsActiveValue;
    }

    @JSONField(name = "IsCertificated")
    public int getIsCertificated() {
        return IsCertificated;
    }

    public boolean getIsEnable() {
        return IsEnable;
    }

    @JSONField(name = "IsReceiveOrder")
    public int getIsReceiveOrder() {
        return IsReceiveOrder;
    }

    public int getIsTuhuEmployee() {
        return IsTuhuEmployee;
    }

    @JSONField(name = "JobRoleList")
    public List<JobRole> getJobRoleList() {
        return JobRoleList;
    }

    public int getKeyId() {
        return keyId;
    }

    @JSONField(name = "MonthCount")
    public String getMonthCount() {
        return MonthCount;
    }

    @JSONField(name = "NearestWorkOffTime")
    public String getNearestWorkOffTime() {
        return NearestWorkOffTime;
    }

    @JSONField(name = "PKID")
    public int getPKID() {
        return PKID;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    @JSONField(name = "PowerType")
    public int getPowerType() {
        return PowerType;
    }

    @JSONField(name = "QQ")
    public String getQQ() {
        return QQ;
    }

    @JSONField(name = "Sex")
    public String getSex() {
        return Sex;
    }

    @JSONField(name = "ShopID")
    public String getShopID() {
        return ShopID;
    }

    @JSONField(name = "ShopName")
    public String getShopName() {
        return ShopName;
    }

    @JSONField(name = "Signature")
    public String getSignature() {
        return Signature;
    }

    @JSONField(name = "TechID")
    public int getTechID() {
        return TechID;
    }

    public EmployeeTipInfo getTipIfno() {
        return TipIfno;
    }

    public String getTips() {
        return Tips;
    }

    @JSONField(name = "UpdatePerson")
    public String getUpdatePerson() {
        return UpdatePerson;
    }

    @JSONField(name = "Url")
    public String getUrl() {
        return Url;
    }

    @JSONField(name = "UserGuid")
    public String getUserGuid() {
        return UserGuid;
    }

    @JSONField(name = "WeChatNo")
    public String getWeChatNo() {
        return WeChatNo;
    }

    @JSONField(name = "WorkTypeList")
    public List<WorkType> getWorkTypeList() {
        return WorkTypeList;
    }

    /**
     * The method names alone would give the bean property blackList. isBlackList and setBlackList
     * are both pinned to the key BlackList.
     */
    @JSONField(name = "BlackList")
    public boolean isBlackList() {
        return BlackList;
    }

    /**
     * Defaults to false. The annotation keeps its key lowercase as selected on both this getter
     * and setSelected.
     */
    @JSONField(name = "selected")
    public boolean isSelected() {
        return selected;
    }

    /**
     * The method name alone would give the bean property valid. The annotation pins both this
     * getter and setValid to the key IsValid.
     */
    @JSONField(name = "IsValid")
    public boolean isValid() {
        return IsValid;
    }

    @JSONField(name = "BlackList")
    public void setBlackList(boolean blackList) {
        BlackList = blackList;
    }

    public void setCertificateTip(String certificateTip) {
        CertificateTip = certificateTip;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDaliyCount(String daliyCount) {
        DaliyCount = daliyCount;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public void setEmployeeNo(String employeeNo) {
        EmployeeNo = employeeNo;
    }

    public void setEmployeeType(String employeeType) {
        EmployeeType = employeeType;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public void setIsActiveValue(String isActiveValue) {
        IsActiveValue = isActiveValue;
    }

    public void setIsCertificated(int isCertificated) {
        IsCertificated = isCertificated;
    }

    public void setIsEnable(boolean isEnable) {
        IsEnable = isEnable;
    }

    public void setIsReceiveOrder(int isReceiveOrder) {
        IsReceiveOrder = isReceiveOrder;
    }

    @JSONField(name = "IsTuhuEmployee")
    public void setIsTuhuEmployee(int isTuhuEmployee) {
        IsTuhuEmployee = isTuhuEmployee;
    }

    @JSONField(name = "JobRoleList")
    public void setJobRoleList(List<JobRole> jobRoleList) {
        JobRoleList = jobRoleList;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setMonthCount(String monthCount) {
        MonthCount = monthCount;
    }

    public void setNearestWorkOffTime(String nearestWorkOffTime) {
        NearestWorkOffTime = nearestWorkOffTime;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    @JSONField(name = "PhoneNo")
    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    @JSONField(name = "PowerType")
    public void setPowerType(int powerType) {
        PowerType = powerType;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    @JSONField(name = "selected")
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @JSONField(name = "Sex")
    public void setSex(String sex) {
        Sex = sex;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    @JSONField(name = "TechID")
    public void setTechID(int techID) {
        this.TechID = techID;
    }

    public void setTipIfno(EmployeeTipInfo tipIfno) {
        TipIfno = tipIfno;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    @JSONField(name = "IsValid")
    public void setValid(boolean valid) {
        IsValid = valid;
    }

    public void setUpdatePerson(String updatePerson) {
        UpdatePerson = updatePerson;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @JSONField(name = "UserGuid")
    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setWeChatNo(String weChatNo) {
        WeChatNo = weChatNo;
    }

    @JSONField(name = "WorkTypeList")
    public void setWorkTypeList(List<WorkType> workTypeList) {
        WorkTypeList = workTypeList;
    }
}
