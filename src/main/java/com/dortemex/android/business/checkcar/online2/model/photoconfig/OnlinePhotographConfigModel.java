/*
 * Top-level photo task configuration that joins the black-and-white screen settings with the photo
 * type settings, each carrying its own nested config; either reference stays null until it is set.
 */
package com.dortemex.android.business.checkcar.online2.model.photoconfig;

import java.io.Serializable;

/**
 * 守护拍照任务配置数据对象
 */

public class OnlinePhotographConfigModel implements Serializable {

	private BlackWhiteScreenModel blackWhiteScreen;
	private PhotographTypeModel photographType;

	public BlackWhiteScreenModel getBlackWhiteScreen() {
		return blackWhiteScreen;
	}

	public PhotographTypeModel getPhotographType() {
		return photographType;
	}

	public void setBlackWhiteScreen(BlackWhiteScreenModel blackWhiteScreen) {
		this.blackWhiteScreen = blackWhiteScreen;
	}

	public void setPhotographType(PhotographTypeModel photographType) {
		this.photographType = photographType;
	}
}
