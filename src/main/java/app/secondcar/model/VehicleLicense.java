/*
 * Data bean for vehicle license fields such as engineNumber, plateNumber, vin, owner, registerDate
 * and imageUrl, all public Strings with matching get/set methods. Two fields, vehicleCategoryCode
 * and customerServiceCode, start with preset values and have no accessors, so they are read and
 * written only through direct field access.
 */
package app.secondcar.model;

public class VehicleLicense {

  /**
   * vehicleCategoryCode : 38 engineNumber : string plateNumber : string vin : string
   * owner : string type : string address : string model : string registerDate : string issueDate :
   * string usage : string imageUrl : string customerServiceCode : 10086
   */

  public String engineNumber;
  public String plateNumber;
  public String vin;
  public String owner;
  public String type;
  public String address;
  public String model;
  /**
   * Both dates are plain Strings; no parsing or format check happens here.
   */
  public String registerDate;
  public String issueDate;
  public String usage;
  public String imageUrl;
  /**
   * Preset to the same value shown in the class comment, while every other field starts null.
   */
  public String vehicleCategoryCode = "38";
  public String customerServiceCode = "10086";

  public String getAddress() {
    return address;
  }

  public String getEngineNumber() {
    return engineNumber;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getIssueDate() {
    return issueDate;
  }

  public String getModel() {
    return model;
  }

  public String getOwner() {
    return owner;
  }

  public String getPlateNumber() {
    return plateNumber;
  }

  public String getRegisterDate() {
    return registerDate;
  }

  public String getType() {
    return type;
  }

  public String getUsage() {
    return usage;
  }

  public String getVin() {
    return vin;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setEngineNumber(String engineNumber) {
    this.engineNumber = engineNumber;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public void setPlateNumber(String plateNumber) {
    this.plateNumber = plateNumber;
  }

  public void setRegisterDate(String registerDate) {
    this.registerDate = registerDate;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUsage(String usage) {
    this.usage = usage;
  }

  public void setVin(String vin) {
    this.vin = vin;
  }

}
