/*
 * Wraps the vehicle owner's full name, the object that CarHelpPersonalInfoModel reads from its
 * vehicle_owner key.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class CarHelpVehicleOwner implements Serializable {

	/**
	 * Either the camelCase or the snake_case key fills this field, so both JSON spellings parse
	 * the same way.
	 */
	@JSONField(alternateNames = {"vehicleOwnerFullName", "vehicle_owner_full_name"})
	private String vehicleOwnerFullName;

	public String getVehicleOwnerFullName() {
		return vehicleOwnerFullName;
	}

	public void setVehicleOwnerFullName(String vehicleOwnerFullName) {
		this.vehicleOwnerFullName = vehicleOwnerFullName;
	}
}
