/*
 * Configures one photo type: a type code, the extended dialog and text settings, and the list of
 * scene configs under it. OnlinePhotographConfigModel holds one of these, so the configuration
 * runs from the task down to the type and then to each scene.
 */
package com.dortemex.android.business.checkcar.online2.model.photoconfig;

import java.io.Serializable;
import java.util.List;

/**
 * 照片分类配置模型
 */

public class PhotographTypeModel implements Serializable {
	private String typeCode;
	private PhotographTypeExtendConfigModel config;
	private List<PhotographSceneConfig> sceneConfigs;

	public PhotographTypeExtendConfigModel getConfig() {
		return config;
	}

	public List<PhotographSceneConfig> getSceneConfigs() {
		return sceneConfigs;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setConfig(PhotographTypeExtendConfigModel config) {
		this.config = config;
	}

	public void setSceneConfigs(List<PhotographSceneConfig> sceneConfigs) {
		this.sceneConfigs = sceneConfigs;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
