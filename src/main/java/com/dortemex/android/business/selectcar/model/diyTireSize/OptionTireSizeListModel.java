/*
 * One tire width with the aspect ratios available for it. Each AspectRatioTypeListModel then
 * carries the rims for that width and ratio, so a full size is picked by walking width, then
 * ratio, then rim.
 */
package com.dortemex.android.business.selectcar.model.diyTireSize;

import java.io.Serializable;
import java.util.List;

public class OptionTireSizeListModel implements Serializable{

	private String
			width;                           //轮胎宽度

	private List<AspectRatioTypeListModel>
			aspectRatioTypeList;


	public List<AspectRatioTypeListModel> getAspectRatioTypeList() {
		return aspectRatioTypeList;
	}

	public String getWidth() {
		return width;
	}

	public void setAspectRatioTypeList(List<AspectRatioTypeListModel> aspectRatioTypeList) {
		this.aspectRatioTypeList = aspectRatioTypeList;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
