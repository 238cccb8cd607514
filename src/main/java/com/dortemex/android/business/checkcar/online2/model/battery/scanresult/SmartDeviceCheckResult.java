/*
 * Holds the result of one battery or check-device scan: the scanned code and image, a status and
 * its text, error details, and a list of CheckItemOptionList items that can be filled in and
 * edited. checkStatus is a String with three recognised values that the getCheckIs methods test,
 * and it starts at "-1". The list-based methods walk commonCheckResultList to report whether every
 * item is valid, whether any is editable or has a value, and setEditState pushes one editable flag
 * to every item. Every field type it holds must also be Serializable for Java serialization of the
 * object to succeed.
 */
package com.dortemex.android.business.checkcar.online2.model.battery.scanresult;

import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测设备数据对象
 */
public class SmartDeviceCheckResult implements Serializable {
	// 编码识别结果
	private String codeResult;
	// 电池类型（电池或者检测设备）
	private String operateType;
	private String batteryNormalValidOperate;
	private String id;
	private String scanCode;
	private String imageUrl;
	private String imageTime;
	private String suggestion;
	private String errorExplanation;
	private String checkStatus;
	private String checkStatusDesc;
	private String checkIdentifyErrorCode;
	private String checkIdentifyErrorTitle;
	private String checkIdentifyErrorMessage;
	private List<CheckIdentifyErrorModel> checkIdentifyErrorInfos;
	private boolean checkIdentifyResult;
	private ArrayList<CheckItemOptionList> commonCheckResultList;
	// 是否有判断依据的标识
	private boolean bootAbilityValueHasPhoto;


	public SmartDeviceCheckResult() {
		// "-1" is the not-captured status, so a new result reports getCheckIsNoGrasp() true and
		// the other two status checks false.
		checkStatus = "-1";
	}

	/**
	 * False when ObjectUtil.checkNull treats the list as absent, false on the first item that is
	 * null or fails checkIsValid, true otherwise. With three items where the second fails, it
	 * returns false at the second and never reads the third; a list with no items reaches return
	 * true.
	 */
	public boolean getAllParamsIsPrepared() {
		if (ObjectUtil.checkNull(commonCheckResultList)) {
			return false;
		} else {
			if (ObjectUtil.checkNotNull(commonCheckResultList)) {
				for (CheckItemOptionList commonCheckResult : commonCheckResultList) {
					if (ObjectUtil.checkNull(commonCheckResult)
							|| !commonCheckResult.checkIsValid()) {
						return false;
					}
				}
			}
		}

		return true;
	}

	public String getBatteryNormalValidOperate() {
		return batteryNormalValidOperate;
	}

	public String getCheckIdentifyErrorCode() {
		return checkIdentifyErrorCode;
	}

	public List<CheckIdentifyErrorModel> getCheckIdentifyErrorInfos() {
		return checkIdentifyErrorInfos;
	}

	public String getCheckIdentifyErrorMessage() {
		return checkIdentifyErrorMessage;
	}

	public String getCheckIdentifyErrorTitle() {
		return checkIdentifyErrorTitle;
	}

	public boolean getCheckIdentifyResult() {
		return checkIdentifyResult;
	}

	/**
	 * "1" means exception, "0" normal and "-1" not captured; equals is called on the literal, so a
	 * null checkStatus, or any other value such as "2", makes all three checks false.
	 */
	public boolean getCheckIsException() {
		return "1".equals(checkStatus);
	}

	public boolean getCheckIsNoGrasp() {
		return "-1".equals(checkStatus);
	}

