/*
 * Describes one bay-number option: a string number and an int id, a name, type and tab name, a
 * continued-time string, default-choose and retain flags, delay and number-type ints, and a tag
 * list. Nothing is parsed here, so continuedTime and bayNumberType stay raw strings exactly as
 * set.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveListBayNumberInfoModel implements Serializable {
	private String bayNumber;
	private int bayNumberId;
	private String bayNumberName;
	private String bayNumberType;
	private String continuedTime;
	private boolean defaultChoose;
	/**
	 * delayFlag and numberType are plain ints that default to 0, and the class enforces no range
	 * on either.
	 */
	private int delayFlag;
	private int numberType;
	private boolean retain;
	private String tabName;
	/**
	 * The tag list is null until setTag runs, so callers that iterate it need a null check; an
	 * empty list and null are both kept exactly as given.
	 */
	private List<ArriveShopListTagModel> tag;

	public String getBayNumber() {
		return bayNumber;
	}

	public int getBayNumberId() {
		return bayNumberId;
	}

	public String getBayNumberName() {
		return bayNumberName;
	}

	public String getBayNumberType() {
		return bayNumberType;
	}

	public String getContinuedTime() {
		return continuedTime;
	}

	public int getDelayFlag() {
		return delayFlag;
	}

	public int getNumberType() {
		return numberType;
	}

	public String getTabName() {
		return tabName;
	}

	/**
	 * Returns the stored list reference rather than a copy, so adding or removing tags through it
	 * changes this model.
	 */
	public List<ArriveShopListTagModel> getTag() {
		return tag;
	}

	public boolean isDefaultChoose() {
		return defaultChoose;
	}

	public boolean isRetain() {
		return retain;
	}

	public void setBayNumber(String bayNumber) {
		this.bayNumber = bayNumber;
	}

	public void setBayNumberId(int bayNumberId) {
		this.bayNumberId = bayNumberId;
	}

	public void setBayNumberName(String bayNumberName) {
		this.bayNumberName = bayNumberName;
	}

	public void setBayNumberType(String bayNumberType) {
		this.bayNumberType = bayNumberType;
	}

	public void setContinuedTime(String continuedTime) {
		this.continuedTime = continuedTime;
	}

	public void setDefaultChoose(boolean defaultChoose) {
		this.defaultChoose = defaultChoose;
	}

	public void setDelayFlag(int delayFlag) {
		this.delayFlag = delayFlag;
	}

	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public void setRetain(boolean retain) {
		this.retain = retain;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public void setTag(List<ArriveShopListTagModel> tag) {
		this.tag = tag;
	}
}
