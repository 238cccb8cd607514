/*
 * Holds three boolean page flags: car wash, car-wash gray shop and show service. All three start
 * false, and the class does not link them, so carWashGrayShop can be true while carWash is false.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveRecordListPageJudgeInfo implements Serializable {
	private boolean carWash;
	private boolean carWashGrayShop;
	private boolean showService;

	public boolean isCarWash() {
		return carWash;
	}

	public boolean isCarWashGrayShop() {
		return carWashGrayShop;
	}

	public boolean isShowService() {
		return showService;
	}

	public void setCarWash(boolean carWash) {
		this.carWash = carWash;
	}

	public void setCarWashGrayShop(boolean carWashGrayShop) {
		this.carWashGrayShop = carWashGrayShop;
	}

	public void setShowService(boolean showService) {
		this.showService = showService;
	}
}
