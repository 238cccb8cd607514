/*
 * Holds one aspect ratio and the rim options listed under it, the innermost level of the tire-size
 * tree in which DIYTireSizeOptionalModel lists widths and each width lists aspect ratios.
 */
package com.dortemex.android.business.selectcar.model.diyTireSize;

import java.io.Serializable;
import java.util.List;

public class AspectRatioTypeListModel implements Serializable{

	private List<String>
			rimList;
	private String
			aspectRatio;                                                          //扁平比

	public String getAspectRatio() {
		return aspectRatio;
	}

	public List<String> getRimList() {
		return rimList;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void setRimList(List<String> rimList) {
		this.rimList = rimList;
	}
}
