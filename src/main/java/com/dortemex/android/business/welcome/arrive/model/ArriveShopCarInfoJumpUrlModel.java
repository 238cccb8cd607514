/*
 * Has the same shape as ArriveReceiveDetailEntranceModel, a canJump flag with tips and a URL, but
 * for the car-info jump. canJump starts false and the strings null, and the two classes are
 * separate types.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShopCarInfoJumpUrlModel implements Serializable {
	private boolean canJump;
	private String tips;
	private String url;

	public String getTips() {
		return tips;
	}

	public String getUrl() {
		return url;
	}

	public boolean isCanJump() {
		return canJump;
	}

	public void setCanJump(boolean canJump) {
		this.canJump = canJump;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
