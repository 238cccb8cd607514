/*
 * Serializable bean for one check point that owns a list of CheckPointDetailBean entries; equals
 * and hashCode both key on the check point code, so hash-based collections treat beans with the
 * same code as one.
 */
package com.dortemex.android.platform.takephoto.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description:轮胎检测的异常点位信息
 */

public class DefectPointDetailBean implements Serializable{

  private String CheckPointCode;
  private String CheckPointName;
  private List<CheckPointDetailBean> CheckPointDetail;

  public String getCheckPointCode() {
    return CheckPointCode;
  }

  public String getCheckPointName() {
    return CheckPointName;
  }

  public List<CheckPointDetailBean> getCheckPointDetail() {
    return CheckPointDetail;
  }

  public void setCheckPointCode(String CheckPointCode) {
    this.CheckPointCode = CheckPointCode;
  }

  public void setCheckPointName(String CheckPointName) {
    this.CheckPointName = CheckPointName;
  }

  public void setCheckPointDetail(List<CheckPointDetailBean> CheckPointDetail) {
    this.CheckPointDetail = CheckPointDetail;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    // same check point code counts as equal, otherwise fall back to identity
    if (obj instanceof DefectPointDetailBean && CheckPointCode != null
        && CheckPointCode.equals(((DefectPointDetailBean) obj).CheckPointCode))
      return true;
    return super.equals(obj);
  }

  /**
   * Matches equals: equal non-null codes give one hash, and a null code falls back to the identity
   * hash, so two null-code beans stay distinct; changing the code after the bean enters a HashSet
   * or HashMap leaves it under its old hash.
   */
  @Override
  public int hashCode() {
    return CheckPointCode == null ? super.hashCode() : CheckPointCode.hashCode();
  }
}
