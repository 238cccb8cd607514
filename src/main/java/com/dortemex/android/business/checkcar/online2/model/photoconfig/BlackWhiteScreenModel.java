/*
 * Wraps a black-and-white screen check: an on/off flag, a count, and the
 * BlackWhiteScreenConfigModel holding its message and threshold. open starts false and number
 * starts at 0.
 */
package com.dortemex.android.business.checkcar.online2.model.photoconfig;

import java.io.Serializable;

/**
 * 黑白屏
 */

public class BlackWhiteScreenModel implements Serializable {

	private BlackWhiteScreenConfigModel config;
	private int number;
	private boolean open;

	public BlackWhiteScreenConfigModel getConfig() {
		return config;
	}

	public int getNumber() {
		return number;
	}

	public boolean getOpen() {
		return open;
	}

	public void setConfig(BlackWhiteScreenConfigModel config) {
		this.config = config;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
