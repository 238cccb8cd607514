/*
 * Serializable record for stored OBD serial data tied to one reception entry: paths to HTML and
 * JSON files, ids, creator and updater, and creation and update times. All values are strings
 * except the two int ids. Fields are package-private and only plain accessors exist, so nothing
 * here parses the times or checks that the paths point anywhere.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ObdSerialInfo implements Serializable{
	String obdSerialDataHtml;//	string	obd串口数据html文件路径
	String jsonOBDUrl;//	string	OBDjson路径
	String createBy;//	string	创建人
	String htmlOBDUrl;//	string	OBDhtml路径
	/**
	 * Times are plain strings; no format is checked or parsed here.
	 */
	String createDateTime;//	string	创建时间
	String updateBy;//	string	最后修改人
	/**
	 * Kept as a String despite the ID suffix, while pkid and shopReceiveID are ints.
	 */
	String obdSerialID;//	string	obd串口数据
	/**
	 * Primitive int, so an unset value reads as 0.
	 */
	int shopReceiveID;//	int	迎客登记ID
	/**
	 * Defaults to 0 until set; setPkid accepts any value and nothing here enforces uniqueness.
	 */
	int pkid;//	int	自增主键
	String obdSerialDataJson;//	string	obd串口数据json文件路径
	String lastUpdateDateTime;//	string	最后修改时间
	public String getCreateBy() {
		return createBy;
	}
	public String getCreateDateTime() {
		return createDateTime;
	}
	public String getHtmlOBDUrl() {
		return htmlOBDUrl;
	}
	public String getJsonOBDUrl() {
		return jsonOBDUrl;
	}
	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}
	public String getObdSerialDataHtml() {
		return obdSerialDataHtml;
	}
	public String getObdSerialDataJson() {
		return obdSerialDataJson;
	}
	public String getObdSerialID() {
		return obdSerialID;
	}
	public int getPkid() {
		return pkid;
	}
	public int getShopReceiveID() {
		return shopReceiveID;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	public void setHtmlOBDUrl(String htmlOBDUrl) {
		this.htmlOBDUrl = htmlOBDUrl;
	}
	public void setJsonOBDUrl(String jsonOBDUrl) {
		this.jsonOBDUrl = jsonOBDUrl;
	}
	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}
	public void setObdSerialDataHtml(String obdSerialDataHtml) {
		this.obdSerialDataHtml = obdSerialDataHtml;
	}
	public void setObdSerialDataJson(String obdSerialDataJson) {
		this.obdSerialDataJson = obdSerialDataJson;
	}
	public void setObdSerialID(String obdSerialID) {
		this.obdSerialID = obdSerialID;
	}
	public void setPkid(int pkid) {
		this.pkid = pkid;
	}
	public void setShopReceiveID(int shopReceiveID) {
		this.shopReceiveID = shopReceiveID;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
}
