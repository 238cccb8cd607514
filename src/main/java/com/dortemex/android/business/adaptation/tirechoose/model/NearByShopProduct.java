/*
 * Serializable holder for one product entry: a pid, a product name, a reason-type string and an
 * int count, each reached only through plain getters and setters.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;

public class NearByShopProduct implements Serializable {
  private String pid;

  private String proName;

  private String applyReasonType;

  /**
   * Defaults to 0 and takes any int; no range check is made here.
   */
  private int num;

  public String getApplyReasonType() {
    return applyReasonType;
  }

  public int getNum() {
    return num;
  }

  public String getPid() {
    return pid;
  }

  public String getProName() {
    return proName;
  }

  public void setApplyReasonType(String applyReasonType) {
    this.applyReasonType = applyReasonType;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setProName(String proName) {
    this.proName = proName;
  }

}
