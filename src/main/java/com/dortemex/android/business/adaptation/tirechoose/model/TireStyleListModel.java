/*
 * Serializable holder pairing a numeric code and a message with an ArrayList of TireData.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TireStyleListModel implements Serializable {
  private double code;

  /**
   * Declared as the concrete ArrayList, which is Serializable; getData returns this same list,
   * null until setData is called.
   */
  private ArrayList<TireData> data;

  private String message;

  public double getCode() {
    return code;
  }

  public ArrayList<TireData> getData() {
    return data;
  }

  public String getMessage() {
    return message;
  }

  public void setCode(double code) {
    this.code = code;
  }

  public void setData(ArrayList<TireData> data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }

}
