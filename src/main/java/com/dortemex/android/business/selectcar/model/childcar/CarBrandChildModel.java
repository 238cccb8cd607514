/*
 * Pairs one series keyword with the list of CarInfo2 entries under it. getCarInfos returns the
 * stored list itself, so edits made through it change this model.
 */
package com.dortemex.android.business.selectcar.model.childcar;

import car.CarInfo2;

import java.io.Serializable;
import java.util.ArrayList;

public class CarBrandChildModel implements Serializable {

	/**
	 * 车系
	 */
	private String seriesKeyWord;

	/**
	 * 车型列表
	 */
	private ArrayList<CarInfo2> carInfos;

	public ArrayList<CarInfo2> getCarInfos() {
		return carInfos;
	}

	public String getSeriesKeyWord() {
		return seriesKeyWord;
	}

	public void setCarInfos(ArrayList<CarInfo2> carInfos) {
		this.carInfos = carInfos;
	}

	public void setSeriesKeyWord(String seriesKeyWord) {
		this.seriesKeyWord = seriesKeyWord;
	}
}
