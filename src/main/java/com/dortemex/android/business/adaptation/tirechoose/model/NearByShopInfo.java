/*
 * Mutable Serializable holder for one shop's record: identity, address, two contact phones,
 * distance, a stock quantity, a pid and selection state. Each field is read and written only
 * through its own getter and setter, with no checks and no links between fields, so callers must
 * keep related values consistent. Two fields have defaults at construction: checked starts false
 * and selectedQuantity starts at 1.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;

/**
 * 附近门店信息
 */
public class NearByShopInfo implements Serializable {
  private String address;

  private int shopId;

  private String shopName;

  private boolean haveTrasfer;

  /**
   * distanceStr and the int distance are stored separately, and neither setter updates the other,
   * so changing one leaves the other stale unless the caller also sets it.
   */
  private String distanceStr;

  private int distance;

  /**
   * Accepts any int, and nothing here compares it with selectedQuantity.
   */
  private int quantity;

  private String pid;

  private String superintendentPhone;

  private String externalPhone;

  private boolean checked;

  /**
   * Starts at 1 rather than 0, so a new record already counts one selected unit before
   * setSelectedQuantity is called.
   */
  private int selectedQuantity = 1;

  public String getAddress() {
    return address;
  }

  public int getDistance() {
    return distance;
  }

  public String getDistanceStr() {
    return distanceStr;
  }

  public String getExternalPhone() {
    return externalPhone;
  }

  public String getPid() {
    return pid;
  }

  public int getQuantity() {
    return quantity;
  }

  public int getSelectedQuantity() {
    return selectedQuantity;
  }

  public int getShopId() {
    return shopId;
  }

  public String getShopName() {
    return shopName;
  }

  public String getSuperintendentPhone() {
    return superintendentPhone;
  }

  public boolean isChecked() {
    return checked;
  }

  public boolean isHaveTrasfer() {
    return haveTrasfer;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public void setDistanceStr(String distanceStr) {
    this.distanceStr = distanceStr;
  }

  public void setExternalPhone(String externalPhone) {
    this.externalPhone = externalPhone;
  }

  public void setHaveTrasfer(boolean haveTrasfer) {
    this.haveTrasfer = haveTrasfer;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setSelectedQuantity(int selectedQuantity) {
    this.selectedQuantity = selectedQuantity;
  }

  public void setShopId(int shopId) {
    this.shopId = shopId;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public void setSuperintendentPhone(String superintendentPhone) {
    this.superintendentPhone = superintendentPhone;
  }

}
