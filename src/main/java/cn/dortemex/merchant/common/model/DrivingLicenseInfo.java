/*
 * Carries the fields read from one driving license (plate, car type, owner, address, use type,
 * model, vehicle number, engine number and two dates) plus three integer ids, as a Serializable
 * bean with getters and setters only. Every string field starts as an empty string, so getters
 * return "" rather than null on a fresh object, though a setter can still store null. The three
 * integer ids start at 0, and nothing here relates them to each other.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class DrivingLicenseInfo implements Serializable {
	/**
	 * id, PKID and recID are independent ints; each reads 0 until set, which cannot be told apart
	 * from a stored 0.
	 */
	private int id;
	private int PKID;
	private int recID;
	private String DiiCarNo = "";
	private String CarType = "";
	private String Owner = "";
	private String DiiAddress = "";
	private String UsedType = "";
	private String CarModel = "";
	private String VehicleNumber = "";
	private String EngineNo = "";
	/**
	 * Dates stay as strings with no parsing or format check; an unset date reads as "".
	 */
	private String RegeditDate = "";
	private String FetchedCardDate = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPKID() {
		return PKID;
	}

	/**
	 * Assigns without "this." since the parameter name differs from PKID in case.
	 */
	public void setPKID(int pKID) {
		PKID = pKID;
	}

	public int getRecID() {
		return recID;
	}

	public void setRecID(int recID) {
		this.recID = recID;
	}

	public String getDiiCarNo() {
		return DiiCarNo;
	}

	public void setDiiCarNo(String diiCarNo) {
		DiiCarNo = diiCarNo;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getOwner() {
		return Owner;
	}

	public void setOwner(String owner) {
		Owner = owner;
	}

	public String getDiiAddress() {
		return DiiAddress;
	}

	public void setDiiAddress(String diiAddress) {
		DiiAddress = diiAddress;
	}

	public String getUsedType() {
		return UsedType;
	}

	public void setUsedType(String usedType) {
		UsedType = usedType;
	}

	public String getCarModel() {
		return CarModel;
	}

	public void setCarModel(String carModel) {
		CarModel = carModel;
	}

	public String getVehicleNumber() {
		return VehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}

	public String getEngineNo() {
		return EngineNo;
	}

	public void setEngineNo(String engineNo) {
		EngineNo = engineNo;
	}

	public String getRegeditDate() {
		return RegeditDate;
	}

	public void setRegeditDate(String regeditDate) {
		RegeditDate = regeditDate;
	}

	public String getFetchedCardDate() {
		return FetchedCardDate;
	}

	public void setFetchedCardDate(String fetchedCardDate) {
		FetchedCardDate = fetchedCardDate;
	}

}
