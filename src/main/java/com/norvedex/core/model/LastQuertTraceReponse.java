/*
 * Adds to BaseResponse a nested Details record of nineteen string fields describing one
 * transaction, plus a failure message string. Both parts are plain getter and setter state with no
 * constructor logic, so either can be null and readers must check each before use.
 */
package com.norvedex.core.model;

public class LastQuertTraceReponse extends BaseResponse {
	/**
	 * Stays null until setDetails is called, so a response that carries only failMesg is possible.
	 */
	private Details details;
	/**
	 * Free text. Nothing here ties it to details, so both, one or neither may be set.
	 */
	private String failMesg;

	/**
	 * Returns the stored instance itself, so setters called on the result change this response's
	 * details.
	 */
	public Details getDetails() {
		return details;
	}

	public String getFailMesg() {
		return failMesg;
	}

	/**
	 * Keeps the reference it is given, so later changes made through the caller's Details object
	 * show up here too.
	 */
	public void setDetails(Details details) {
		this.details = details;
	}

	public void setFailMesg(String failMesg) {
		this.failMesg = failMesg;
	}

	/**
	 * All nineteen values are kept as the raw strings received, with no parsing or checking, so
	 * amounts, dates and flags such as openQuash and openRevoke must be converted by the reader.
	 * The fields have package access, so classes in com.norvedex.core.model can read and write them
	 * without the accessors.
	 */
	public static class Details {
		String transDate;
		String transTime;
		String pan;
		String amount;
		String sysTraceNum;
		String bankName;
		String mchtCd;
		String termCd;
		String transType;
		String transNo;
		String partno;
		String authno;
		String acqInsIdCd;
		String dateExpr;
		String transState;
		String inpan;
		String serviceCode;
		String openQuash;
		String openRevoke;

		public String getAcqInsIdCd() {
			return acqInsIdCd;
		}

		public String getAmount() {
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

		public String getOpenQuash() {
			return openQuash;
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

		public void setAmount(String amount) {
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

		public void setOpenQuash(String openQuash) {
			this.openQuash = openQuash;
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

		/**
		 * Concatenates all nineteen fields in declaration order, and an unset field prints as the
		 * text null. For example, a Details with only amount set prints "Details [transDate=null,
		 * transTime=null, pan=null, amount=..." and so on, so a new field must also be added here
		 * to appear.
		 */
		@Override
		public String toString() {
			return "Details [transDate=" + transDate + ", transTime=" + transTime + ", pan=" + pan + ", amount="
					+ amount + ", sysTraceNum=" + sysTraceNum + ", bankName=" + bankName + ", mchtCd=" + mchtCd
					+ ", termCd=" + termCd + ", transType=" + transType + ", transNo=" + transNo + ", partno=" + partno
					+ ", authno=" + authno + ", acqInsIdCd=" + acqInsIdCd + ", dateExpr=" + dateExpr + ", transState="
					+ transState + ", inpan=" + inpan + ", serviceCode=" + serviceCode + ", openQuash=" + openQuash
					+ ", openRevoke=" + openRevoke + "]";
		}

	}
}
