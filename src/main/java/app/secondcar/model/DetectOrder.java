/*
 * Data bean for a detect order holding its id, shopId, carNo, vinCode, engineNo, registeredDate
 * and imageUrl, all exposed through plain get/set pairs with no validation.
 */
package app.secondcar.model;

public class DetectOrder {

  /**
   * detectOrderId : string shopId : 0 carNo : string vinCode : string engineNo : string
   * registeredDate : string imageUrl : string
   */

  private String detectOrderId;
  /**
   * Primitive int, so it reads 0 when never set, while the String fields read null.
   */
  private int shopId;
  private String carNo;
  private String vinCode;
  private String engineNo;
  /**
   * Kept as a plain String; no date parsing or format check is done here.
   */
  private String registeredDate;
  private String imageUrl;

  public String getCarNo() {
    return carNo;
  }

  public String getDetectOrderId() {
    return detectOrderId;
  }

  public String getEngineNo() {
    return engineNo;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getRegisteredDate() {
    return registeredDate;
  }

  public int getShopId() {
    return shopId;
  }

  public String getVinCode() {
    return vinCode;
  }

  public void setCarNo(String carNo) {
    this.carNo = carNo;
  }

  public void setDetectOrderId(String detectOrderId) {
    this.detectOrderId = detectOrderId;
  }

  public void setEngineNo(String engineNo) {
    this.engineNo = engineNo;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setRegisteredDate(String registeredDate) {
    this.registeredDate = registeredDate;
  }

  public void setShopId(int shopId) {
    this.shopId = shopId;
  }

  public void setVinCode(String vinCode) {
    this.vinCode = vinCode;
  }

}
