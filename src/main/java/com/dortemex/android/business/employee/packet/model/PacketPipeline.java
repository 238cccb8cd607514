/*
 * Holds one wallet ledger entry as plain private fields with getters and setters and no logic.
 * PacketPipelineAdapter reads four of them per row: the remark, the operation time, the colour
 * string and the formatted change text. The numeric balance fields are kept alongside but are not
 * used by that adapter. Being Serializable, an entry can be placed in a Bundle or Intent extra
 * whole.
 */
package com.dortemex.android.business.employee.packet.model;

import java.io.Serializable;

public class PacketPipeline implements Serializable{

    private String AccountTypeName;
    private String AccountingDate;
    /**
     * The numeric change is held apart from StrChangeMoney; setting one does not update the other.
     */
    private double ChangeMoney;
    /**
     * A colour string that PacketPipelineAdapter passes to Color.parseColor; a null or unparsable
     * value makes that row use a fallback colour.
     */
    private String ChangeMoneyColor;
    private String ChangeType;
    /**
     * PrevMoney, ChangeMoney and CurrentMoney are separate doubles; nothing here checks that the
     * previous balance plus the change equals the current one.
     */
    private double CurrentMoney;
    /**
     * Kept as text and shown unchanged by the adapter.
     */
    private String OperationTime;
    private String Operator;
    private int PKID;
    private double PrevMoney;
    private String Remark;
    private String Status;
    /**
     * This string, not ChangeMoney, is what the adapter displays, so any sign or currency
     * formatting must already be in it.
     */
    private String StrChangeMoney;
    private int TechID;
    /**
     * Stored per entry; no code in this class reads or derives it.
     */
    private int TotalCount;
    private int WalletID;

    public String getAccountTypeName() {
        return AccountTypeName;
    }

    public String getAccountingDate() {
        return AccountingDate;
    }

    public double getChangeMoney() {
        return ChangeMoney;
    }

    public String getChangeMoneyColor() {
        return ChangeMoneyColor;
    }

    public String getChangeType() {
        return ChangeType;
    }

    public double getCurrentMoney() {
        return CurrentMoney;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public String getOperator() {
        return Operator;
    }

    public int getPKID() {
        return PKID;
    }

    public double getPrevMoney() {
        return PrevMoney;
    }

    public String getRemark() {
        return Remark;
    }

    public String getStatus() {
        return Status;
    }

    public String getStrChangeMoney() {
        return StrChangeMoney;
    }

    public int getTechID() {
        return TechID;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public int getWalletID() {
        return WalletID;
    }

    public void setAccountTypeName(String AccountTypeName) {
        this.AccountTypeName = AccountTypeName;
    }

    public void setAccountingDate(String AccountingDate) {
        this.AccountingDate = AccountingDate;
    }

    public void setChangeMoney(double ChangeMoney) {
        this.ChangeMoney = ChangeMoney;
    }

    public void setChangeMoneyColor(String ChangeMoneyColor) {
        this.ChangeMoneyColor = ChangeMoneyColor;
    }

    public void setChangeType(String ChangeType) {
        this.ChangeType = ChangeType;
    }

    public void setCurrentMoney(double CurrentMoney) {
        this.CurrentMoney = CurrentMoney;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public void setOperator(String Operator) {
        this.Operator = Operator;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public void setPrevMoney(double PrevMoney) {
        this.PrevMoney = PrevMoney;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setStrChangeMoney(String StrChangeMoney) {
        this.StrChangeMoney = StrChangeMoney;
    }

    public void setTechID(int TechID) {
        this.TechID = TechID;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public void setWalletID(int WalletID) {
        this.WalletID = WalletID;
    }
}
