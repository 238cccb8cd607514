/*
 * Gathers the car-field rules for one car: a forbidden-value model, a required-field model and a
 * show-field model, plus a car profile string, a toast message and a verified-car flag. The three
 * nested models start null, so callers must null-check each one before reading any of its flags.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveRequiredCarFieldModel implements Serializable {
	private String carProfile;
	private ArriveForbiddenValueModel forbiddenValue;
	private ArriveRequiredFieldModel requiredField;
	private ArriveShowFieldModel showField;
	private String toastMessage;
	private boolean verifiedCar;

	public String getCarProfile() {
		return carProfile;
	}

	public ArriveForbiddenValueModel getForbiddenValue() {
		return forbiddenValue;
	}

	public ArriveRequiredFieldModel getRequiredField() {
		return requiredField;
	}

	public ArriveShowFieldModel getShowField() {
		return showField;
	}

	public String getToastMessage() {
		return toastMessage;
	}

	public boolean isVerifiedCar() {
		return verifiedCar;
	}

	public void setCarProfile(String carProfile) {
		this.carProfile = carProfile;
	}

	public void setForbiddenValue(ArriveForbiddenValueModel forbiddenValue) {
		this.forbiddenValue = forbiddenValue;
	}

	public void setRequiredField(ArriveRequiredFieldModel requiredField) {
		this.requiredField = requiredField;
	}

	public void setShowField(ArriveShowFieldModel showField) {
		this.showField = showField;
	}

	public void setToastMessage(String toastMessage) {
		this.toastMessage = toastMessage;
	}

	public void setVerifiedCar(boolean verifiedCar) {
		this.verifiedCar = verifiedCar;
	}
}
