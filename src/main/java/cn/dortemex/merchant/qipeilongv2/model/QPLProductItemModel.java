/*
 * Describes one product line received remotely and covers both item shapes seen in the detail
 * sample. It also keeps three local values: a local store id, a selection flag and a submit
 * quantity. All remote values are Strings, including quantities, prices and the stock indicator.
 */
package cn.dortemex.merchant.qipeilongv2.model;

import java.io.Serializable;

public class QPLProductItemModel implements Serializable {
		private String ProductSourceRequirementName;        //配件分类
		private String ProductName;       		//商品名称
		private 	String Description;       		//描述
		private String OENo;       				//OE号
		private String Warranty;       			//质保
		private String Price;       				//价格
		private String Amount;       				//数量
		private String VenderName;       			//厂家名称
		private String InStockCount;           //是否有库存

	private String UID;						//本地库的UID
	/**
	 * Local state: select starts false and submitNum starts 0, and neither appears among the
	 * sample payload keys.
	 */
	private boolean select = false;	//本地记录是否被选择
	private int submitNum = 0;			//本地记录数量

	public String getProductSourceRequirementName () {
		return ProductSourceRequirementName;
	}

	public void setProductSourceRequirementName (String productSourceRequirementName) {
		ProductSourceRequirementName = productSourceRequirementName;
	}

	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	/**
	 * Never returns null: a null OENo is replaced by an empty string and stored, so after
	 * setOENo(null) both the getter and the field give "".
	 */
	public String getOENo() {
		if (OENo == null){
			OENo = "";
		}
		return OENo;
	}
	public void setOENo(String oENo) {
		OENo = oENo;
	}
	public String getWarranty() {
		return Warranty;
	}
	public void setWarranty(String warranty) {
		Warranty = warranty;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
    /**
     * A quantity kept as text; the detail sample shows values such as "4.0", so it must be parsed
     * as a decimal rather than an integer.
     */
    public String getAmount() {
        return Amount;
    }
    public void setAmount(String amount) {
        Amount = amount;
    }
    public String getVenderName() {
		return VenderName;
	}
	public void setVenderName(String venderName) {
		VenderName = venderName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getSubmitNum() {
		return submitNum;
	}

	public void setSubmitNum(int submitNum) {
		this.submitNum = submitNum;
	}

	public String getInStockCount() {
		return InStockCount;
	}

	public void setInStockCount(String inStockCount) {
		InStockCount = inStockCount;
	}

	public String getUID () {
		return UID;
	}

	public void setUID (String UID) {
		this.UID = UID;
	}
}
