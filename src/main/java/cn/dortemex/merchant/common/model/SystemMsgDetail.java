/*
 * Holds one pushed message with ids, a push date and text, a CertificateID, and read and deleted
 * flags.
 */
package cn.dortemex.merchant.common.model;

public class SystemMsgDetail
{

    private int PKID;
    private int TechID;
    private String PushDate;
    private String PushMessage;
    private int CertificateID;
    /**
     * Read and IsDeleted both default to false, so a new instance counts as unread and not deleted
     * until a setter changes them.
     */
    private boolean Read;
    private boolean IsDeleted;


    public void setPKID(int PKID)
    {
        this.PKID = PKID;
    }

    public int getPKID()
    {
        return PKID;
    }

    public void setTechID(int TechID)
    {
        this.TechID = TechID;
    }

    public int getTechID()
    {
        return TechID;
    }

    public void setPushDate(String PushDate)
    {
        this.PushDate = PushDate;
    }

    public String getPushDate()
    {
        return PushDate;
    }

    public void setPushMessage(String PushMessage)
    {
        this.PushMessage = PushMessage;
    }

    public String getPushMessage()
    {
        return PushMessage;
    }

    public void setCertificateID(int CertificateID)
    {
        this.CertificateID = CertificateID;
    }

    public int getCertificateID()
    {
        return CertificateID;
    }

    public void setRead(boolean Read)
    {
        this.Read = Read;
    }

    /**
     * Both boolean getters use a get prefix. JavaBeans accepts that for booleans and yields
     * properties named read and isDeleted.
     */
    public boolean getRead()
    {
        return Read;
    }

    public void setIsDeleted(boolean IsDeleted)
    {
        this.IsDeleted = IsDeleted;
    }

    public boolean getIsDeleted()
    {
        return IsDeleted;
    }

}