	public boolean getCheckIsNormalStatus() {
		return "0".equals(checkStatus);
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public String getCheckStatusDesc() {
		return checkStatusDesc;
	}

	public String getCodeResult() {
		return codeResult;
	}

	public ArrayList<CheckItemOptionList> getCommonCheckResultList() {
		return commonCheckResultList;
	}

	/**
	 * Returns true at the first editable item, and false if none is editable or the list is
	 * absent; items are dereferenced directly, so every entry must be non-null here.
	 */
	public boolean getEditSate() {
		if (ObjectUtil.checkNotNull(commonCheckResultList)) {
			for (CheckItemOptionList checkItemOptionList : commonCheckResultList) {
				if (checkItemOptionList.isOptionEditable())
					return true;
			}
		}
		return false;
	}

	public String getErrorExplanation() {
		return errorExplanation;
	}

	/**
	 * Reads only the first item's editable flag and ignores the rest; it calls get(0), so the list
	 * must hold at least one item whenever ObjectUtil.checkNotNull accepts it.
	 */
	public boolean getFirstEditSate() {
		if (ObjectUtil.checkNotNull(commonCheckResultList) && ObjectUtil.checkNotNull(commonCheckResultList.get(0))) {
			CheckItemOptionList checkItemOptionList = commonCheckResultList.get(0);
			return checkItemOptionList.isOptionEditable();
		}
		return false;
	}


	public String getId() {
		return id;
	}

	public String getImageTime() {
		return imageTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getOperateType() {
		return operateType;
	}

	public String getScanCode() {
		return scanCode;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public boolean isBootAbilityValueHasPhoto() {
		return bootAbilityValueHasPhoto;
	}

	/**
	 * One item with a value that passes ObjectUtil.checkNotNull is enough for true; an absent list
	 * or no item with a value gives false.
	 */
	public boolean isContainResult() {
		if (ObjectUtil.checkNotNull(commonCheckResultList)) {
			for (CheckItemOptionList checkItemOptionList : commonCheckResultList) {
				if (ObjectUtil.checkNotNull(checkItemOptionList.getOptionValue()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Sets the same "-1" the constructor uses; the list and all other fields are left unchanged.
	 */
	public void resetCheckStatus() {
		checkStatus = "-1";
	}

	public void setBatteryNormalValidOperate(String batteryNormalValidOperate) {
		this.batteryNormalValidOperate = batteryNormalValidOperate;
	}

	public void setBootAbilityValueHasPhoto(boolean bootAbilityValueHasPhoto) {
		this.bootAbilityValueHasPhoto = bootAbilityValueHasPhoto;
	}

	public void setCheckIdentifyErrorCode(String checkIdentifyErrorCode) {
		this.checkIdentifyErrorCode = checkIdentifyErrorCode;
	}

	public void setCheckIdentifyErrorInfos(List<CheckIdentifyErrorModel> checkIdentifyErrorInfos) {
		this.checkIdentifyErrorInfos = checkIdentifyErrorInfos;
	}

	public void setCheckIdentifyErrorMessage(String checkIdentifyErrorMessage) {
		this.checkIdentifyErrorMessage = checkIdentifyErrorMessage;
	}

	public void setCheckIdentifyErrorTitle(String checkIdentifyErrorTitle) {
		this.checkIdentifyErrorTitle = checkIdentifyErrorTitle;
	}

	public void setCheckIdentifyResult(boolean checkIdentifyResult) {
		this.checkIdentifyResult = checkIdentifyResult;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public void setCheckStatusDesc(String checkStatusDesc) {
		this.checkStatusDesc = checkStatusDesc;
	}

	public void setCodeResult(String codeResult) {
		this.codeResult = codeResult;
	}

	public void setCommonCheckResultList(ArrayList<CheckItemOptionList> commonCheckResultList) {
		this.commonCheckResultList = commonCheckResultList;
	}

	/**
	 * Overwrites each item's own flag with the same value, so afterwards getEditSate and
	 * getFirstEditSate both return lock while the list has items; an absent list is left alone.
	 */
	public void setEditState(boolean lock) {
		if (ObjectUtil.checkNotNull(commonCheckResultList)) {
			for (CheckItemOptionList checkItemOptionList : commonCheckResultList) {
				checkItemOptionList.setOptionEditable(lock);
			}
		}
	}

	public void setErrorExplanation(String errorExplanation) {
		this.errorExplanation = errorExplanation;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageTime(String imageTime) {
		this.imageTime = imageTime;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
}
