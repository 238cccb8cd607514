package com.norvedex.membership.model;

import com.alibaba.fastjson.JSON;
import com.norvedex.core.model.Request;

/**
 * Sign-in of a reader with the membership service: application, client version, reader serial and hardware version, the member account and the request signature.
 */
public class LoginRequest implements Request {

	private String appcd;
	private String appver;
	private String devicecd;
	private String hwver;
	private String username;
	private String password;
	private String sign;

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

	/** The request as the JSON text the membership service reads. */
	@Override
	public String geneteToParamStr() {
		return JSON.toJSONString(this);
	}
}
