/*
 * Holds one transfer record as a row of an ORMLite table, with each annotated field persisted as a
 * column and read or written through plain getters and setters. Every value except the id is kept
 * as a string, so amounts, dates and times are stored exactly as supplied, with no parsing or
 * formatting here.
 */
package com.norvedex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is given explicitly, so renaming the class does not change which table ORMLite
 * maps it to.
 */
@DatabaseTable(tableName = "SuperTransferResult")
public class SuperTransferResult implements Parcelable {
	/**
	 * ORMLite assigns this value when the row is created. Before that it keeps Java's default of
	 * 0, so 0 does not identify a stored row.
	 */
	@DatabaseField(generatedId = true)
	private int index;
	@DatabaseField
	private String trace;
	@DatabaseField
	private String date;
	@DatabaseField
	private String inCard;
	@DatabaseField
	private String payCard;
	@DatabaseField
	private String amount;
	@DatabaseField
	private String payName;
	@DatabaseField
	private String inName;
	@DatabaseField
	private String telephone;
	/**
	 * No columnName is given on any field, so ORMLite names each column after its field. Renaming
	 * a field such as order_number therefore changes the column it reads and writes.
	 */
	@DatabaseField
	private String order_number;
	@DatabaseField
	private String holderId;
	@DatabaseField
	private String time;

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public String getHolderId() {
		return holderId;
	}

	public String getInCard() {
		return inCard;
	}

	public String getInName() {
		return inName;
	}

	public int getIndex() {
		return index;
	}

	public String getOrder_number() {
		return order_number;
	}

	public String getPayCard() {
		return payCard;
	}

	public String getPayName() {
		return payName;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTime() {
		return time;
	}

	public String getTrace() {
		return trace;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHolderId(String holderId) {
		this.holderId = holderId;
	}

	public void setInCard(String inCard) {
		this.inCard = inCard;
	}

	public void setInName(String inName) {
		this.inName = inName;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setPayCard(String payCard) {
		this.payCard = payCard;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	@Override
	public String toString() {
		// Fields are listed in declaration order from index to holderId, separated by " ,". Null
		// values print as "null".
		return "index=" + this.index + " ,trace=" + this.trace + " ,date="
				+ this.date + " ,inCard=" + this.inCard + " ,payCard="
				+ this.payCard + " ,amount=" + this.amount + " ,payName="
				+ this.payName + " ,inName=" + this.inName + " ,telephone="
				+ this.telephone + " ,order_number=" + this.order_number
				+ " ,holderId=" + this.holderId;
	}

	/**
	 * 0 means the flattened contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
