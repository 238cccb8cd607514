// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.bean;

/** Data of a confirmed refund. */
public class ReturnConfimBean {
    public String billsMID;
    public String billsTID;
    public String cardno;
    public String date;
    public String employeeid;
    public String itemid;
    public String merOrderId;
    public String money;
    public String orig_itemid;
    public String paydatetime;
    public String paytype;
    public String posno;
    public String refno;
    public String seqno;
}
