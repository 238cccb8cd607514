/*
 * Holds one record of a money change: the amount before, the change, the amount after, who made it
 * and when, a status, and display strings for the change amount. Each field has only a plain
 * getter and setter, and no method derives one field from another. The caller that fills an
 * instance must keep the three amounts and their string and colour forms consistent. It implements
 * Serializable, so instances can pass through Java object streams.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the stream version id is computed from the class shape.
 * Adding, removing or renaming a field changes that id, and copies written before the change will
 * not read back.
 */
public class PacketPipeline implements Serializable{

    private int PKID;
    private int TechID;
    private int WalletID;
    private String ChangeType;
    /**
     * The three amounts are independent doubles, each 0.0 until set. Setting PrevMoney to 100 and
     * ChangeMoney to 20 leaves CurrentMoney at 0.0, not 120.
     */
    private double PrevMoney;
    private double ChangeMoney;
    private double CurrentMoney;
    private String Operator;
    private String OperationTime;
    private String AccountingDate;
    private String Remark;
    /**
     * TotalCount is an int held on each record and is 0 unless a caller sets it. Nothing here ties
     * it to how many records exist.
     */
    private int TotalCount;
    private String Status;
    private String AccountTypeName;
    /**
     * StrChangeMoney and ChangeMoneyColor are separate from ChangeMoney. Updating the double
     * refreshes neither string.
     */
    private String StrChangeMoney;
    private String ChangeMoneyColor;

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public int getTechID() {
        return TechID;
    }

    public void setTechID(int TechID) {
        this.TechID = TechID;
    }

    public int getWalletID() {
        return WalletID;
    }

    public void setWalletID(int WalletID) {
        this.WalletID = WalletID;
    }

    public String getChangeType() {
        return ChangeType;
    }

    public void setChangeType(String ChangeType) {
        this.ChangeType = ChangeType;
    }

    public double getPrevMoney() {
        return PrevMoney;
    }

    public void setPrevMoney(double PrevMoney) {
        this.PrevMoney = PrevMoney;
    }

    public double getChangeMoney() {
        return ChangeMoney;
    }

    public void setChangeMoney(double ChangeMoney) {
        this.ChangeMoney = ChangeMoney;
    }

    public double getCurrentMoney() {
        return CurrentMoney;
    }

    public void setCurrentMoney(double CurrentMoney) {
        this.CurrentMoney = CurrentMoney;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String Operator) {
        this.Operator = Operator;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public String getAccountingDate() {
        return AccountingDate;
    }

    public void setAccountingDate(String AccountingDate) {
        this.AccountingDate = AccountingDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getAccountTypeName() {
        return AccountTypeName;
    }

    public void setAccountTypeName(String AccountTypeName) {
        this.AccountTypeName = AccountTypeName;
    }

    public String getStrChangeMoney() {
        return StrChangeMoney;
    }

    public void setStrChangeMoney(String StrChangeMoney) {
        this.StrChangeMoney = StrChangeMoney;
    }

    public String getChangeMoneyColor() {
        return ChangeMoneyColor;
    }

    public void setChangeMoneyColor(String ChangeMoneyColor) {
        this.ChangeMoneyColor = ChangeMoneyColor;
    }
}
