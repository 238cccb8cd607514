package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;
import java.util.List;

/**
 * 采购单商品
 */
public class PurchaseProductModel implements Serializable {

    private String pid;
    private String pname;
    private String oeCode;
    private String price;
    private String currency;
    private int num;
    private int inStockNum;
    private String goodInfo;
    private String productSourceRequirementName;
    private List<String> docIds;
    private List<String> thOrderNo;

    public String getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public String getOeCode() {
        return oeCode;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public int getNum() {
        return num;
    }

    public int getInStockNum() {
        return inStockNum;
    }

    public String getGoodInfo() {
        return goodInfo;
    }

    public String getProductSourceRequirementName() {
        return productSourceRequirementName;
    }

    public List<String> getDocIds() {
        return docIds;
    }

    public List<String> getThOrderNo() {
        return thOrderNo;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setOeCode(String oeCode) {
        this.oeCode = oeCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setInStockNum(int inStockNum) {
        this.inStockNum = inStockNum;
    }

    public void setGoodInfo(String goodInfo) {
        this.goodInfo = goodInfo;
    }

    public void setProductSourceRequirementName(String productSourceRequirementName) {
        this.productSourceRequirementName = productSourceRequirementName;
    }

    public void setDocIds(List<String> docIds) {
        this.docIds = docIds;
    }

    public void setThOrderNo(List<String> thOrderNo) {
        this.thOrderNo = thOrderNo;
    }
}
