/*
 * Holds one product line of an order: ids, name, price, ordered count, image, OE number, received
 * count, pending count, a selection flag, and submitNum, which counts the quantity being received.
 * The two counts use different types. inStockCount is a String, while waitToGoodsReceivedNum and
 * submitNum are ints that read as 0 when unset. getInStockCount and getOeNo replace null with ""
 * and store it back. Other getters return their fields as stored.
 */
package cn.dortemex.merchant.qipeilong.model;

import android.text.TextUtils;

import java.io.Serializable;

public class QPLProductModel implements Serializable {
    private String productId;
    private String productName;
    private String productPrice;
    private String productCount;
    private String ImgSrc;
    private String oeNo;
    /**
     * A String, unlike the int pending count next to it, so callers convert it themselves if they
     * need a number.
     */
    private String inStockCount;//已收货数量
    /**
     * A primitive int, so a missing value reads as 0 rather than null.
     */
    private int waitToGoodsReceivedNum;//待收货数量
    private boolean isSelect;//是否选择
    private String purProId;// 商品Id
    /**
     * The explicit 0 is the same as the int default, so a product starts with nothing entered to
     * receive.
     */
    private int submitNum = 0;//用来记录收货数量的

    public String getPurProId() {
        return purProId;
    }

    public void setPurProId(String purProId) {
        this.purProId = purProId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(int submitNum) {
        this.submitNum = submitNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getProductName() {
        return productName;
    }

    public String getInStockCount() {
        // Null becomes "", not "0" as in the detail model's prices. Code that parses this as a
        // number has to handle the empty string.
        if (TextUtils.isEmpty(inStockCount)) {
            inStockCount = "";
        }
        return inStockCount;
    }

    /**
     * Returns 0 when the value was never set.
     */
    public int getWaitToGoodsReceivedNum() {
        return waitToGoodsReceivedNum;
    }

    public void setWaitToGoodsReceivedNum(int waitToGoodsReceivedNum) {
        this.waitToGoodsReceivedNum = waitToGoodsReceivedNum;
    }

    public void setInStockCount(String inStockCount) {
        this.inStockCount = inStockCount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String imgSrc) {
        ImgSrc = imgSrc;
    }

    public String getOeNo() {
        // Like getInStockCount, this writes "" into the field, so after the first read oeNo is
        // never null.
        if (TextUtils.isEmpty(oeNo)) {
            oeNo = "";
        }
        return oeNo;
    }

    public void setOeNo(String oeNo) {
        this.oeNo = oeNo;
    }
}
