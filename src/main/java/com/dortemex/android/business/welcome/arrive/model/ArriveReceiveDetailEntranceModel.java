/*
 * Holds whether a jump to a receive-detail entry is allowed, plus tips text and a target URL.
 * canJump defaults to false, and url and tips to null.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveReceiveDetailEntranceModel implements Serializable {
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
