/*
 * Serializable record of one tire-size string, a front/rear flag and an optional Tag.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;

public class TireData implements Serializable {
  /**
   * 胎圈
   */
  private String tireSize;

  /**
   * 0-后轮 1-前轮
   */
  private Boolean frontTireSize;

  public Tag getTag() {
    return tag;
  }

  public void setTag(Tag tag) {
    this.tag = tag;
  }

  private Tag tag;

  /**
   * Returns the boxed Boolean, which is null when never set; unboxing it straight to boolean then
   * throws NullPointerException.
   */
  public Boolean getFrontTireSize() {
    return frontTireSize;
  }

  public String getTireSize() {
    return tireSize;
  }

  public void setFrontTireSize(Boolean frontTireSize) {
    this.frontTireSize = frontTireSize;
  }

  public void setTireSize(String tireSize) {
    this.tireSize = tireSize;
  }

}
