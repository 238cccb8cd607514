/*
 * Holds one product row for a list. It extends BaseTreeNode and implements MultiItemEntity and
 * Serializable, storing pricing, stock, tag, gift and activity data in mutable fields, most with
 * plain accessors. getListItemType is the only derived value: it picks the row's type code from
 * whether productList is set. Prices and most stock figures are kept as Strings exactly as
 * supplied and are never parsed here. Setters overwrite without validation, and list setters keep
 * the caller's list rather than copying it.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceProductGift;
import com.dortemex.android.business.adaptation.maintenance.model.ProductList;
import com.dortemex.android.business.adaptation.maintenance.model.SmallWarehouseTime;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base.BaseTreeNode;

import java.io.Serializable;
import java.util.List;

public class TireDetailModel extends BaseTreeNode implements Serializable, MultiItemEntity {

  /**
   * Returns 1 when productList is non-null and 0 otherwise, and no other field affects the result.
   * For example, a model given a ProductList through setProductList reports 1, a freshly
   * constructed one reports 0, and calling setProductList(null) turns the row back into type 0.
   */
  @Override
  public int getListItemType() {
    if (getProductList() != null) {
      return 1;
    }
    return 0;
  }

  public String getNoVipBcContent() {
    return noVipBcContent;
  }

  public void setNoVipBcContent(String noVipBcContent) {
    this.noVipBcContent = noVipBcContent;
  }

  public String getNoVipBcPrice() {
    return noVipBcPrice;
  }

  public void setNoVipBcPrice(String noVipBcPrice) {
    this.noVipBcPrice = noVipBcPrice;
  }

  public String getNoVipBcUrl() {
    return noVipBcUrl;
  }

  public void setNoVipBcUrl(String noVipBcUrl) {
    this.noVipBcUrl = noVipBcUrl;
  }

  /**
   * The four noVipBc values are independent fields: this flag is returned as stored, and nothing
   * checks whether the matching content, price or url has been set.
   */
  public boolean getIsNoVipShowBc() {
    return isNoVipShowBc;
  }

  public void setIsNoVipShowBc(boolean isNoVipShowBc) {
    this.isNoVipShowBc = isNoVipShowBc;
  }

  /**
   * takePriceModel and the String takePrice are separate fields, and setting one leaves the other
   * unchanged.
   */
  public TakePriceModel getTakePriceModel() {
    return takePriceModel;
  }

  public void setTakePriceModel(TakePriceModel takePriceModel) {
    this.takePriceModel = takePriceModel;
  }

  public int getTagType() {
    return tagType;
  }

  public void setTagType(int tagType) {
    this.tagType = tagType;
  }


  public SmallWarehouseTime getSmallWarehouseTime() {
    return smallWarehouseTime;
  }

  public void setSmallWarehouseTime(SmallWarehouseTime smallWarehouseTime) {
    this.smallWarehouseTime = smallWarehouseTime;
  }

  public String getTakePrice() {
    return takePrice;
  }

  public void setTakePrice(String takePrice) {
    this.takePrice = takePrice;
  }

  public int getDisplayCount() {
    return displayCount;
  }

  public void setDisplayCount(int displayCount) {
    this.displayCount = displayCount;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  /**
   * warehouseStock and capitalStock are Strings passed through unchanged, while allotStock is an
   * int, so any numeric use of the first two needs parsing by the caller.
   */
  public String getWarehouseStock() {
    return warehouseStock;
  }

  public void setWarehouseStock(String warehouseStock) {
    this.warehouseStock = warehouseStock;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }


  /**
   * stockout gets its getter, isStockout, at the end of the class; it defaults to false.
   */
  public void setStockout(boolean stockout) {
    this.stockout = stockout;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getCapitalStock() {
    return capitalStock;
  }

  public void setCapitalStock(String capitalStock) {
    this.capitalStock = capitalStock;
  }

  public int getDistribution() {
    return distribution;
  }

  public void setDistribution(int distribution) {
    this.distribution = distribution;
  }

  public int getAllotStock() {
    return allotStock;
  }

  public void setAllotStock(int allotStock) {
    this.allotStock = allotStock;
  }

  public boolean isStarProduct() {
    return starProduct;
  }

  public void setStarProduct(boolean starProduct) {
    this.starProduct = starProduct;
  }


  public void setUseful(boolean useful) {
    isUseful = useful;
  }

  public boolean isUseful() {
    return isUseful;
  }

  private List<String> activityTypeList;

  // 是否是缺货商品
  private boolean stockout;

  /**
   * productGiftList (MaintenanceProductGift) and giftActivityList (GiftActivityModel) are kept as
   * two separate lists, and neither is derived from the other.
   */
  private List<MaintenanceProductGift> productGiftList;

  private String productId;

  /**
   * 货币符号
   */
  private String currency;

  /**
   * 原价(元)
   */
  private String originalPrice;

  /**
   * 折扣价格
   */
  private String price;

  private String takePrice;

  /**
   * 优惠类型
   */
  private int discountType;

  private String pid;

  /**
   * Boxed Integer that stays null until set, so getPriceType can return null and needs a null
   * check before unboxing to int.
   */
  private Integer priceType;

  private String displayName;

  private String shuXing5;

  /**
   * Starts at 2, not 0, so a model that never receives setDisplayCount reports 2.
   */
  private int displayCount = 2;

  private int distribution;

  private String warehouseStock;//小仓库库存信息

  private String capitalStock;//总部仓库信息

  private int allotStock;//调拨库存数量

  private String imageUrl;

  private boolean isUseful;

  private List<TireTabModel> cpTabs;

  private SmallWarehouseTime smallWarehouseTime;

  private boolean isChecked;

  private int tagType;

  private int externalPurchase;

  /**
   * 是否明星商品
   */
  private boolean starProduct;

  private TakePriceModel takePriceModel;

  private boolean isNoVipShowBc;

  private String noVipBcContent;

  private String noVipBcPrice;

  private String noVipBcUrl;

  private String memberPlusPrice;

  private List<GiftActivityModel> giftActivityList;

  public List<GiftActivityModel> getGiftActivityList() {
    return giftActivityList;
  }

  public void setGiftActivityList(List<GiftActivityModel> giftActivityList) {
    this.giftActivityList = giftActivityList;
  }

  public ProductList getProductList() {
    return productList;
  }

  public void setProductList(ProductList productList) {
    this.productList = productList;
  }

  /**
   * Whether this field is null decides the code returned by getListItemType.
   */
  private ProductList productList;

  public int getExternalPurchase() {
    return externalPurchase;
  }

  public void setExternalPurchase(int externalPurchase) {
    this.externalPurchase = externalPurchase;
  }

  public List<TireTabModel> getCpTabs() {
    return cpTabs;
  }

  public void setCpTabs(List<TireTabModel> cpTabs) {
    this.cpTabs = cpTabs;
  }

  public List<MaintenanceProductGift> getProductGiftList() {
    return productGiftList;
  }

  public void setProductGiftList(List<MaintenanceProductGift> productGiftList) {
    this.productGiftList = productGiftList;
  }

  public String getShuXing5() {
    return shuXing5;
  }

  public void setShuXing5(String shuXing5) {
    this.shuXing5 = shuXing5;
  }

  public int getDiscountType() {
    return discountType;
  }

  public void setDiscountType(int discountType) {
    this.discountType = discountType;
  }

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }


  public Integer getPriceType() {
    return priceType;
  }

  public void setPriceType(Integer priceType) {
    this.priceType = priceType;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getOriginalPrice() {
    return originalPrice;
  }

  public void setOriginalPrice(String originalPrice) {
    this.originalPrice = originalPrice;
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

  public List<String> getActivityTypeList() {
    return activityTypeList;
  }

  public void setActivityTypeList(List<String> activityTypeList) {
    this.activityTypeList = activityTypeList;
  }

  public boolean isStockout() {
    return stockout;
  }

}
