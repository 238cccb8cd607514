/*
 * Carries the parameters of an incoming trade request as string properties with plain getters and
 * setters. It implements Parcelable so it can be passed between Android components. writeToParcel
 * and the private Parcel constructor, reached through CREATOR, must handle the same fields in the
 * same order, because a Parcel stores values by position rather than by name.
 */
package com.norvedex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CallInParameter implements android.os.Parcelable{
	private String appid;// 商户应用编号
	private String tradenum;// 商户交易编号
	private String systemnum;// 第三方系统编号
	private String authnum;// 授权码
	private String arg;// 业务参数
	private String amount;
	private String orderid;// 交易订单号
	private String memberID;// 会员ID
	private String memberPWD;
	private String memberIsCipher;
	private String tradeOrin;
	private String tradeOrinKey;
	private String tradeType;
	private String currenttime;
	private String endtime;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public CallInParameter() {
		super();
	}

	public String getAmount() {
		return amount;
	}

	public String getAppid() {
		return appid;
	}

	public String getArg() {
		return arg;
	}

	public String getAuthnum() {
		return authnum;
	}

	public String getCurrenttime() {
		return currenttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getMemberID() {
		return memberID;
	}

	public String getMemberIsCipher() {
		return memberIsCipher;
	}

	public String getMemberPWD() {
		return memberPWD;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getSystemnum() {
		return systemnum;
	}

	public String getTradeOrin() {
		return tradeOrin;
	}

	public String getTradeOrinKey() {
		return tradeOrinKey;
	}

	public String getTradeType() {
		return tradeType;
	}

	public String getTradenum() {
		return tradenum;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setArg(String arg) {
		this.arg = arg;
	}

	public void setAuthnum(String authnum) {
		this.authnum = authnum;
	}

	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public void setMemberIsCipher(String memberIsCipher) {
		this.memberIsCipher = memberIsCipher;
	}

	public void setMemberPWD(String memberPWD) {
		this.memberPWD = memberPWD;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setSystemnum(String systemnum) {
		this.systemnum = systemnum;
	}

	public void setTradeOrin(String tradeOrin) {
		this.tradeOrin = tradeOrin;
	}

	public void setTradeOrinKey(String tradeOrinKey) {
		this.tradeOrinKey = tradeOrinKey;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setTradenum(String tradenum) {
		this.tradenum = tradenum;
	}

	@Override
	public int describeContents() {
		// Reports no special content flags such as file descriptors, since every field is a plain
		// string.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only ten fields are written, and memberID, memberPWD, memberIsCipher, currenttime and
		// endtime are not carried, so they read back as null after unparceling.
		dest.writeString(appid);
		dest.writeString(tradenum);
		dest.writeString(systemnum);
		dest.writeString(authnum);
		// orderid is written before arg, which differs from the field declaration order, and the
		// reading constructor follows this write order.
		dest.writeString(orderid);
		dest.writeString(arg);

		dest.writeString(amount);
		dest.writeString(tradeOrin);
		dest.writeString(tradeOrinKey);
		dest.writeString(tradeType);
	}

	/**
	 * Android uses this public static CREATOR to rebuild instances from a Parcel and to allocate
	 * typed arrays.
	 */
	public static final Parcelable.Creator<CallInParameter> CREATOR = new Creator<CallInParameter>() {

		@Override
		public CallInParameter createFromParcel(Parcel source) {
			return new CallInParameter(source);
		}

		@Override
		public CallInParameter[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new CallInParameter[size];
		}
	};

	/**
	 * Reads values back in exactly the order writeToParcel wrote them, because reordering either
	 * side would shift every later value into the wrong field.
	 */
	private CallInParameter(Parcel source) {
		super();
		this.appid = source.readString();
		this.tradenum = source.readString();
		this.systemnum = source.readString();
		this.authnum = source.readString();
		this.orderid = source.readString();
		this.arg = source.readString();
		this.amount = source.readString();
		this.tradeOrin = source.readString();
		this.tradeOrinKey = source.readString();
		this.tradeType = source.readString();
	}

}
