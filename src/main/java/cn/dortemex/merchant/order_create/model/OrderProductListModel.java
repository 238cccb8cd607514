/*
 * Serializable holder for a product list response: a description, ProductNum and ServiceNum as
 * strings, and a list of OrderProductPackageModel entries.
 */
package cn.dortemex.merchant.order_create.model;

import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductPackageModel;

import java.io.Serializable;
import java.util.List;

/** 
 * 保养Model 
 */
public class OrderProductListModel implements Serializable {
	

	private String Description;
	private String ProductNum;
	private String ServiceNum;
	/**
	 * The list is null until set and has no empty-list fallback, so callers must check for null
	 * before iterating.
	 */
	private List<OrderProductPackageModel> BaoYangProductList;
	
	public List<OrderProductPackageModel> getBaoYangProductList() {
		return BaoYangProductList;
	}
	public void setBaoYangProductList(
			List<OrderProductPackageModel> baoYangProductList) {
		BaoYangProductList = baoYangProductList;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getProductNum() {
		return ProductNum;
	}
	public void setProductNum(String productNum) {
		ProductNum = productNum;
	}
	public String getServiceNum() {
		return ServiceNum;
	}
	public void setServiceNum(String serviceNum) {
		ServiceNum = serviceNum;
	}
	
	
}
