/*
 * Serializable price summary: a headline price and priceType, a list of TirePriceInfoModel entries
 * each with its own price and priceType, and a list of activity type strings.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;
import java.util.List;

public class TirePricePromotionModelV2 implements Serializable {
  private String price;
  private Integer priceType;
  /**
   * Nothing keeps the top-level price in step with these entries, and the setters store the given
   * lists themselves without copying.
   */
  private List<TirePriceInfoModel> priceInfoList;
  private List<String> activityTypeList;

  public List<String> getActivityTypeList() {
    return activityTypeList;
  }

  public String getPrice() {
    return price;
  }

  public List<TirePriceInfoModel> getPriceInfoList() {
    return priceInfoList;
  }

  public Integer getPriceType() {
    return priceType;
  }

  public void setActivityTypeList(List<String> activityTypeList) {
    this.activityTypeList = activityTypeList;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setPriceInfoList(List<TirePriceInfoModel> priceInfoList) {
    this.priceInfoList = priceInfoList;
  }

  public void setPriceType(Integer priceType) {
    this.priceType = priceType;
  }
}
