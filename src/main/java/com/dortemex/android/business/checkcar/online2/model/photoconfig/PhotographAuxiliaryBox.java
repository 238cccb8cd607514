/*
 * Auxiliary frame setting for a photo scene: an on/off flag, a type held as text, and an
 * OnlineAuxiliaryBoxConfig with its details. All three start unset, with open as false.
 */
package com.dortemex.android.business.checkcar.online2.model.photoconfig;

import com.dortemex.android.business.checkcar.online2.model.OnlineAuxiliaryBoxConfig;

import java.io.Serializable;

/**
 * 辅助框
 */

public class PhotographAuxiliaryBox implements Serializable {

	private OnlineAuxiliaryBoxConfig config;
	private boolean open;
	private String type;

	public OnlineAuxiliaryBoxConfig getConfig() {
		return config;
	}

	public boolean getOpen() {
		return open;
	}

	public String getType() {
		return type;
	}

	public void setConfig(OnlineAuxiliaryBoxConfig config) {
		this.config = config;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setType(String type) {
		this.type = type;
	}
}
