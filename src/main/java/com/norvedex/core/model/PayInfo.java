package com.norvedex.core.model;

/**
 * Every field is a String, so a shallow copy made through Cloneable shares only immutable values,
 * and changing a copy's fields leaves the source untouched. Implementing Cloneable makes
 * Object.clone copy rather than throw CloneNotSupportedException.
 */
public class PayInfo implements Cloneable {
	private String card_no = null; // 主账号
	private String bank_code = null; // 银行标识码
	private String ins_id_cd = null; // 机构标识码
	private String trans_code = null; // 交易类型
	private String trans_datetime = null; // 交易时间
	private String exp_date = null; // 有效期

	private String batch_no = null; // 批次
	private String term_ssn = null; // 交易流水
	private String reference = null; // 参考号

	private String auth_resp = null; // 应答码
	private String trans_amt = null; // 交易金额
	private String currcy_code = null; // 交易币种
	/**
	 * This field and trans_code carry the same note but are separate fields. Only this one is set
	 * by the ten-argument constructor.
	 */
	private String orderType = null; // 交易类型
	private String order_no = null; // 订单号

	private String merchant_id = null; // 商户号
	private String terminal_id = null; // 终端号

	private String mcht_name = null; // 商户名称
	private String branch_nm = null; // 分理处中文简称
	private String branch_cd = null; // 交易机构号

	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public PayInfo() {

	}

	/**
	 * Parameter order differs from field declaration order, and all ten are String, so swapped
	 * arguments compile without error. trans_amt, auth_resp, term_ssn, batch_no, trans_code,
	 * trans_datetime, mcht_name, branch_nm and branch_cd stay null until their setters are called.
	 */
	public PayInfo(String merchant_id, String terminal_id, String orderType, String order_no, String currcy_code,
			String card_no, String bank_code, String ins_id_cd, String reference, String exp_date) {
		this.merchant_id = merchant_id;
		this.terminal_id = terminal_id;
		this.orderType = orderType;
		this.order_no = order_no;
		this.currcy_code = currcy_code;
		this.card_no = card_no;
		this.bank_code = bank_code;
		this.ins_id_cd = ins_id_cd;
		this.reference = reference;
		this.exp_date = exp_date;
	}

	/**
	 * @return the auth_resp
	 */
	public String getAuth_resp() {
		return auth_resp;
	}

	/**
	 * @return the bank_code
	 */
	public String getBank_code() {
		return bank_code;
	}

	/**
	 * @return the batch_no
	 */
	public String getBatch_no() {
		return batch_no;
	}

	public String getBranch_cd() {
		return branch_cd;
	}

	public String getBranch_nm() {
		return branch_nm;
	}

	/**
	 * @return the card_no
	 */
	public String getCard_no() {
		return card_no;
	}

	/**
	 * @return the currcy_code
	 */
	public String getCurrcy_code() {
		return currcy_code;
	}

	public String getExp_date() {
		return exp_date;
	}

	/**
	 * @return the ins_id_cd
	 */
	public String getIns_id_cd() {
		return ins_id_cd;
	}

	public String getMcht_name() {
		return mcht_name;
	}

	/**
	 * @return the merchant_id
	 */
	public String getMerchant_id() {
		return merchant_id;
	}

	/**
	 * @return the orderType
	 */
	public String getOrderType() {
		return orderType;
	}

	/**
	 * @return the order_no
	 */
	public String getOrder_no() {
		return order_no;
	}

	/**
	 * @return the reference
	 */
	public String getReference() {
		return reference;
	}

	/**
	 * @return the term_ssn
	 */
	public String getTerm_ssn() {
		return term_ssn;
	}

	/**
	 * @return the terminal_id
	 */
	public String getTerminal_id() {
		return terminal_id;
	}

	/**
	 * @return the trans_amt
	 */
	public String getTrans_amt() {
		return trans_amt;
	}

	/**
	 * @return the trans_code
	 */
	public String getTrans_code() {
		return trans_code;
	}

	/**
	 * @return the trans_datetime
	 */
	public String getTrans_datetime() {
		return trans_datetime;
	}

	/**
	 * @param auth_resp
	 *            the auth_resp to set
	 */
	public void setAuth_resp(String auth_resp) {
		this.auth_resp = auth_resp;
	}

	/**
	 * @param bank_code
	 *            the bank_code to set
	 */
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	/**
	 * @param batch_no
	 *            the batch_no to set
	 */
	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}

	public void setBranch_cd(String branch_cd) {
		this.branch_cd = branch_cd;
	}

	public void setBranch_nm(String branch_nm) {
		this.branch_nm = branch_nm;
	}

	/**
	 * @param card_no
	 *            the card_no to set
	 */
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	/**
	 * @param currcy_code
	 *            the currcy_code to set
	 */
	public void setCurrcy_code(String currcy_code) {
		this.currcy_code = currcy_code;
	}

	/**
	 * @param exp_date
	 *            the exp_date to set
	 */
	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}

	/**
	 * @param ins_id_cd
	 *            the ins_id_cd to set
	 */
	public void setIns_id_cd(String ins_id_cd) {
		this.ins_id_cd = ins_id_cd;
	}

	public void setMcht_name(String mcht_name) {
		this.mcht_name = mcht_name;
	}

	/**
	 * @param merchant_id
	 *            the merchant_id to set
	 */
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	/**
	 * @param orderType
	 *            the orderType to set
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * @param order_no
	 *            the order_no to set
	 */
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	/**
	 * @param reference
	 *            the reference to set
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * @param term_ssn
	 *            the term_ssn to set
	 */
	public void setTerm_ssn(String term_ssn) {
		this.term_ssn = term_ssn;
	}

	/**
	 * @param terminal_id
	 *            the terminal_id to set
	 */
	public void setTerminal_id(String terminal_id) {
		this.terminal_id = terminal_id;
	}

	/**
	 * @param trans_amt
	 *            the trans_amt to set
	 */
	public void setTrans_amt(String trans_amt) {
		this.trans_amt = trans_amt;
	}

	/**
	 * @param trans_code
	 *            the trans_code to set
	 */
	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}

	/**
	 * @param trans_datetime
	 *            the trans_datetime to set
	 */
	public void setTrans_datetime(String trans_datetime) {
		this.trans_datetime = trans_datetime;
	}
}
