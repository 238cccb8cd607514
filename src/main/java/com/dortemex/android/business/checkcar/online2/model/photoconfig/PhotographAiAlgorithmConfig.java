/*
 * Describes a recognition algorithm setting for a photo scene: an on/off flag, a count and an
 * AiCheckParam holding a link and an int type. open starts false and number starts at 0.
 */
package com.dortemex.android.business.checkcar.online2.model.photoconfig;

import java.io.Serializable;

/**
 * 识别算法
 */

public class PhotographAiAlgorithmConfig implements Serializable {


	private AiCheckParam config;
	private int number;
	private boolean open;

	public AiCheckParam getConfig() {
		return config;
	}

	public int getNumber() {
		return number;
	}

	public boolean getOpen() {
		return open;
	}

	public void setConfig(AiCheckParam config) {
		this.config = config;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	/**
	 * The nested parameters are Serializable so the enclosing config can be serialized along with
	 * them; checkLink and checkType are stored unchanged.
	 */
	public static class AiCheckParam implements Serializable {
		private String checkLink;
		private int checkType;

		public String getCheckLink() {
			return checkLink;
		}

		public int getCheckType() {
			return checkType;
		}

		public void setCheckLink(String checkLink) {
			this.checkLink = checkLink;
		}

		public void setCheckType(int checkType) {
			this.checkType = checkType;
		}
	}

}
