/*
 * Serializable value object that pairs a display name with an image URL and carries two integer
 * counts; it has only accessors and no logic of its own.
 */
package com.dortemex.android.platform.takephoto.model;

import java.io.Serializable;

public class CheckImgModel implements Serializable {


  private String DisplayName;        //标注名称
  private String Url;                //图片地址
  private int bumpNum;               //碰撞点位数量
  private int damageNum;             //磨损点位数量

  public CheckImgModel() {
  }

  public int getBumpNum() {
    return bumpNum;
  }

  public int getDamageNum() {
    return damageNum;
  }

  public String getDisplayName() {
    return DisplayName;
  }

  public String getUrl() {
    return Url;
  }

  public void setBumpNum(int bumpNum) {
    this.bumpNum = bumpNum;
  }

  public void setDamageNum(int damageNum) {
    this.damageNum = damageNum;
  }

  public void setDisplayName(String displayName) {
    DisplayName = displayName;
  }

  public void setUrl(String url) {
    Url = url;
  }

  /**
   * Sets only the name and URL, so both counts stay at zero until their setters are called.
   */
  public CheckImgModel(String displayName, String url) {
    DisplayName = displayName;
    Url = url;
  }
}
