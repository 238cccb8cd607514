/*
 * Serializable holder for two text values, set and read through plain accessors with no conversion
 * or checks.
 */
package cn.dortemex.merchant.main.setting.model;

import java.io.Serializable;

public class CommissionInfoModel implements Serializable {

	/**
	 * commissionMoney : 已提交审核但未到账的金额
	 * reconciliationType : 支付排期：0:线上、1:线下，2:线下现金
	 */

	private String commissionMoney;
	/**
	 * Kept as text, so the numeric schedule codes listed above reach callers as strings such as
	 * "0".
	 */
	private String reconciliationType;

	public String getCommissionMoney() {
		return commissionMoney;
	}

	public void setCommissionMoney(String commissionMoney) {
		this.commissionMoney = commissionMoney;
	}

	public String getReconciliationType() {
		return reconciliationType;
	}

	public void setReconciliationType(String reconciliationType) {
		this.reconciliationType = reconciliationType;
	}
}
