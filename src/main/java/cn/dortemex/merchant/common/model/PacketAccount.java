/*
 * Holds one account record linked to a TechID: IDs, account number, holder and type names, region
 * and branch, creation and update fields, a remark, and default and deleted flags. It is a
 * serializable bean with a setter and getter per field and no logic of its own. Times are Strings
 * and are never parsed here.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives the stream version from the class shape and
 * changing fields breaks reading older serialized objects.
 */
public class PacketAccount implements Serializable {
    /**
     * PKID and TechID read zero until set.
     */
    private int PKID;
    private int TechID;
    /**
     * Kept as a String, so leading zeros and long digit runs survive where an int would lose them.
     */
    private String AccountNo;
    private String AccountName;
    /**
     * AccountTypeName and AccountType are separate fields; setting one does not update the other.
     */
    private String AccountTypeName;
    private String AccountType;
    private String Province;
    private String City;
    private String BranchOffice;
    private String CreatedBy;
    /**
     * Creation and update times and authors are plain Strings filled from outside; nothing here
     * stamps them.
     */
    private String CreatedTime;
    private String UpdatedBy;
    private String UpdatedTime;

    private String Remark;
    /**
     * Both flags read false until set.
     */
    private boolean IsDefault;
    /**
     * Only a stored flag; the class does not drop or hide a record that has it set.
     */
    private boolean IsDeleted;


    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public int getPKID() {
        return PKID;
    }

    public void setTechID(int TechID) {
        this.TechID = TechID;
    }

    public int getTechID() {
        return TechID;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountName(String AccountName) {
        this.AccountName = AccountName;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountTypeName(String AccountTypeName) {
        this.AccountTypeName = AccountTypeName;
    }

    public String getAccountTypeName() {
        return AccountTypeName;
    }

    public void setAccountType(String AccountType) {
        this.AccountType = AccountType;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getProvince() {
        return Province;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCity() {
        return City;
    }

    public void setBranchOffice(String BranchOffice) {
        this.BranchOffice = BranchOffice;
    }

    public String getBranchOffice() {
        return BranchOffice;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setUpdatedBy(String UpdatedBy) {
        this.UpdatedBy = UpdatedBy;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedTime(String UpdatedTime) {
        this.UpdatedTime = UpdatedTime;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }

    /**
     * Named getIsDefault, as in Notice and JudgeFunctionOpenModel, while NoticeDetail uses the
     * isIsTop form.
     */
    public boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public boolean getIsDeleted() {
        return IsDeleted;
    }

}
