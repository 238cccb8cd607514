/*
 * Settings for a black-and-white screen check on photos: the message shown when the check fails, a
 * colour threshold, and a nested image check parameter object.
 */
package com.dortemex.android.business.checkcar.online2.model.photoconfig;

import com.dortemex.android.business.checkcar.online2.model.OnlineImageCheckParamModel;

import java.io.Serializable;

/**
 * 黑白屏
 */

public class BlackWhiteScreenConfigModel implements Serializable {

	private String checkFailedMsg;

	/**
	 * The threshold is kept as text; this class neither parses it nor checks its range, and it
	 * starts null like the other fields.
	 */
	private String colorThreshold;

	private OnlineImageCheckParamModel imageCheckParam;

	public String getCheckFailedMsg() {
		return checkFailedMsg;
	}

	public String getColorThreshold() {
		return colorThreshold;
	}

	public OnlineImageCheckParamModel getImageCheckParam() {
		return imageCheckParam;
	}

	public void setCheckFailedMsg(String checkFailedMsg) {
		this.checkFailedMsg = checkFailedMsg;
	}

	public void setColorThreshold(String colorThreshold) {
		this.colorThreshold = colorThreshold;
	}

	public void setImageCheckParam(OnlineImageCheckParamModel imageCheckParam) {
		this.imageCheckParam = imageCheckParam;
	}
}
