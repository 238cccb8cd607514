/*
 * Data bean pairing a detect order and shop with one vehicle check's code, name and CheckItem
 * list, plus an int isSubmit value, all held through plain get/set pairs.
 */
package app.secondcar.model;

import java.util.List;

public class VehicleCheckSubmission {

  /**
   * detectOrderId : string vehicleCheckCode : string vehicleCheckName : string isSubmit : 0 shopId
   * : 0 checkItem : []
   */

  private String detectOrderId;
  private String vehicleCheckCode;
  private String vehicleCheckName;
  /**
   * An int rather than a boolean; the class comment shows 0 as its sample, and the field also
   * reads 0 until set.
   */
  private int isSubmit;
  private int shopId;
  /**
   * Holds the list reference passed to setCheckItem, so later changes to that list show up here.
   */
  private List<CheckItem> checkItem;

  public List<CheckItem> getCheckItem() {
    return checkItem;
  }

  public String getDetectOrderId() {
    return detectOrderId;
  }

  public int getIsSubmit() {
    return isSubmit;
  }

  public int getShopId() {
    return shopId;
  }

  public String getVehicleCheckCode() {
    return vehicleCheckCode;
  }

  public String getVehicleCheckName() {
    return vehicleCheckName;
  }

  public void setCheckItem(List<CheckItem> checkItem) {
    this.checkItem = checkItem;
  }

  public void setDetectOrderId(String detectOrderId) {
    this.detectOrderId = detectOrderId;
  }

  public void setIsSubmit(int isSubmit) {
    this.isSubmit = isSubmit;
  }

  public void setShopId(int shopId) {
    this.shopId = shopId;
  }

  public void setVehicleCheckCode(String vehicleCheckCode) {
    this.vehicleCheckCode = vehicleCheckCode;
  }

  public void setVehicleCheckName(String vehicleCheckName) {
    this.vehicleCheckName = vehicleCheckName;
  }

}
