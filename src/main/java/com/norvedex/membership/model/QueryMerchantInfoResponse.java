/*
 * Holds the payload of a response built on CommonResponse: one nested obj object with nineteen
 * values, exposed only through getters and setters with no logic between them. Counts are Integer
 * and amounts Double. The credit and debit sides repeat the same five-field pattern of cycle days,
 * per-cycle, per-trans, surplus and xfcount-per-cycle. The cx, th and xf amount and count pairs
 * match the totals held by QueryTraceResponse.Model.
 */
package com.norvedex.membership.model;

public class QueryMerchantInfoResponse extends CommonResponse {

	/**
	 * Null until setObj runs; nothing in this class creates it, so a response that never received
	 * a payload returns null here.
	 */
	private obj obj;

	public obj getObj() {
		return obj;
	}

	public void setObj(obj obj) {
		this.obj = obj;
	}

	public static class obj {

		/**
		 * All numeric fields are boxed and start as null, so a value that was never set stays
		 * null, and unboxing it into int or double throws NullPointerException; check for null
		 * first.
		 */
		private Integer creditCycleDays;
		private Double creditPerCycle;
		private Double creditPerTrans;
		private Double creditSurplus;
		private Integer creditXfcountCycle;
		private Double cxamount;
		private Integer cxcount;
		private Integer debitCycleDays;
		private Double debitPerCycle;
		private Double debitPerTrans;
		private Double debitSurplus;
		private Integer debitXfcountCycle;
		/**
		 * The three text fields are kept exactly as set; settlDate and lastTrans are never parsed
		 * or checked for format here.
		 */
		private String lastTrans;
		private String mchtName;
		private String settlDate;
		private Double thamount;
		private Integer thcount;
		private Double xfamount;
		private Integer xfcount;

		/**
		 * Each getter returns the stored reference unchanged, so a field that was never set yields
		 * null.
		 */
		public Integer getCreditCycleDays() {
			return creditCycleDays;
		}

		public Double getCreditPerCycle() {
			return creditPerCycle;
		}

		public Double getCreditPerTrans() {
			return creditPerTrans;
		}

		public Double getCreditSurplus() {
			return creditSurplus;
		}

		public Integer getCreditXfcountCycle() {
			return creditXfcountCycle;
		}

		public Double getCxamount() {
			return cxamount;
		}

		public Integer getCxcount() {
			return cxcount;
		}

		public Integer getDebitCycleDays() {
			return debitCycleDays;
		}

		public Double getDebitPerCycle() {
			return debitPerCycle;
		}

		public Double getDebitPerTrans() {
			return debitPerTrans;
		}

		public Double getDebitSurplus() {
			return debitSurplus;
		}

		public Integer getDebitXfcountCycle() {
			return debitXfcountCycle;
		}

		public String getLastTrans() {
			return lastTrans;
		}

		public String getMchtName() {
			return mchtName;
		}

		public String getSettlDate() {
			return settlDate;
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

		/**
		 * Setters store the argument as given, with no range or null check, so a negative or null
		 * value passes straight through.
		 */
		public void setCreditCycleDays(Integer creditCycleDays) {
			this.creditCycleDays = creditCycleDays;
		}

		public void setCreditPerCycle(Double creditPerCycle) {
			this.creditPerCycle = creditPerCycle;
		}

		public void setCreditPerTrans(Double creditPerTrans) {
			this.creditPerTrans = creditPerTrans;
		}

		public void setCreditSurplus(Double creditSurplus) {
			this.creditSurplus = creditSurplus;
		}

		public void setCreditXfcountCycle(Integer creditXfcountCycle) {
			this.creditXfcountCycle = creditXfcountCycle;
		}

		public void setCxamount(Double cxamount) {
			this.cxamount = cxamount;
		}

		public void setCxcount(Integer cxcount) {
			this.cxcount = cxcount;
		}

		public void setDebitCycleDays(Integer debitCycleDays) {
			this.debitCycleDays = debitCycleDays;
		}

		public void setDebitPerCycle(Double debitPerCycle) {
			this.debitPerCycle = debitPerCycle;
		}

		public void setDebitPerTrans(Double debitPerTrans) {
			this.debitPerTrans = debitPerTrans;
		}

		public void setDebitSurplus(Double debitSurplus) {
			this.debitSurplus = debitSurplus;
		}

		public void setDebitXfcountCycle(Integer debitXfcountCycle) {
			this.debitXfcountCycle = debitXfcountCycle;
		}

		public void setLastTrans(String lastTrans) {
			this.lastTrans = lastTrans;
		}

		public void setMchtName(String mchtName) {
			this.mchtName = mchtName;
		}

		public void setSettlDate(String settlDate) {
			this.settlDate = settlDate;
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

}
