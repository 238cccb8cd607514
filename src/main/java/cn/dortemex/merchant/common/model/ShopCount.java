/*
 * Holds one bank account record for a shop: ids, a bank number and names, a card number, a short
 * bank name, two time stamps and an active flag. Everything except IsActive is a String, so ids
 * and times stay in whatever text form the caller supplies.
 */
package cn.dortemex.merchant.common.model;

public class ShopCount {

    private String PKID;
    private String ShopID;
    private String BankNo;
    private String OpeningBank;
    private String OpeningName;
    private String BankCardNumber;
    private String BankSimpleName;
    /**
     * CreateDateTime and LastDateTime are plain text, and the class neither parses nor orders
     * them.
     */
    private String CreateDateTime;
    private String LastDateTime;
    /**
     * IsActive defaults to false, so a record built without a call to setIsActive reads as
     * inactive.
     */
    private boolean IsActive;

    public String getPKID() {
        return PKID;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public String getBankNo() {
        return BankNo;
    }

    public void setBankNo(String BankNo) {
        this.BankNo = BankNo;
    }

    public String getOpeningBank() {
        return OpeningBank;
    }

    public void setOpeningBank(String OpeningBank) {
        this.OpeningBank = OpeningBank;
    }

    public String getOpeningName() {
        return OpeningName;
    }

    public void setOpeningName(String OpeningName) {
        this.OpeningName = OpeningName;
    }

    public String getBankCardNumber() {
        return BankCardNumber;
    }

    public void setBankCardNumber(String BankCardNumber) {
        this.BankCardNumber = BankCardNumber;
    }

    public String getBankSimpleName() {
        return BankSimpleName;
    }

    public void setBankSimpleName(String BankSimpleName) {
        this.BankSimpleName = BankSimpleName;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String CreateDateTime) {
        this.CreateDateTime = CreateDateTime;
    }

    public String getLastDateTime() {
        return LastDateTime;
    }

    public void setLastDateTime(String LastDateTime) {
        this.LastDateTime = LastDateTime;
    }

    /**
     * JavaBeans introspection turns isIsActive into a property named isActive, so bean-based tools
     * see that name rather than IsActive.
     */
    public boolean isIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }
}
