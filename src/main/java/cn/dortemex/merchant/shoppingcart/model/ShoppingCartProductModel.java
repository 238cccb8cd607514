/*
 * Holds one shopping cart line item: its identifiers, its names, prices kept as text, several
 * stock counts, the quantity in the cart and the quantity typed locally. It also keeps two
 * independent selection flags, one for normal mode and one for edit mode. Two instances count as
 * the same item when they share a shoppingCartProductId, and an activeStatus of 2 marks the item
 * as failed.
 */
package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;

public class ShoppingCartProductModel implements Serializable {
    private String productId;
    private String productName;//商品名称
    private String traderId;//货源标识
    private String warehouseId;//货源标识
    private String techName;// 商品PID
    private String productUrl;
    /**
     * Prices are kept as strings, and this class does no parsing, formatting or arithmetic on
     * them.
     */
    private String price;
    private String purchasePrice;// 最近一次采购价格
    private String activityPrice;//当前活动价
    private String remark;
    private String shippingInfo;

    private int activeStatus;//为2时表示失效商品
    private int externalStock;
    private int shopStock;//购物车外区域小仓库商品库存
    private int shoppingCartProductId;//购物车商品ID
    private int quoteItemId;
    private int nums;//当前购物车中商品数量
    private int smallWareHouseStock;// 购物车内区域小仓库商品库存
    private int localInputNum;//输入框输入的商品数量，为0时取nums
    /**
     * Defaults to true for every new instance until setSelfFlag changes it.
     */
    private boolean selfFlag = true;
    /**
     * Set apart from isLocalEditingChecked, so changing one selection flag leaves the other
     * unchanged.
     */
    private boolean checked;//是否选中
    private boolean isLocalEditingChecked;//编辑模式下的选中状态

    /**
     * Equality uses only shoppingCartProductId, so two items with the same cart id are equal even
     * if their other fields differ. This affects List.remove, contains and hash-based sets. The
     * getClass check means a subclass instance never equals a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShoppingCartProductModel that = (ShoppingCartProductModel) o;
        return shoppingCartProductId == that.shoppingCartProductId;
    }

    /**
     * Returning the cart id keeps hashCode consistent with equals, since equal objects always
     * share that id.
     */
    @Override
    public int hashCode() {
        return shoppingCartProductId;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getExternalStock() {
        return externalStock;
    }

    public void setExternalStock(int externalStock) {
        this.externalStock = externalStock;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public int getShopStock() {
        return shopStock;
    }

    public void setShopStock(int shopStock) {
        this.shopStock = shopStock;
    }

    public int getShoppingCartProductId() {
        return shoppingCartProductId;
    }

    public void setShoppingCartProductId(int shoppingCartProductId) {
        this.shoppingCartProductId = shoppingCartProductId;
    }

    public int getQuoteItemId() {
        return quoteItemId;
    }

    public void setQuoteItemId(int quoteItemId) {
        this.quoteItemId = quoteItemId;
    }

    public int getSmallWareHouseStock() {
        return smallWareHouseStock;
    }

    public void setSmallWareHouseStock(int smallWareHouseStock) {
        this.smallWareHouseStock = smallWareHouseStock;
    }

    public String getTechName() {
        return techName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    /**
     * Zero means nothing has been typed, so the cart quantity is returned instead: localInputNum 0
     * with nums 3 gives 3, while localInputNum 5 gives 5. Setting 0 therefore clears the typed
     * value.
     */
    public int getLocalInputNum() {
        return localInputNum == 0 ? nums : localInputNum;
    }

    public void setLocalInputNum(int localInputNum) {
        this.localInputNum = localInputNum;
    }

    public boolean getIsLocalEditingChecked() {
        return isLocalEditingChecked;
    }

    public void setIsLocalEditingChecked(boolean isLocalEditingChecked) {
        this.isLocalEditingChecked = isLocalEditingChecked;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(boolean selfFlag) {
        this.selfFlag = selfFlag;
    }

    public String getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(String shippingInfo) {
        this.shippingInfo = shippingInfo;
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


    /**
     * Only an activeStatus of exactly 2 counts as failed; every other value, including the default
     * 0, counts as non-failed.
     */
    public boolean getIsFailedProduct() {
        return activeStatus == 2;
    }
}
