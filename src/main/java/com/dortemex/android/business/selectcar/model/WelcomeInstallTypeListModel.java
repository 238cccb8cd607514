/*
 * Groups an install description, a list of install options and a list of texts explaining why
 * installation is unavailable, as a serializable bean whose fields are reached only through
 * getters and setters.
 */
package com.dortemex.android.business.selectcar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WelcomeInstallTypeListModel implements Serializable{

	private String
			Description;                           //安装描述
	private List<WelcomeInstallTypeModel>
			InstallType;                           //安装方式列表
	private List<String>
			UnableDescription;                     //无法安装描述

	public String getDescription() {
		return Description;
	}

	public List<WelcomeInstallTypeModel> getInstallType() {
		return InstallType;
	}

	public List<String> getUnableDescription() {
		// A null list is replaced with a new empty ArrayList, which is kept, so callers can
		// iterate or add without a null check. getInstallType has no such default and may return
		// null.
		if (UnableDescription == null) {
			UnableDescription = new ArrayList<>();
		}
		return UnableDescription;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setInstallType(List<WelcomeInstallTypeModel> installType) {
		InstallType = installType;
	}

	public void setUnableDescription(List<String> unableDescription) {
		UnableDescription = unableDescription;
	}
}
