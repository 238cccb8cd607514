/*
 * Describes one install option with its display text, an option value, an availability flag and a
 * selection flag, all plain fields with getters and setters.
 */
package com.dortemex.android.business.selectcar.model;

import java.io.Serializable;

public class WelcomeInstallTypeModel implements Serializable{

	private String
			DisplayName;                           //安装方式描述
	private boolean
			IsUserable;                            //是否可用
	private String
			InstallTypeValue;                      //安装方式

	/**
	 * Defaults to false like IsUserable, but is read through isSelect() rather than a getIs-style
	 * getter, so the two flags use different accessor names.
	 */
	private boolean
			isSelect;                            //是否选中

	public String getDisplayName() {
		return DisplayName;
	}

	public String getInstallTypeValue() {
		return InstallTypeValue;
	}

	public boolean getIsUserable() {
		return IsUserable;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public void setInstallTypeValue(String installTypeValue) {
		InstallTypeValue = installTypeValue;
	}

	public void setIsUserable(boolean isUserable) {
		IsUserable = isUserable;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
