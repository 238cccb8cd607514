/*
 * Serializable record of one product line on an order: identifiers, quantities, prices, fees,
 * payment and installation state, and stock and vendor details. Apart from two display strings
 * that start empty, every member is a plain accessor that stores or returns a field unchanged,
 * with no validation or derived values. Java derives the serialization ID from this class's
 * structure, so adding or removing members changes it, and previously serialized instances then
 * fail to deserialize. Money amounts mix double, int and boxed Long types, so callers must convert
 * them before combining.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class TireOrderProductV2 implements Serializable {
    private double AdditionalFee;
    private String CP_Remark;
    private String CarCode;
    private String CarName;
    /**
     * Read through isDeleted(); false until set.
     */
    private boolean Deleted;
    private String DisplayNum;
    private String ExtInfoStr;
    private String FUPID;
    /**
     * This and the next two "Is"-prefixed booleans are read through accessors without the extra
     * prefix, such as isDaiFa(), isInstallFeePaid() and isPaid(), and written through setDaiFa,
     * setInstallFeePaid and setPaid.
     */
    private boolean IsDaiFa;
    private boolean IsInstallFeePaid;
    private boolean IsPaid;
    /**
     * Time values in this class, such as LastUpdateTime, InstockDate, PaidDate and CreateDate, are
     * kept as raw strings, and nothing here parses or checks their format.
     */
    private String LastUpdateTime;
    private String Name;
    /**
     * Primitive int, so an unset count reads as 0 rather than as missing.
     */
    private int Num;
    private String OrderId;
    private String OrderListId;
    private String OrderNo;
    private int OrigProdId;
    /**
     * Stored as an opaque string; nothing here relates it to FUPID or OrigProdId.
     */
    private String PID;
    private String PaidVia;
    private String PurchaseStatus;
    private String Remark;
    private String Size;
    /**
     * Read through isStockOut(); false until set.
     */
    private boolean StockOut;
    private String Category;
    private double Cost;    //单品总成本
    /**
     * Stored independently of Num; nothing here keeps it at or below Num.
     */
    private int HCNum; // 已提货数量
    private boolean OnSale; // 是否在售
    /**
     * ServerFee, InstallFee and AdditionalFee are separate doubles, and no code here adds them
     * into any total.
     */
    private double ServerFee;
    private String PrimaryParentCategory; // 大类
    private String Vendor; // 供应商
    private double InstallFee;
    private String InstallFeePaidDate;   //安装费支付时间
    /**
     * Primitive int, so a line whose parent was never set reads 0.
     */
    private int ParentID;  //父ID
    private String InstockDate;
    private String PaidDate;   // 最后支付时间
    /**
     * Primitive int, 0 until set.
     */
    private int PKID;
    private String NodeNo; //组合商品的明细子ID（组合商品的part的唯一标识）
    /**
     * Read through isCanceled() and written through setCanceled().
     */
    private boolean isCanceled;
    /**
     * PromotionCode and Poid are primitive ints that read 0 until set.
     */
    private int PromotionCode;
    private int Poid;
    private double Discount; // 折扣
    /**
     * Starts as an empty string, so getDisplayUnit returns "" rather than null unless
     * setDisplayUnit stores null.
     */
    private String DisplayUnit="";

    private String CreateDate;
    /**
     * A boxed Long, unlike the double prices. It is null until set, and unboxing it to long then
     * throws NullPointerException.
     */
    private Long TotalPrice;
    /**
     * MarkedPrice and Price are stored separately; no code here derives one from the other or from
     * Discount.
     */
    private double MarkedPrice;
    private double Price;
    /**
     * Same empty-string default as DisplayUnit; it is unrelated to the numeric Price field.
     */
    private String DisplayPrice="";

    private int ProductType;
    /**
     * An int, so only whole amounts fit, while the other money fields are double;
     * setPromotionMoney takes an int too.
     */
    private int PromotionMoney;

    private String currency; // 货币符号
    private String WeekYear;
    private double PurchasePrice;   //进价
    private double Commission;  //提成
    /**
     * Stored as given; nothing here sums Discount across lines to produce it.
     */
    private double TotalDiscount;  //总折扣



    public double getAdditionalFee() {
        return this.AdditionalFee;
    }

    public String getCP_Remark() {
        return this.CP_Remark;
    }

    public String getCarCode() {
        return this.CarCode;
    }

    public String getCarName() {
        return this.CarName;
    }

    public String getCategory() {
        return this.Category;
    }

    public double getCommission() {
        return this.Commission;
    }

    public double getCost() {
        return this.Cost;
    }

    public String getCreateDate() {
        return this.CreateDate;
    }

    public String getCurrency() {
        return this.currency;
    }

    public double getDiscount() {
        return this.Discount;
    }

    public String getDisplayNum() {
        return DisplayNum;
    }

    public String getDisplayPrice() {
        return this.DisplayPrice;
    }

    public String getDisplayUnit() {
        return this.DisplayUnit;
    }

    public String getExtInfoStr() {
        return this.ExtInfoStr;
    }

    public String getFUPID() {
        return this.FUPID;
    }

    public int getHCNum() {
        return this.HCNum;
    }

    public double getInstallFee() {
        return this.InstallFee;
    }

    public String getInstallFeePaidDate() {
        return this.InstallFeePaidDate;
    }

    public String getInstockDate() {
        return this.InstockDate;
    }

    public String getLastUpdateTime() {
        return this.LastUpdateTime;
    }

    public double getMarkedPrice() {
        return this.MarkedPrice;
    }

    public String getName() {
        return this.Name;
    }

    public String getNodeNo() {
        return this.NodeNo;
    }

    public int getNum() {
        return this.Num;
    }

    public String getOrderId() {
        return this.OrderId;
    }

    public String getOrderListId() {
        return this.OrderListId;
    }

    public String getOrderNo() {
        return this.OrderNo;
    }

    public int getOrigProdId() {
        return this.OrigProdId;
    }

    public String getPID() {
        return this.PID;
    }

    public int getPKID() {
        return this.PKID;
    }

    public String getPaidDate() {
        return this.PaidDate;
    }

    public String getPaidVia() {
        return this.PaidVia;
    }

    public int getParentID() {
        return this.ParentID;
    }

    public int getPoid() {
        return this.Poid;
    }

    public double getPrice() {
        return this.Price;
    }

    public String getPrimaryParentCategory() {
        return this.PrimaryParentCategory;
    }

    public int getProductType() {
        return this.ProductType;
    }

    public int getPromotionCode() {
        return this.PromotionCode;
    }

    public int getPromotionMoney() {
        return this.PromotionMoney;
    }

    public double getPurchasePrice() {
        return this.PurchasePrice;
    }

    public String getPurchaseStatus() {
        return this.PurchaseStatus;
    }

    public String getRemark() {
        return this.Remark;
    }

    public double getServerFee() {
        return this.ServerFee;
    }

    public String getSize() {
        return this.Size;
    }

    public double getTotalDiscount() {
        return this.TotalDiscount;
    }

    /**
     * May return null; see the TotalPrice field.
     */
    public Long getTotalPrice() {
        return this.TotalPrice;
    }

    public String getVendor() {
        return this.Vendor;
    }

    public String getWeekYear() {
        return this.WeekYear;
    }

    public boolean isCanceled() {
        return this.isCanceled;
    }

    public boolean isDaiFa() {
        return this.IsDaiFa;
    }

    public boolean isDeleted() {
        return this.Deleted;
    }

    public boolean isInstallFeePaid() {
        return this.IsInstallFeePaid;
    }

    public boolean isOnSale() {
        return this.OnSale;
    }

    public boolean isPaid() {
        return this.IsPaid;
    }

    public boolean isStockOut() {
        return this.StockOut;
    }

    public void setAdditionalFee(double paramDouble) {
        this.AdditionalFee = paramDouble;
    }

    public void setCP_Remark(String paramString) {
        this.CP_Remark = paramString;
    }

    public void setCanceled(boolean paramBoolean) {
        this.isCanceled = paramBoolean;
    }

    public void setCarCode(String paramString) {
        this.CarCode = paramString;
    }

    public void setCarName(String paramString) {
        this.CarName = paramString;
    }

    public void setCategory(String paramString) {
        this.Category = paramString;
    }

    public void setCommission(double paramDouble) {
        this.Commission = paramDouble;
    }

    public void setCost(double paramDouble) {
        this.Cost = paramDouble;
    }

    public void setCreateDate(String paramString) {
        this.CreateDate = paramString;
    }

    public void setCurrency(String paramString) {
        this.currency = paramString;
    }

    public void setDaiFa(boolean paramBoolean) {
        this.IsDaiFa = paramBoolean;
    }

    public void setDeleted(boolean paramBoolean) {
        this.Deleted = paramBoolean;
    }

    public void setDiscount(double paramDouble) {
        this.Discount = paramDouble;
    }

    public void setDisplayNum(String displayNum) {
        DisplayNum = displayNum;
    }

    public void setDisplayPrice(String paramString) {
        this.DisplayPrice = paramString;
    }

    public void setDisplayUnit(String paramString) {
        this.DisplayUnit = paramString;
    }

    public void setExtInfoStr(String paramString) {
        this.ExtInfoStr = paramString;
    }

    public void setFUPID(String paramString) {
        this.FUPID = paramString;
    }

    public void setHCNum(int paramInt) {
        this.HCNum = paramInt;
    }

    public void setInstallFee(double paramDouble) {
        this.InstallFee = paramDouble;
    }

    public void setInstallFeePaid(boolean paramBoolean) {
        this.IsInstallFeePaid = paramBoolean;
    }

    public void setInstallFeePaidDate(String paramString) {
        this.InstallFeePaidDate = paramString;
    }

    public void setInstockDate(String paramString) {
        this.InstockDate = paramString;
    }

    public void setLastUpdateTime(String paramString) {
        this.LastUpdateTime = paramString;
    }

    public void setMarkedPrice(double paramDouble) {
        this.MarkedPrice = paramDouble;
    }

    public void setName(String paramString) {
        this.Name = paramString;
    }

    public void setNodeNo(String paramString) {
        this.NodeNo = paramString;
    }

    public void setNum(int paramInt) {
        this.Num = paramInt;
    }

    public void setOnSale(boolean paramBoolean) {
        this.OnSale = paramBoolean;
    }

    public void setOrderId(String paramString) {
        this.OrderId = paramString;
    }

    public void setOrderListId(String paramString) {
        this.OrderListId = paramString;
    }

    public void setOrderNo(String paramString) {
        this.OrderNo = paramString;
    }

    public void setOrigProdId(int paramInt) {
        this.OrigProdId = paramInt;
    }

    public void setPID(String paramString) {
        this.PID = paramString;
    }

    public void setPKID(int paramInt) {
        this.PKID = paramInt;
    }

    public void setPaid(boolean paramBoolean) {
        this.IsPaid = paramBoolean;
    }

    public void setPaidDate(String paramString) {
        this.PaidDate = paramString;
    }

    public void setPaidVia(String paramString) {
        this.PaidVia = paramString;
    }

    public void setParentID(int paramInt) {
        this.ParentID = paramInt;
    }

    public void setPoid(int paramInt) {
        this.Poid = paramInt;
    }

    public void setPrice(double paramDouble) {
        this.Price = paramDouble;
    }

    public void setPrimaryParentCategory(String paramString) {
        this.PrimaryParentCategory = paramString;
    }

    public void setProductType(int paramInt) {
        this.ProductType = paramInt;
    }

    public void setPromotionCode(int paramInt) {
        this.PromotionCode = paramInt;
    }

    public void setPromotionMoney(int paramInt) {
        this.PromotionMoney = paramInt;
    }

    public void setPurchasePrice(double paramDouble) {
        this.PurchasePrice = paramDouble;
    }

    public void setPurchaseStatus(String paramString) {
        this.PurchaseStatus = paramString;
    }

    public void setRemark(String paramString) {
        this.Remark = paramString;
    }

    public void setServerFee(double paramDouble) {
        this.ServerFee = paramDouble;
    }

    public void setSize(String paramString) {
        this.Size = paramString;
    }

    public void setStockOut(boolean paramBoolean) {
        this.StockOut = paramBoolean;
    }

    public void setTotalDiscount(double paramDouble) {
        this.TotalDiscount = paramDouble;
    }

    /**
     * Accepts a Long, so null can be stored.
     */
    public void setTotalPrice(Long paramDouble) {
        this.TotalPrice = paramDouble;
    }

    public void setVendor(String paramString) {
        this.Vendor = paramString;
    }

    public void setWeekYear(String paramString) {
        this.WeekYear = paramString;
    }
}
