/*
 * Models a query result on top of BaseResponse: a count, a failure message, one Model of summary
 * totals and a list of Row records. The type only stores what is set on it. None of its methods
 * compute, validate or convert anything, so count need not match the size of rows, and either can
 * be null. Model repeats the cx, th and xf amount and count pairs. Each Row carries the
 * identifiers, amount, date, time and state text of one record.
 */
package com.norvedex.membership.model;

import com.norvedex.core.model.BaseResponse;

import java.util.List;

public class QueryTraceResponse extends BaseResponse {
	/**
	 * Boxed and set independently of rows, so it can be null or differ from the list size; a
	 * caller that relies on it must not assume the two agree.
	 */
	private Integer count;
	/**
	 * Plain text; setting it does not touch model or rows, so a filled failMesg can coexist with
	 * data in the other fields.
	 */
	private String failMesg;
	private Model model;
	/**
	 * The list reference is stored and returned as given, so changes made through getRows show up
	 * in this object, and a list that was never set reads as null, not empty.
	 */
	private List<Row> rows;

	public Integer getCount() {
		return count;
	}

	public String getFailMesg() {
		return failMesg;
	}

	public Model getModel() {
		return model;
	}

	public List<Row> getRows() {
		return rows;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setFailMesg(String failMesg) {
		this.failMesg = failMesg;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public void setRows(List<Row> rows) {
		this.rows = rows;
	}

	/**
	 * Summary totals for the whole result; the boxed fields stay null when not set, so unboxing
	 * them needs a null check.
	 */
	public static class Model {

		private Double cxamount;
		private Integer cxcount;
		private Double thamount;
		private Integer thcount;
		private Double xfamount;
		private Integer xfcount;

		public Double getCxamount() {
			return cxamount;
		}

		public Integer getCxcount() {
			return cxcount;
		}

		public Double getThamount() {
			return thamount;
		}

		public Integer getThcount() {
			return thcount;
		}

		public Double getXfamount() {
			return xfamount;
		}

		public Integer getXfcount() {
			return xfcount;
		}

		public void setCxamount(Double cxamount) {
			this.cxamount = cxamount;
		}

		public void setCxcount(Integer cxcount) {
			this.cxcount = cxcount;
		}

		public void setThamount(Double thamount) {
			this.thamount = thamount;
		}

		public void setThcount(Integer thcount) {
			this.thcount = thcount;
		}

		public void setXfamount(Double xfamount) {
			this.xfamount = xfamount;
		}

		public void setXfcount(Integer xfcount) {
			this.xfcount = xfcount;
		}
	}

	/**
	 * One record of the result. Every field except amount is a string, so dates, times, codes and
	 * state values are kept as text, and any parsing or comparison is left to callers.
	 */
	public static class Row {
		private String acqInsIdCd;
		/**
		 * The only numeric field of a row, boxed, so it is null when not set.
		 */
		private Double amount;
		private String authno;
		private String bankName;
		private String dateExpr;
		private String inpan;
		private String mchtCd;
		private String mchtName;
		/**
		 * openQuash, openQuery and openRevoke are plain strings; this class attaches no meaning to
		 * their values.
		 */
		private String openQuash;
		private String openQuery;
		private String openRevoke;
		private String pan;
		private String partno;
		private String serviceCode;
		/**
		 * The underscore carries into getSm_data and setSm_data, so bean-style property lookup
		 * sees the name sm_data.
		 */
		private String sm_data;
		private String sysTraceNum;
		private String termCd;
		private String transDate;
		private String transNo;
		private String transState;
		private String transTime;
		private String transType;

		public String getAcqInsIdCd() {
			return acqInsIdCd;
		}

		public Double getAmount() {
			return amount;
		}

		public String getAuthno() {
			return authno;
		}

		public String getBankName() {
			return bankName;
		}

		public String getDateExpr() {
			return dateExpr;
		}

		public String getInpan() {
			return inpan;
		}

		public String getMchtCd() {
			return mchtCd;
		}

		public String getMchtName() {
			return mchtName;
		}

		public String getOpenQuash() {
			return openQuash;
		}

		public String getOpenQuery() {
			return openQuery;
		}

		public String getOpenRevoke() {
			return openRevoke;
		}

		public String getPan() {
			return pan;
		}

		public String getPartno() {
			return partno;
		}

		public String getServiceCode() {
			return serviceCode;
		}

		public String getSm_data() {
			return sm_data;
		}

		public String getSysTraceNum() {
			return sysTraceNum;
		}

		public String getTermCd() {
			return termCd;
		}

		public String getTransDate() {
			return transDate;
		}

		public String getTransNo() {
			return transNo;
		}

		public String getTransState() {
			return transState;
		}

		public String getTransTime() {
			return transTime;
		}

		public String getTransType() {
			return transType;
		}

		public void setAcqInsIdCd(String acqInsIdCd) {
			this.acqInsIdCd = acqInsIdCd;
		}

		public void setAmount(Double amount) {
			this.amount = amount;
		}

		public void setAuthno(String authno) {
			this.authno = authno;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public void setDateExpr(String dateExpr) {
			this.dateExpr = dateExpr;
		}

		public void setInpan(String inpan) {
			this.inpan = inpan;
		}

		public void setMchtCd(String mchtCd) {
			this.mchtCd = mchtCd;
		}

		public void setMchtName(String mchtName) {
			this.mchtName = mchtName;
		}

		public void setOpenQuash(String openQuash) {
			this.openQuash = openQuash;
		}

		public void setOpenQuery(String openQuery) {
			this.openQuery = openQuery;
		}

		public void setOpenRevoke(String openRevoke) {
			this.openRevoke = openRevoke;
		}

		public void setPan(String pan) {
			this.pan = pan;
		}

		public void setPartno(String partno) {
			this.partno = partno;
		}

		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		public void setSm_data(String sm_data) {
			this.sm_data = sm_data;
		}

		public void setSysTraceNum(String sysTraceNum) {
			this.sysTraceNum = sysTraceNum;
		}

		public void setTermCd(String termCd) {
			this.termCd = termCd;
		}

		public void setTransDate(String transDate) {
			this.transDate = transDate;
		}

		public void setTransNo(String transNo) {
			this.transNo = transNo;
		}

		public void setTransState(String transState) {
			this.transState = transState;
		}

		public void setTransTime(String transTime) {
			this.transTime = transTime;
		}

		public void setTransType(String transType) {
			this.transType = transType;
		}
	}
}
