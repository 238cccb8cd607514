package com.norvedex.membership.model;

import com.alibaba.fastjson.JSON;
import com.norvedex.core.model.Request;

/**
 * Query of the terminal's trade flows: account and reader, the period (yyyyMMddHHmmss), the page (start from 1, limit rows per page) and an optional condition.
 */
public class QueryTraceRequest implements Request {

	private String appcd;
	private String appver;
	private String devicecd;
	private String hwver;
	private String username;
	private String password;
	private String sign;
	private byte[] buffer;
	private Condition condition;
	private String startdate;
	private String enddate;
	private String limit;
	private int start;

	public String getAppcd() {
		return appcd;
	}

	public void setAppcd(String appcd) {
		this.appcd = appcd;
	}

	public String getAppver() {
		return appver;
	}

	public void setAppver(String appver) {
		this.appver = appver;
	}

	public String getDevicecd() {
		return devicecd;
	}

	public void setDevicecd(String devicecd) {
		this.devicecd = devicecd;
	}

	public String getHwver() {
		return hwver;
	}

	public void setHwver(String hwver) {
		this.hwver = hwver;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	/** The request as the JSON text the membership service reads. */
	@Override
	public String geneteToParamStr() {
		return JSON.toJSONString(this);
	}
}
