/*
 * Represents one cart line: server fields such as quantity, string prices, stock counts and owner
 * ids, plus two values kept only on the device, a local-editing check flag and a locally entered
 * quantity. Failure is not stored as a flag but is worked out from activeStatus, and the grouping
 * models use it to keep the item out of selection. Identity rests only on shoppingCartProductId,
 * which both equals and hashCode use. Two instances with the same id are therefore interchangeable
 * in sets, maps and list lookups, whatever their other fields hold.
 */
package com.dortemex.android.business.purchase.shoppingcart.model;

import java.io.Serializable;

public class ShoppingCartProductModel implements Serializable {

    //购物车产品ID
    private int shoppingCartProductId;
    //商品ID
    private String productId;
    //数量
    private int nums;
    //价格
    private String price;
    //活动价
    private String activityPrice;
    //商品名称
    private String productName;
    //商品图片地址
    private String productUrl;
    //是否选中了商品
    private boolean checked;
    //是否是自营商品
    private boolean selfFlag = true;
    //采买价
    private String purchasePrice;
    // 活动状态，2表示失效商品
    private int activeStatus;
    //备注
    private String remark;
    //小店铺库存
    private int shopStock;
    //小仓库库存
    private int smallWareHouseStock;
    //外仓库库存
    private int externalStock;
    //技师名称
    private String techName;
    //商户ID
    private String traderId;
    //仓库ID
    private String warehouseId;
    // 配送信息
    private String shippingInfo;
    //自定义，描述本地是否选中该商品
    private boolean isLocalEditingChecked;
    private int quoteItemId;
    //本地存入的数量，为0时取nums
    private int localInputNum;

    public int getLocalInputNum() {
        // A stored 0 means no local entry, so the server quantity is returned instead. Example:
        // nums 3 with nothing set gives 3, after setLocalInputNum(5) it gives 5, and setting 0
        // again falls back to 3.
        return localInputNum == 0 ? nums : localInputNum ;
    }

    public void setLocalInputNum(int localInputNum) {
        this.localInputNum = localInputNum;
    }

    public int getQuoteItemId() {
        return quoteItemId;
    }

    public void setQuoteItemId(int quoteItemId) {
        this.quoteItemId = quoteItemId;
    }

    //获取是否为失效商品
    public boolean getIsFailedProduct(){
        // Only activeStatus 2 counts as failed, and every other value, including the default 0, is
        // treated as a valid product.
        return (activeStatus == 2 );
    }

    /**
     * The grouping models read and write this flag when their isLocalEditing argument is true. It
     * is kept separate from checked, which serves the other mode.
     */
    public boolean getIsLocalEditingChecked() {
        return isLocalEditingChecked;
    }

    public void setIsLocalEditingChecked(boolean localEditingChecked) {
        isLocalEditingChecked = localEditingChecked;
    }

    public int getShoppingCartProductId() {
        return shoppingCartProductId;
    }

    public void setShoppingCartProductId(int shoppingCartProductId) {
        this.shoppingCartProductId = shoppingCartProductId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * The grouping models use this flag for selection when their isLocalEditing argument is false.
     */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Starts as true until set, unlike the other boolean fields, which start as false.
     */
    public boolean isSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(boolean selfFlag) {
        this.selfFlag = selfFlag;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getShopStock() {
        return shopStock;
    }

    public void setShopStock(int shopStock) {
        this.shopStock = shopStock;
    }

    public int getSmallWareHouseStock() {
        return smallWareHouseStock;
    }

    public void setSmallWareHouseStock(int smallWareHouseStock) {
        this.smallWareHouseStock = smallWareHouseStock;
    }

    public int getExternalStock() {
        return externalStock;
    }

    public void setExternalStock(int externalStock) {
        this.externalStock = externalStock;
    }

    public String getTechName() {
        return techName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(String shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals an instance of this
        // class, and the reverse also holds.
        if (o == null || getClass() != o.getClass()) return false;
        ShoppingCartProductModel that = (ShoppingCartProductModel) o;
        return shoppingCartProductId == that.shoppingCartProductId;
    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals, since equal ids always
        // give equal hashes.
        return shoppingCartProductId;
    }
}
