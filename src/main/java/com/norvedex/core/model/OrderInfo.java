/*
 * Holds one order of nine string fields and lets it pass between Android components as a
 * Parcelable. OrderDao writes these objects to the orderData table and rebuilds them from it,
 * while writeToParcel and CREATOR flatten an object into a Parcel and back.
 */
package com.norvedex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {
	private String jsonString = null;
	/**
	 * OrderDao uses this value as the key for its duplicate check and its single-row delete.
	 */
	private String retriRefNum = null;
	private String trade_time;
	private String amount;
	private String member_no;
	private String pos_sn;
	private String business_code;
	private String pan;
	private String trade_date;

	public String getAmount() {
		return amount;
	}

	public String getBusiness_code() {
		return business_code;
	}

	public String getJsonString() {
		return jsonString;
	}

	public String getMember_no() {
		return member_no;
	}

	public String getPan() {
		return pan;
	}

	public String getPos_sn() {
		return pos_sn;
	}

	public String getRetriRefNum() {
		return retriRefNum;
	}

	public String getTrade_date() {
		return trade_date;
	}

	public String getTrade_time() {
		return trade_time;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBusiness_code(String business_code) {
		this.business_code = business_code;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public void setMember_no(String member_no) {
		this.member_no = member_no;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPos_sn(String pos_sn) {
		this.pos_sn = pos_sn;
	}

	public void setRetriRefNum(String retriRefNum) {
		this.retriRefNum = retriRefNum;
	}

	public void setTrade_date(String trade_date) {
		this.trade_date = trade_date;
	}

	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel stores values by position, not by name, so this write order must match the read
		// order in createFromParcel exactly. Swapping two lines in only one place would silently
		// swap those two fields.
		dest.writeString(jsonString);
		dest.writeString(retriRefNum);
		dest.writeString(trade_time);
		dest.writeString(amount);
		dest.writeString(member_no);
		dest.writeString(pos_sn);
		dest.writeString(business_code);
		dest.writeString(pan);
		dest.writeString(trade_date);
	}

	public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {

		@Override
		public OrderInfo createFromParcel(Parcel source) {
			// Fills the private fields directly, which the nested class is allowed to do, without
			// going through the setters.
			OrderInfo responseParamsVO = new OrderInfo();
			responseParamsVO.jsonString = source.readString();
			responseParamsVO.retriRefNum = source.readString();
			responseParamsVO.trade_time = source.readString();
			responseParamsVO.amount = source.readString();
			responseParamsVO.member_no = source.readString();
			responseParamsVO.pos_sn = source.readString();
			responseParamsVO.business_code = source.readString();
			responseParamsVO.pan = source.readString();
			responseParamsVO.trade_date = source.readString();
			return responseParamsVO;
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return null;
		}
	};
}
