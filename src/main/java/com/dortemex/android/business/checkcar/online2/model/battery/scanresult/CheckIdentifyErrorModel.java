/*
 * Carries one error entry produced when a battery check result is compared: an error code, a
 * title, a message and a photo key. Each field is a String with a plain getter and setter, starts
 * null, and is never checked or derived. The class is Serializable, as is SmartDeviceCheckResult,
 * which holds a list of these in checkIdentifyErrorInfos.
 */
package com.dortemex.android.business.checkcar.online2.model.battery.scanresult;

import java.io.Serializable;

/**
 * 电池检测对比异常数据对象
 */
public class CheckIdentifyErrorModel implements Serializable {

	private String checkIdentifyErrorCode;
	private String checkIdentifyErrorTitle;
	private String checkIdentifyErrorMessage;
	private String photoKey;

	public CheckIdentifyErrorModel() {
	}

	public String getCheckIdentifyErrorCode() {
		return checkIdentifyErrorCode;
	}

	public String getCheckIdentifyErrorMessage() {
		return checkIdentifyErrorMessage;
	}

	public String getCheckIdentifyErrorTitle() {
		return checkIdentifyErrorTitle;
	}

	public String getPhotoKey() {
		return photoKey;
	}

	public void setCheckIdentifyErrorCode(String checkIdentifyErrorCode) {
		this.checkIdentifyErrorCode = checkIdentifyErrorCode;
	}

	public void setCheckIdentifyErrorMessage(String checkIdentifyErrorMessage) {
		this.checkIdentifyErrorMessage = checkIdentifyErrorMessage;
	}

	public void setCheckIdentifyErrorTitle(String checkIdentifyErrorTitle) {
		this.checkIdentifyErrorTitle = checkIdentifyErrorTitle;
	}

	public void setPhotoKey(String photoKey) {
		this.photoKey = photoKey;
	}
}
