package com.norvedex.membership.model;

import com.alibaba.fastjson.JSON;
import com.norvedex.core.model.Request;

/**
 * Where a trade took place, reported to the membership service after the trade.
 */
public class PositionRequest implements Request {

	private String appcd;
	private String apptype;
	private String appver;
	private String devicecd;
	private String hwver;
	private String username;
	private String password;
	private String transtype;
	private String year;
	private String datetime;
	private String position;
	private String province;
	private String city;
	private String district;
	private String code;
	private String adCode;
	private String desc;
	private String sign;

	public String getAppcd() {
		return appcd;
	}

	public void setAppcd(String appcd) {
		this.appcd = appcd;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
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

	public String getTranstype() {
		return transtype;
	}

	public void setTranstype(String transtype) {
		this.transtype = transtype;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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
