/*
 * Holds one product row of a purchase order: name, unit price, OE number, count, image URL, and
 * product and purchase ids. It also carries received-quantity editing state. submitNum 0 means no
 * quantity chosen yet. The product adapter seeds it from waitToGoodsReceivedNum, then keeps it
 * between 1 and that number, and isSelect backs the row's checkbox.
 */
package com.dortemex.android.business.purchase.qpl.model;

import android.text.TextUtils;

import java.io.Serializable;

public class QPLProductModel implements Serializable {

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品单价
     */
    private String productPrice;

    /**
     * OE号
     */
    private String oeNo;
    /**
     * 商品数量
     */
    private String productCount;
    /**
     * 商品图片连接
     */
    private String ImgSrc;

    /**
     * 等待收货数量
     */
    private int waitToGoodsReceivedNum;

    /**
     * 提交数量
     */
    private int submitNum = 0;

    /**
     * 是否选择
     */
    private boolean isSelect;
    /**
     * 采购ProId
     */

    private String purProId;
    /**
     * 商品ID
     */

    private String productId;

    private String inStockCount;

    public String getImgSrc() {
        return ImgSrc;
    }

    /**
     * Replaces null with "" and stores it, so callers get an empty string instead of null; a "0"
     * is returned unchanged.
     */
    public String getInStockCount() {
        if (TextUtils.isEmpty(inStockCount)) {
            inStockCount = "";
        }
        return inStockCount;
    }

    /**
     * Same null-to-"" defaulting as getInStockCount.
     */
    public String getOeNo() {
        if (TextUtils.isEmpty(oeNo)) {
            oeNo = "";
        }
        return oeNo;
    }

    /**
     * Count and price are strings shown as given; nothing here parses them.
     */
    public String getProductCount() {
        return productCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getPurProId() {
        return purProId;
    }

    public int getSubmitNum() {
        return submitNum;
    }

    public int getWaitToGoodsReceivedNum() {
        return waitToGoodsReceivedNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setImgSrc(String imgSrc) {
        ImgSrc = imgSrc;
    }

    public void setInStockCount(String inStockCount) {
        this.inStockCount = inStockCount;
    }

    public void setOeNo(String oeNo) {
        this.oeNo = oeNo;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setPurProId(String purProId) {
        this.purProId = purProId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * No bounds are checked here; the 1 to waitToGoodsReceivedNum range is kept only by the
     * adapter's buttons.
     */
    public void setSubmitNum(int submitNum) {
        this.submitNum = submitNum;
    }

    public void setWaitToGoodsReceivedNum(int waitToGoodsReceivedNum) {
        this.waitToGoodsReceivedNum = waitToGoodsReceivedNum;
    }
}
