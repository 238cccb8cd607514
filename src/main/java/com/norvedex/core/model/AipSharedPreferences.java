package com.norvedex.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;

/**
 * Settings the trade library keeps between runs: the chosen Bluetooth reader and what it reported
 * about itself, the merchant and terminal the acquirer assigned at sign-in, the receipt copies and
 * the offline flow totals. One instance per process, on the application context.
 */
public class AipSharedPreferences {

	private static final String FILE_NAME = "AipSharedPreferences";
	private static final String KEY_DEVICE_INFO = "deviceInfo";
	private static final String KEY_MPOS_DEVICE_INFO = "mposDeviceInfo";
	private static final String KEY_MERCHANT_ID = "merchantId";
	private static final String KEY_MERCHANT_NAME = "merchantName";
	private static final String KEY_TERMINAL_ID = "terminalId";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_PAGE_COUNT = "pageCount";
	private static final String KEY_COUNT = "count";
	private static final String KEY_AMOUNT = "amount";

	private static AipSharedPreferences instance;

	private final SharedPreferences preferences;
	private final Gson gson = new Gson();

	private AipSharedPreferences(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		preferences = app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AipSharedPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AipSharedPreferences(context);
		}
		return instance;
	}

	/** The reader last chosen, or null before one has been chosen. */
	public AIPDeviceInfo getDeviceInfo() {
		return read(KEY_DEVICE_INFO, AIPDeviceInfo.class);
	}

	public void setDeviceInfo(AIPDeviceInfo deviceInfo) {
		write(KEY_DEVICE_INFO, deviceInfo);
	}

	/** What the reader reported (serial number, capabilities), or null before it was read. */
	public MPosAIPDeviceInfo getMPosDeviceInfo() {
		return read(KEY_MPOS_DEVICE_INFO, MPosAIPDeviceInfo.class);
	}

	public void setMPosDeviceInfo(MPosAIPDeviceInfo deviceInfo) {
		write(KEY_MPOS_DEVICE_INFO, deviceInfo);
	}

	public String getMerchantId() {
		return preferences.getString(KEY_MERCHANT_ID, "");
	}

	public void setMerchantId(String merchantId) {
		preferences.edit().putString(KEY_MERCHANT_ID, merchantId).apply();
	}

	public String getMerchantName() {
		return preferences.getString(KEY_MERCHANT_NAME, "");
	}

	public void setMerchantName(String merchantName) {
		preferences.edit().putString(KEY_MERCHANT_NAME, merchantName).apply();
	}

	public String getTerminalId() {
		return preferences.getString(KEY_TERMINAL_ID, "");
	}

	public void setTerminalId(String terminalId) {
		preferences.edit().putString(KEY_TERMINAL_ID, terminalId).apply();
	}

	/** The signed-in acquirer user; empty until one has signed in. */
	public String getUserName() {
		return preferences.getString(KEY_USER_NAME, "");
	}

	/** Copies of the receipt the reader prints. */
	public int getPageCount() {
		return preferences.getInt(KEY_PAGE_COUNT, 1);
	}

	/** Number of offline flows waiting for upload. */
	public void setCount(String count) {
		preferences.edit().putString(KEY_COUNT, count).apply();
	}

	/** Sum of the offline flows waiting for upload. */
	public void setAmount(String amount) {
		preferences.edit().putString(KEY_AMOUNT, amount).apply();
	}

	private <T> T read(String key, Class<T> type) {
		String json = preferences.getString(key, null);
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void write(String key, Object value) {
		if (value == null) {
			preferences.edit().remove(key).apply();
		} else {
			preferences.edit().putString(key, gson.toJson(value)).apply();
		}
	}
}
