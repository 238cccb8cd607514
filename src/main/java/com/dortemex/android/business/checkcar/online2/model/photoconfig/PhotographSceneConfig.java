/*
 * Configures one photo scene: its code and scene type, the recognition algorithm and auxiliary
 * frame settings, and a list of sample image strings. PhotographTypeModel groups several of these
 * in sceneConfigs, so one photo type can carry many scenes, each with its own algorithm and frame
 * setup.
 */
package com.dortemex.android.business.checkcar.online2.model.photoconfig;

import java.io.Serializable;
import java.util.List;

/**
 * 拍照场景模型
 */

public class PhotographSceneConfig implements Serializable {
	private String code;
	private String imageSceneType;
	private PhotographAiAlgorithmConfig algorithmConfig;
	private PhotographAuxiliaryBox auxiliaryBoxConfig;
	/**
	 * The setter stores the passed list reference itself and the getter returns that same
	 * reference, so changes made through either are shared.
	 */
	private List<String> sampleImages;

	public PhotographAiAlgorithmConfig getAlgorithmConfig() {
		return algorithmConfig;
	}

	public PhotographAuxiliaryBox getAuxiliaryBoxConfig() {
		return auxiliaryBoxConfig;
	}

	public String getCode() {
		return code;
	}

	public String getImageSceneType() {
		return imageSceneType;
	}

	public List<String> getSampleImages() {
		return sampleImages;
	}

	public void setAlgorithmConfig(PhotographAiAlgorithmConfig algorithmConfig) {
		this.algorithmConfig = algorithmConfig;
	}

	public void setAuxiliaryBoxConfig(PhotographAuxiliaryBox auxiliaryBoxConfig) {
		this.auxiliaryBoxConfig = auxiliaryBoxConfig;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setImageSceneType(String imageSceneType) {
		this.imageSceneType = imageSceneType;
	}

	public void setSampleImages(List<String> sampleImages) {
		this.sampleImages = sampleImages;
	}
}
