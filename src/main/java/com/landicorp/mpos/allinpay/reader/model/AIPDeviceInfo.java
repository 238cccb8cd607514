/*
 * Holds a reader's communication channel, name and identifier, and lets Android pass them between
 * components as a Parcelable. writeToParcel and the CREATOR's createFromParcel work as a pair:
 * fields are written and read back in the same order (channel, name, identifier), so a new field
 * must go at the same position in both.
 */
package com.landicorp.mpos.allinpay.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AIPDeviceInfo implements Parcelable{
	
	public enum DeviceCommunicationChannel{
		AUDIOJACK,
		BLUETOOTH
	}
	
	private DeviceCommunicationChannel mDevChannel = null;
	public DeviceCommunicationChannel getDevChannel() {
		return mDevChannel;
	}
	public String getIdentifier() {
		return mIdentifier;
	}
	public String getName() {
		return mName;
	}
	public void setDevChannel(DeviceCommunicationChannel mDevChannel) {
		this.mDevChannel = mDevChannel;
	}
	public void setIdentifier(String mIdentifier) {
		this.mIdentifier = mIdentifier;
	}
	public void setName(String mName) {
		this.mName = mName;
	}

	private String mName = null;
	private String mIdentifier = null;
	public int describeContents() {
		return 0;
	}
	/**
	 * The enum goes through writeSerializable because Parcel has no enum writer, and
	 * createFromParcel casts it back after reading.
	 */
	public void writeToParcel(Parcel out, int flags) {
	    out.writeSerializable(mDevChannel);
	    out.writeString(mName);
	    out.writeString(mIdentifier);
	}
	
	public static final Creator<AIPDeviceInfo> CREATOR = new Creator<AIPDeviceInfo>() {  
        public AIPDeviceInfo createFromParcel(Parcel parcel)  
        {    
        	AIPDeviceInfo devInfo = new AIPDeviceInfo();
            devInfo.setDevChannel((DeviceCommunicationChannel)parcel.readSerializable());
            devInfo.setName(parcel.readString());
            devInfo.setIdentifier(parcel.readString());
            return devInfo;    
        }  
        public AIPDeviceInfo[] newArray(int size)  
        {  
            return new AIPDeviceInfo[size];  
        }  
    };
}
