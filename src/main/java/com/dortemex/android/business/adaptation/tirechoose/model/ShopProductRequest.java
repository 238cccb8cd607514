/*
 * Bundles a requesting person's id and name, a source shop id and a list of NearByShopProduct
 * entries; unlike most models here it does not implement Serializable.
 */
package com.dortemex.android.business.adaptation.tirechoose.model;

import java.util.List;

public class ShopProductRequest {

  private int reqPersonId;

  private String reqPerson;

  private int sourceShopId;

  public List<NearByShopProduct> getProducts() {
    return products;
  }

  public String getReqPerson() {
    return reqPerson;
  }

  public int getReqPersonId() {
    return reqPersonId;
  }

  public int getSourceShopId() {
    return sourceShopId;
  }

  /**
   * Keeps the given list itself, not a copy, so later changes to that list show through
   * getProducts.
   */
  public void setProducts(List<NearByShopProduct> products) {
    this.products = products;
  }

  public void setReqPerson(String reqPerson) {
    this.reqPerson = reqPerson;
  }

  public void setReqPersonId(int reqPersonId) {
    this.reqPersonId = reqPersonId;
  }

  public void setSourceShopId(int sourceShopId) {
    this.sourceShopId = sourceShopId;
  }

  private List<NearByShopProduct> products;

}
