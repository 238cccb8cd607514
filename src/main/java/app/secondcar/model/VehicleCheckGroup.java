/*
 * Data bean for a group of inspection items under one vehicleCheckCode and vehicleCheckName, with
 * an exceptionNum value kept as a String, a completed flag and the CheckItem list.
 */
package app.secondcar.model;

import java.util.List;

public class VehicleCheckGroup {

  /**
   * checkItem : [] vehicleCheckCode : string completed : true
   */

  private String vehicleCheckCode;
  private String vehicleCheckName;
  /**
   * Not among the keys in the class comment; stored as a String, so it is not parsed or summed
   * here.
   */
  private String exceptionNum;
  private boolean completed;
  /**
   * May be null; the getter returns the field as is.
   */
  private List<CheckItem> checkItem;

  public List<CheckItem> getCheckItem() {
    return checkItem;
  }

  public String getExceptionNum() {
    return exceptionNum;
  }

  public String getVehicleCheckCode() {
    return vehicleCheckCode;
  }

  public String getVehicleCheckName() {
    return vehicleCheckName;
  }

  public boolean isCompleted() {
    return completed;
  }

  public void setCheckItem(List<CheckItem> checkItem) {
    this.checkItem = checkItem;
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public void setExceptionNum(String exceptionNum) {
    this.exceptionNum = exceptionNum;
  }

  public void setVehicleCheckCode(String vehicleCheckCode) {
    this.vehicleCheckCode = vehicleCheckCode;
  }

  public void setVehicleCheckName(String vehicleCheckName) {
    this.vehicleCheckName = vehicleCheckName;
  }

}
