/*
 * Pairs an int transaction type with a map of named values and moves both through a Parcel,
 * writing the type first and then the map.
 */
package com.norvedex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class TransactionData implements Parcelable {

	private int transactionType = -1;
	/**
	 * Stays null until setTransactionData is called. The setter keeps the caller's map object, so
	 * later changes the caller makes to it show up here.
	 */
	private HashMap<String, Object> transactionMap = null;

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<TransactionData> CREATOR = new Parcelable.Creator() {
		public TransactionData createFromParcel(Parcel in) {
			TransactionData mResource = new TransactionData();
			mResource.transactionType = in.readInt();
			// Values are read back with the class loader of HashMap. This must follow the readInt,
			// because writeToParcel writes the type before the map.
			mResource.transactionMap = in.readHashMap(HashMap.class
					.getClassLoader());
			return mResource;
		}

		public TransactionData[] newArray(int size) {
			return null;
		}
	};

	public HashMap<String, Object> getTransactionMap() {
		return this.transactionMap;
	}

	public int getTransactionType() {
		return this.transactionType;
	}

	public void setTransactionData(HashMap<String, Object> transactionMap) {
		this.transactionMap = transactionMap;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.transactionType);
		dest.writeMap(this.transactionMap);
	}
}
