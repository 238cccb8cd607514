/*
 * Holds the text fields of one part on an inquiry order as a plain bean: five strings set and read
 * through paired accessors with no validation, so any field stays null until set. Implementing
 * Serializable lets instances pass through Java serialization.
 */
package cn.dortemex.merchant.auto_parts_one_stop.model;

import java.io.Serializable;

public class InquiryOrderPartModel implements Serializable {
	private String description;
	private String oeName;
	private String partGroupName;

	private String partNum;
	private String stdPartName;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOeName() {
		return oeName;
	}

	public void setOeName(String oeName) {
		this.oeName = oeName;
	}

	public String getPartGroupName() {
		return partGroupName;
	}

	public void setPartGroupName(String partGroupName) {
		this.partGroupName = partGroupName;
	}

	public String getPartNum() {
		return partNum;
	}

	public void setPartNum(String partNum) {
		this.partNum = partNum;
	}

	public String getStdPartName() {
		return stdPartName;
	}

	public void setStdPartName(String stdPartName) {
		this.stdPartName = stdPartName;
	}
}
