/*
 * Holds one red packet record: ids, four money amounts, a total count and a remaining count, an
 * open flag, a time and a title. No method ties the amounts or counts together. Unlike several
 * sibling models, it does not implement Serializable.
 */
package cn.dortemex.merchant.common.model;

public class RedPacket {

    private int PKID;
    private int TechID;
    private int RedPacketID;
    private double TotalAmount;
    /**
     * PrevAmount, Amount and CurrentAmount are stored separately. Setting PrevAmount to 5 and
     * Amount to 3 leaves CurrentAmount at 0.0.
     */
    private double PrevAmount;
    private double Amount;
    private double CurrentAmount;
    private int TotalNumber;
    /**
     * LeftNumber is stored as given with no check against TotalNumber, so the holder accepts a
     * LeftNumber of 5 with a TotalNumber of 3.
     */
    private int LeftNumber;
    private boolean IsOpen;
    private String OperationTime;
    private String Title;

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

    public int getRedPacketID() {
        return RedPacketID;
    }

    public void setRedPacketID(int RedPacketID) {
        this.RedPacketID = RedPacketID;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public double getPrevAmount() {
        return PrevAmount;
    }

    public void setPrevAmount(double PrevAmount) {
        this.PrevAmount = PrevAmount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public double getCurrentAmount() {
        return CurrentAmount;
    }

    public void setCurrentAmount(double CurrentAmount) {
        this.CurrentAmount = CurrentAmount;
    }

    public int getTotalNumber() {
        return TotalNumber;
    }

    public void setTotalNumber(int TotalNumber) {
        this.TotalNumber = TotalNumber;
    }

    public int getLeftNumber() {
        return LeftNumber;
    }

    public void setLeftNumber(int LeftNumber) {
        this.LeftNumber = LeftNumber;
    }

    /**
     * Under JavaBeans naming, isOpen and setOpen expose a boolean property called open, not
     * IsOpen, even though the field is named IsOpen.
     */
    public boolean isOpen() {
        return IsOpen;
    }

    public void setOpen(boolean open) {
        IsOpen = open;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
