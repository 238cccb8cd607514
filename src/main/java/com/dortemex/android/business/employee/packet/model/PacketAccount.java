/*
 * Holds one account record as plain private fields, each with a getter and a setter and no other
 * logic. Being Serializable, instances can be written into a Bundle or Intent extra whole. Nothing
 * here validates or links fields, so any combination of values set by a caller is kept as given.
 */
package com.dortemex.android.business.employee.packet.model;

import java.io.Serializable;

public class PacketAccount implements Serializable{

    private String AccountName;
    private String AccountNo;
    /**
     * AccountType and AccountTypeName are stored independently; nothing keeps the name in step
     * with the type.
     */
    private String AccountType;
    private String AccountTypeName;
    private String BranchOffice;
    private String City;
    private String CreatedBy;
    /**
     * Created and updated times stay as strings; no parsing or formatting happens in this class.
     */
    private String CreatedTime;
    /**
     * IsDefault and IsDeleted are primitives, so an object never given a value reports false for
     * both.
     */
    private boolean IsDefault;
    private boolean IsDeleted;
    /**
     * PKID and TechID are primitive ints, so an unset value reads as 0 rather than null.
     */
    private int PKID;
    private String Province;
    private String Remark;
    private int TechID;
    private String UpdatedBy;
    private String UpdatedTime;

    public String getAccountName() {
        return AccountName;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public String getAccountType() {
        return AccountType;
    }

    public String getAccountTypeName() {
        return AccountTypeName;
    }

    public String getBranchOffice() {
        return BranchOffice;
    }

    public String getCity() {
        return City;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    /**
     * The boolean getters use the get prefix rather than is, giving getIsDefault and getIsDeleted.
     */
    public boolean getIsDefault() {
        return IsDefault;
    }

    public boolean getIsDeleted() {
        return IsDeleted;
    }

    public int getPKID() {
        return PKID;
    }

    public String getProvince() {
        return Province;
    }

    public String getRemark() {
        return Remark;
    }

    public int getTechID() {
        return TechID;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }


    public void setAccountName(String AccountName) {
        this.AccountName = AccountName;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }

    public void setAccountType(String AccountType) {
        this.AccountType = AccountType;
    }

    public void setAccountTypeName(String AccountTypeName) {
        this.AccountTypeName = AccountTypeName;
    }

    public void setBranchOffice(String BranchOffice) {
        this.BranchOffice = BranchOffice;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setTechID(int TechID) {
        this.TechID = TechID;
    }

    public void setUpdatedBy(String UpdatedBy) {
        this.UpdatedBy = UpdatedBy;
    }

    public void setUpdatedTime(String UpdatedTime) {
        this.UpdatedTime = UpdatedTime;
    }
}
