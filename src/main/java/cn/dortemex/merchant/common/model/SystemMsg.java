/*
 * Carries one pushed system message for a service engineer: its id, the engineer and certification
 * ids, push time and text, and read and deleted flags. Every accessor reads or writes one field
 * directly, with no checks or conversion. PushDate stays a String, so any date handling happens in
 * callers.
 */
package cn.dortemex.merchant.common.model;

public class SystemMsg {

    /**
     * ID
     */
    private int PKID;
    /**
     * 服务工程师ID
     */
    private int TechID;
    /**
     * 下发时间
     */
    private String PushDate;
    /**
     * 下发内容
     */
    private String PushMessage;
    /**
     * 认证ID
     */
    private int CertificateID;
    /**
     * 是否读取
     */
    private boolean Read;
    /**
     * 是否删除       boolean true 是
     */
    private boolean IsDeleted;


    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public int getPKID() {
        return this.PKID;
    }

    public void setTechID(int TechID) {
        this.TechID = TechID;
    }

    public int getTechID() {
        return this.TechID;
    }

    public void setPushDate(String PushDate) {
        this.PushDate = PushDate;
    }

    public String getPushDate() {
        return this.PushDate;
    }

    public void setPushMessage(String PushMessage) {
        this.PushMessage = PushMessage;
    }

    public String getPushMessage() {
        return this.PushMessage;
    }

    public void setCertificateID(int CertificateID) {
        this.CertificateID = CertificateID;
    }

    public int getCertificateID() {
        return this.CertificateID;
    }

    public void setRead(boolean Read) {
        this.Read = Read;
    }

    /**
     * Uses a get prefix rather than is for the boolean. A new object reads false here until
     * setRead(true) is called.
     */
    public boolean getRead() {
        return this.Read;
    }

    /**
     * Deleted is only a flag on this object; setting it to true removes nothing by itself.
     */
    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public boolean getIsDeleted() {
        return this.IsDeleted;
    }

}
