package com.norvedex.core.model;

import android.app.Service;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvedex.trade.BaseTrade;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state of the trade library: the trade under way, the terminal's sign-in state,
 * trace and batch numbers, the reader's serial number and certificate, and the limits of the
 * socket wait, reversal and last-trade queries. The values live in static fields; an instance is
 * only their snapshot, so that an activity can save them (getInstance) and put them back after
 * the process was recreated (setInstance).
 */
public class AipGlobalParams implements Parcelable {

	/** A trade is running; a second one may not start. */
	public static boolean isTradeProcess = false;
	/** Order information is being sent after a trade. */
	public static boolean isSendOrderInfo = false;
	/** Offline (TC) flows are being uploaded. */
	public static boolean isTcUploading = false;
	/** The reader waits for a card. */
	public static boolean isWaitingCard = false;
	/** The trade was started by another app. */
	public static boolean isOther = false;
	public static boolean isLog = false;

	public static BaseTrade mCurrentTrade;
	public static CallInParameter callInParameter;
	public static Service tcUploadService;

	/** Sign-in state of the terminal today: 1 signed in, 0 not. */
	public static int TERMLOGINFLAG = 0;
	/** Trace number of the last message sent; each trade takes the next one. */
	public static int TRACE = 0;
	public static int BATCHNO = 0;
	/** Seconds to wait for the server's reply. */
	public static int SOCKETTIMEOUT = 60;
	/** Attempts of an automatic reversal. */
	public static int VOIDNUMBER = 2;
	/** Attempts of the last-trade query. */
	public static int LAST_QUERY_NUMBER = 3;
	public static int countCancel = 0;

	/** Serial number of the reader in use. */
	public static String POSSN = "";
	/** Hardware version of the reader in use. */
	public static String hardware = "";
	/** Client certificate, hex text, read once per process. */
	public static String cert;
	public static String appVersionName = "";
	/** Currency of the trades (ISO 4217 numeric, yuan). */
	public static String MONEYTYPE = "156";

	/** Names of the trade types shown on the result screens. */
	public static Map<Integer, String> tradeTypeMap = new HashMap<Integer, String>();

	static {
		tradeTypeMap.put(900, "签到");
		tradeTypeMap.put(901, "消费");
		tradeTypeMap.put(902, "消费撤销");
		tradeTypeMap.put(904, "冲正");
		tradeTypeMap.put(905, "预授权");
		tradeTypeMap.put(920, "签购单打印");
		tradeTypeMap.put(927, "消费");
	}

	// snapshot of the statics
	private boolean sIsTradeProcess;
	private boolean sIsSendOrderInfo;
	private boolean sIsTcUploading;
	private boolean sIsWaitingCard;
	private boolean sIsOther;
	private boolean sIsLog;
	private int sTermLoginFlag;
	private int sTrace;
	private int sBatchNo;
	private int sSocketTimeout;
	private int sVoidNumber;
	private int sLastQueryNumber;
	private int sCountCancel;
	private String sPosSn;
	private String sHardware;
	private String sCert;
	private String sAppVersionName;
	private String sMoneyType;
	private CallInParameter sCallInParameter;

	private AipGlobalParams() {
	}

	/** Snapshot of the current values. */
	public static AipGlobalParams getInstance() {
		AipGlobalParams p = new AipGlobalParams();
		p.sIsTradeProcess = isTradeProcess;
		p.sIsSendOrderInfo = isSendOrderInfo;
		p.sIsTcUploading = isTcUploading;
		p.sIsWaitingCard = isWaitingCard;
		p.sIsOther = isOther;
		p.sIsLog = isLog;
		p.sTermLoginFlag = TERMLOGINFLAG;
		p.sTrace = TRACE;
		p.sBatchNo = BATCHNO;
		p.sSocketTimeout = SOCKETTIMEOUT;
		p.sVoidNumber = VOIDNUMBER;
		p.sLastQueryNumber = LAST_QUERY_NUMBER;
		p.sCountCancel = countCancel;
		p.sPosSn = POSSN;
		p.sHardware = hardware;
		p.sCert = cert;
		p.sAppVersionName = appVersionName;
		p.sMoneyType = MONEYTYPE;
		p.sCallInParameter = callInParameter;
		return p;
	}

	/** Puts a saved snapshot back; null leaves the values as they are. */
	public static void setInstance(AipGlobalParams p) {
		if (p == null) {
			return;
		}
		isTradeProcess = p.sIsTradeProcess;
		isSendOrderInfo = p.sIsSendOrderInfo;
		isTcUploading = p.sIsTcUploading;
		isWaitingCard = p.sIsWaitingCard;
		isOther = p.sIsOther;
		isLog = p.sIsLog;
		TERMLOGINFLAG = p.sTermLoginFlag;
		TRACE = p.sTrace;
		BATCHNO = p.sBatchNo;
		SOCKETTIMEOUT = p.sSocketTimeout;
		VOIDNUMBER = p.sVoidNumber;
		LAST_QUERY_NUMBER = p.sLastQueryNumber;
		countCancel = p.sCountCancel;
		POSSN = p.sPosSn;
		hardware = p.sHardware;
		cert = p.sCert;
		appVersionName = p.sAppVersionName;
		MONEYTYPE = p.sMoneyType;
		callInParameter = p.sCallInParameter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sIsTradeProcess ? 1 : 0);
		dest.writeInt(sIsSendOrderInfo ? 1 : 0);
		dest.writeInt(sIsTcUploading ? 1 : 0);
		dest.writeInt(sIsWaitingCard ? 1 : 0);
		dest.writeInt(sIsOther ? 1 : 0);
		dest.writeInt(sIsLog ? 1 : 0);
		dest.writeInt(sTermLoginFlag);
		dest.writeInt(sTrace);
		dest.writeInt(sBatchNo);
		dest.writeInt(sSocketTimeout);
		dest.writeInt(sVoidNumber);
		dest.writeInt(sLastQueryNumber);
		dest.writeInt(sCountCancel);
		dest.writeString(sPosSn);
		dest.writeString(sHardware);
		dest.writeString(sCert);
		dest.writeString(sAppVersionName);
		dest.writeString(sMoneyType);
		dest.writeParcelable(sCallInParameter, flags);
	}

	public static final Parcelable.Creator<AipGlobalParams> CREATOR = new Parcelable.Creator<AipGlobalParams>() {
		@Override
		public AipGlobalParams createFromParcel(Parcel in) {
			AipGlobalParams p = new AipGlobalParams();
			p.sIsTradeProcess = in.readInt() != 0;
			p.sIsSendOrderInfo = in.readInt() != 0;
			p.sIsTcUploading = in.readInt() != 0;
			p.sIsWaitingCard = in.readInt() != 0;
			p.sIsOther = in.readInt() != 0;
			p.sIsLog = in.readInt() != 0;
			p.sTermLoginFlag = in.readInt();
			p.sTrace = in.readInt();
			p.sBatchNo = in.readInt();
			p.sSocketTimeout = in.readInt();
			p.sVoidNumber = in.readInt();
			p.sLastQueryNumber = in.readInt();
			p.sCountCancel = in.readInt();
			p.sPosSn = in.readString();
			p.sHardware = in.readString();
			p.sCert = in.readString();
			p.sAppVersionName = in.readString();
			p.sMoneyType = in.readString();
			p.sCallInParameter = in.readParcelable(CallInParameter.class.getClassLoader());
			return p;
		}

		@Override
		public AipGlobalParams[] newArray(int size) {
			return new AipGlobalParams[size];
		}
	};
}
