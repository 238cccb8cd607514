/*
 * Describes a car sticker entry: whether one exists, its image URL, id, car plate and an
 * operatable flag. Both booleans default to false and the strings to null. A fresh object
 * therefore reports no sticker and operatable false until the setters run.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/***
 * 车贴信息
 */
public class ArriveCarPasteInfoModel implements Serializable {

	private boolean haveCarPaster;
	private String carPasterImgUrl;
	private String id;
	private boolean operatable;
	private String carPlate;

	public String getCarPasterImgUrl() {
		return carPasterImgUrl;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public String getId() {
		return id;
	}

	public boolean isHaveCarPaster() {
		return haveCarPaster;
	}

	public boolean isOperatable() {
		return operatable;
	}

	public void setCarPasterImgUrl(String carPasterImgUrl) {
		this.carPasterImgUrl = carPasterImgUrl;
	}

	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}

	public void setHaveCarPaster(boolean haveCarPaster) {
		this.haveCarPaster = haveCarPaster;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOperatable(boolean operatable) {
		this.operatable = operatable;
	}
}
