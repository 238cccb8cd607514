/*
 * Holds the payload of a response built on CommonResponse: one nested obj holder of six text
 * fields, read and written only through plain getter and setter pairs.
 */
package com.norvedex.membership.model;

public class LoginResponse extends CommonResponse {

	/**
	 * Stays null until setObj is called, so callers must check it before reading the nested
	 * fields.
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
		 * Every field starts as empty text, so a getter returns "" rather than null unless a
		 * setter was given null.
		 */
		private String appversion = "";
		private String mkdate = "";
		private String newdes = "";
		private String url = "";
		private String transtype = "";
		private String quota = "";

		public String getAppversion() {
			return appversion;
		}

		public String getMkdate() {
			return mkdate;
		}

		public String getNewdes() {
			return newdes;
		}

		public String getQuota() {
			return quota;
		}

		public String getTranstype() {
			return transtype;
		}

		public String getUrl() {
			return url;
		}

		public void setAppversion(String appversion) {
			this.appversion = appversion;
		}

		public void setMkdate(String mkdate) {
			this.mkdate = mkdate;
		}

		public void setNewdes(String newdes) {
			this.newdes = newdes;
		}

		public void setQuota(String quota) {
			this.quota = quota;
		}

		public void setTranstype(String transtype) {
			this.transtype = transtype;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

}
