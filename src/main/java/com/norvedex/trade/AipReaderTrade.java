/*
 * Runs one order-notification transaction (type 926) through a card reader and a socket server,
 * then builds a TradeResult. startSend picks the order and starts a callback chain: open the
 * reader, read its device info, read its date and time, then connect the socket. sendMacRequest
 * hashes the request JSON and has the reader compute a MAC over the folded digest. onCalcMac in
 * stage 0 frames the JSON with that MAC and sends it. onDataReceived splits the reply and keeps
 * its trailing MAC, and when onCalcMac runs with macStage 1 it compares a reader MAC against that
 * one before completeTrade or failTrade runs. State is shared through inherited fields
 * (sendTradeData, receivedTradeData, mac, expectedMac, macStage) and the static AipGlobalParams
 * flags.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.CallInParameter;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.norvedex.utils.Md5Util;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AipReaderTrade extends BaseTrade {
	/**
	 * Reader instance from the factory chosen by the device name given to the constructor; every
	 * reader call in this class goes through it.
	 */
	private AIPReaderInterface reader;
	/**
	 * Order being notified; startSend sets it, and the JSON builders and both result builders read
	 * it, so it must be set before the trade starts.
	 */
	private OrderInfo orderInfo = null;

	/**
	 * Kept to reach AipSharedPreferences and to open the device.
	 */
	private Context context2 = null;

	public AipReaderTrade(String host, int port, String cert, String certPassword, int timeout,
			AIPDeviceInfo deviceInfo, Context context, Handler handler) {
		super(host, port, cert, certPassword, timeout, deviceInfo, context, handler);
		this.reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
		this.context2 = context;
	}

	@Override
	public void onGetDeviceInfo(MPosAIPDeviceInfo data) {
		// Device SN is stored globally for completeTrade's posSN, then the info is copied into
		// sendTradeData and persisted before the date/time request, the next link of the chain.
		AipGlobalParams.POSSN = data.getDeviceSN();
		applyDeviceInfo(data);
		AipSharedPreferences.getInstance(context2).setMPosDeviceInfo(data);
		getDateTime();
	}

	@Override
	public void onOpenFail() {
		onTradeFailed2("打开读卡器失败");
	}

	@Override
	public void onOpenSucc() {
		getDeviceInfo();
	}

	/**
	 * Nests the order JSON and its MD5 sign code under mall_order_json, then adds terminal and
	 * trace fields from sendTradeData; returns an empty string if a JSONException occurs.
	 */
	private String buildOrderJson(OrderInfo order) {
		String json = new String();
		JSONObject mallOrderJson = new JSONObject();
		JSONObject requestJson = new JSONObject();
		try {
			mallOrderJson.put("json_data", new JSONObject(order.getJsonString()));

			// The signed text is the order JSON with a space after "{", ":" and "," and before
			// "}", so {"a":1,"b":2} is signed as { "a": 1, "b": 2 }; changing this spacing changes
			// sign_code.
			byte[] sourceByte = HexUtil.getUTF8BytesFromGBKString(order.getJsonString().toString()
					.replace("{", "{ ").replace(":", ": ").replace(",", ", ").replace("}", " }"));
			String sign_code = Md5Util.toMd5(sourceByte);
			// member_no is set on the order after the sign code is computed, then read into the
			// request below.
			order.setMember_no(AipSharedPreferences.getInstance(context2).getUserName());
			Log.i(logTag, sign_code);
			mallOrderJson.put("sign_code", sign_code);
			requestJson.put("mall_order_json", mallOrderJson);
			requestJson.put("pos_date", sendTradeData.getPos_date());
			requestJson.put("pos_time", sendTradeData.getPos_time());
			requestJson.put("psam_no", sendTradeData.getPsam_no());
			requestJson.put("business_code", order.getBusiness_code());
			requestJson.put("os_category", sendTradeData.getOs_category());
			requestJson.put("tradeOrinKey", sendTradeData.getTradeOrinKey());
			requestJson.put("trans_type", 926);
			requestJson.put("tradeOrin", sendTradeData.getTradeOrin());
			requestJson.put("trace", sendTradeData.getTrace());
			requestJson.put("amount", CommonUtil.formatAmount(order.getAmount()));
			requestJson.put("pan", order.getPan());
			requestJson.put("old_trace", sendTradeData.getTrace());
			requestJson.put("member_no", order.getMember_no());
			json = requestJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void startTrade() {
		Log
				.d("Memory", "start trade " + logTag + " " + this);
		// Cleared again by onTradeFailed2 and onTradeSucceeded.
		AipGlobalParams.isTradeProcess = true;
		sendTradeData.setTrans_type(926);
		CallInParameter parm = AipGlobalParams.callInParameter;
		// Without call-in parameters, tradeOrin and tradeOrinKey keep whatever sendTradeData
		// already holds.
		if (parm != null) {
			sendTradeData.setTradeOrin(parm.getTradeOrin());
			sendTradeData.setTradeOrinKey(AipGlobalParams.callInParameter.getTradeOrinKey());
		}
		sendTradeData.setOs_category("and");
		sendTradeData.setApp_ver(AipGlobalParams.appVersionName);
		sendTradeData.setPhone_model(Build.MODEL);
		sendTradeData.setOs_ver(Build.VERSION.RELEASE);
		// Starts the asynchronous chain; its result arrives through onOpenSucc or onOpenFail.
		checkAndOpenDevice();
	}

	@Override
	protected void applyDeviceInfo(MPosAIPDeviceInfo data) {
		sendTradeData.setPsam_no(data.getHardwareSN());
		sendTradeData.setPid(data.getProductType());
		String fw_ver = data.getDeviceSoftVer();
		sendTradeData.setFw_ver(fw_ver);
		// vid is set only for these two product types, compared ignoring case; other types leave
		// vid unchanged.
		if ("M35".equalsIgnoreCase(data.getProductType()) || "M36".equalsIgnoreCase(data.getProductType())) {
			sendTradeData.setVid("landi");
		}
	}

	@Override
	protected void checkAndOpenDevice() {
		// Opens with the device info saved in preferences, not the constructor's argument.
		reader.openDevice(context2, AipSharedPreferences.getInstance(context2).getDeviceInfo(),
				new AIPReaderListeners.OpenDeviceListener() {
					@Override
					public void openFail() {
						AipReaderTrade.this.onOpenFail();
					}

					@Override
					public void openSucc() {
						AipReaderTrade.this.onOpenSucc();
					}
				});
	}

	@Override
	protected void completeTrade(String retCode) {
		// Builds the result for a reply the server returned: "00" fills host, merchant and bank
		// fields from receivedTradeData, any other code fills failure text.
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(926);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(retCode);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		serverCode = new ServerCode();
		String desc = serverCode.getCodeDesc(retCode);
		tradeResult.setAmount(receivedTradeData.getAmount());
		tradeResult.setPayPan(CommonUtil.formatCard(orderInfo.getPan()));
		if (retCode.equalsIgnoreCase("00")) {
			tradeResult.setInvoice(sendTradeData.getTrace());
			tradeResult.setTradedate(receivedTradeData.getHost_date());
			tradeResult.setTradetime(receivedTradeData.getHost_time());
			tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
			tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
			tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
			tradeResult.setPosSN(AipGlobalParams.POSSN);
			tradeResult.setBank_id(receivedTradeData.getBank_id());
			tradeResult.setBank_name(receivedTradeData.getBank_name());
			tradeResult.setExpire_date(receivedTradeData.getExpire_date());
			tradeResult.setlBathch_no(receivedTradeData.getlBatchNo() + "");
			tradeResult.setOld_trace(receivedTradeData.getOld_trace() + "");
			tradeResult.setMerchant_name(receivedTradeData.getMerchant_name());
			tradeResult.setTrace(receivedTradeData.getTrace() + "");
			tradeResult.setAuthNumber("");
			tradeResult.setNeedLastQuery(false);

			tradeResult.setResultDescription(desc);
			tradeResult.setFailedDescription(null);
		} else {
			// A blank code such as "  " sets the last-query flag.
			if (retCode.trim().length() == 0) {
				tradeResult.setNeedLastQuery(true);
			}
			// With no description from ServerCode the raw code is used for both texts, so "51"
			// yields "51".
			if (desc == null || desc.trim().length() == 0) {
				tradeResult.setFailedDescription(retCode);
				tradeResult.setResultDescription(retCode);
			} else {
				tradeResult.setFailedDescription(desc);
				tradeResult.setResultDescription(desc);
			}
			tradeResult.setSignPage(getSignJbgImage());
		}
		super.completeTrade(retCode);
	}

	@Override
	protected void failTrade(String failedDesc) {
		// Both description texts carry a fixed prefix, and the detailed one appends failedDesc.
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(926);
		tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setPayPan(orderInfo.getPan());
		tradeResult.setFailedDescription("订单交易已成功,订单通知失败," + failedDesc);
		tradeResult.setResultDescription("订单交易已成功,订单通知失败");

		// Only failures whose text contains the send-failure or receive-failure message get a sign
		// page and the last-query flag; every other failure sets the flag to false.
		if (failedDesc.indexOf("发送数据失败") != -1 || failedDesc.indexOf("接收数据失败") != -1) {
			tradeResult.setSignPage(getSignJbgImage());
			tradeResult.setNeedLastQuery(true);
		} else {
			tradeResult.setNeedLastQuery(false);
		}
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		super.failTrade(failedDesc);
	}

	@Override
	protected void sendMacRequest() {
		// Incremented before the JSON is built, so this request and the one rebuilt in send()
		// carry the same new trace.
		AipGlobalParams.TRACE = AipGlobalParams.TRACE + 1;
		String jsonString;
		try {
			jsonString = getJSONString();
			MessageDigest digest = MessageDigest.getInstance("md5");
			byte[] md5 = digest.digest(jsonString.getBytes("UTF-8"));
			// fold the 16-byte digest into 8 bytes: first half XOR second half
			final byte[] macParam = new byte[8];
			for (int index = 0; index < 8; index++) {
				macParam[index] = (byte) (md5[index] ^ md5[index + 8]);
			}
			logDebug("md5:" + HexUtil.byteArray2HexString(md5));
			logDebug("明文:" + HexUtil.byteArray2HexString(macParam));
			// Stage 0 tells onCalcMac that the next MAC belongs to the outgoing request.
			macStage = 0;

			// 索取MAC
			reader.calculateMac(
					MacParamFactory.createCalculateMacParam((byte) 1, (byte) 0, macParam),
					new AIPReaderListeners.CalcMacListener() {
						@Override
						public void onCalcMacSucc(byte[] mac) {
							AipReaderTrade.this.onCalcMac(mac);
						}

						@Override
						public void onError(int errorCode, String err) {
							AipReaderTrade.this.onTradeFailed2(err);
						}
					});
		} catch (NoSuchAlgorithmException e) {
			Log
					.e(logTag, "生成MD5异常", e);
			// Either exception ends the trade through onTradeFailed2 with a coded error text.
			String err = ErrorCodes.getErrorDesc("FF000002");
			onTradeFailed2(err);
		} catch (UnsupportedEncodingException e) {
			Log
					.e(logTag, "getBytes(\"GBK\")异常", e);
			String err = ErrorCodes.getErrorDesc("FF000001");
			onTradeFailed2(err);
		}
	}

	/**
	 * Rebuilds the request JSON from orderInfo on every call and overwrites its trace with the
	 * global counter.
	 */
	public String getJSONString() {
		JSONObject obj = null;
		try {
			obj = new JSONObject(buildOrderJson(orderInfo));
			obj.put("trace", AipGlobalParams.TRACE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	protected void onTradeFailed2(String err) {
		// Both flags are reset before the result is built, so global state shows no trade in
		// progress.
		AipGlobalParams.isSendOrderInfo = false;
		AipGlobalParams.isTradeProcess = false;
		failTrade(err);
	}

	@Override
	protected void onTradeSucceeded() {
		AipGlobalParams.isSendOrderInfo = false;
		AipGlobalParams.isTradeProcess = false;
		// The return code parsed in onDataReceived decides success or failure text.
		completeTrade(receivedTradeData.getReturn_code());
	}

	@Override
	protected void send() {
		// assemble data to be sent: 2-byte length, JSON, then MAC
		byte[] dataReadyToSend = null;
		try {
			byte[] dataToServer = null;
			// Frame body is the JSON bytes followed by the reader MAC; without a MAC only the JSON
			// is sent.
			if (mac != null) {
				byte[] mac = this.mac;
				logDebug("MAC:" + StringUtil.bytesToHexString(mac, mac.length));
				byte[] macBytes = this.mac;
				byte[] jsonBytes = getJSONString().getBytes("UTF-8");
				dataToServer = new byte[macBytes.length + jsonBytes.length];
				System.arraycopy(jsonBytes, 0, dataToServer, 0, jsonBytes.length);
				System.arraycopy(macBytes, 0, dataToServer, jsonBytes.length, macBytes.length);
			} else {
				logDebug("MAC is NULL");
				dataToServer = getJSONString().getBytes("UTF-8");
			}
			logDebug("send json: " + getJSONString());
			byte[] lengthBytes = new byte[2];
			// Big-endian body length keeping only the low 16 bits: a 300-byte body gives 0x01
			// 0x2C.
			lengthBytes[0] = (byte) ((dataToServer.length >> 8) & 0xff);
			lengthBytes[1] = (byte) (dataToServer.length & 0xff);
			dataReadyToSend = new byte[lengthBytes.length + dataToServer.length];
			System.arraycopy(lengthBytes, 0, dataReadyToSend, 0, lengthBytes.length);
			System.arraycopy(dataToServer, 0, dataReadyToSend, lengthBytes.length, dataToServer.length);

		} catch (UnsupportedEncodingException e) {
			Log
					.e(logTag, "待发送的数据格式错误", e);
			String err = ErrorCodes.getErrorDesc("FF000001");
			onTradeFailed2(err);
			// Returns so nothing is sent after the failure.
			return;
		}
		socketOperator.send(dataReadyToSend);
	}

	@Override
	protected boolean requiresServerMac() {
		// Always true, so onDataReceived always goes on to the server-MAC check.
		return true;
	}

	@Override
	public void onCalcMac(byte[] mac) {
		// macStage gives the MAC its meaning: 0 stores it and sends the request, 1 checks it
		// against the reply's MAC, other values are ignored.
		switch (macStage) {
		case 0:
			this.mac = mac;
			send();
			break;
		case 1:
			// Compares contents; a mismatch fails with FF000009.
			if (Arrays.equals(mac, expectedMac)) {
				onTradeSucceeded();
			} else {
				String err = ErrorCodes.getErrorDesc("FF000009");
				onTradeFailed2(err);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onDataReceived(final byte[] data) {
		Log
				.i(logTag, "接收数据成功");
		try {
			int macLength = 8;

			// Reply layout is 2 length bytes, JSON, then 8 MAC bytes: a 110-byte reply gives 100
			// JSON bytes from offset 2 and the MAC from offset 102. A reply under 10 bytes throws
			// here and ends in the FF000008 failure; the length prefix is not read.
			byte[] receivedData = new byte[data.length - macLength - 2];
			byte[] macData = new byte[macLength];

			// Refers to the same array, so the copy below fills expectedMac.
			expectedMac = macData;
			System.arraycopy(data, data.length - macLength, macData, 0, macData.length);

			// 去掉两字节的数据长度和末尾的MAC，剩下的就是JSON
			System.arraycopy(data, 2, receivedData, 0, receivedData.length);

			String jsonString = new String(receivedData, "UTF-8");
			logDebug("receive json: " + jsonString);
			JSONObject jo = new JSONObject(jsonString);
			// getString throws if either key is missing, which ends in the catch below.
			String returnCode = jo.getString("return_code");
			String hostRetCode = jo.getString("host_ret_code");
			receivedTradeData = new JsonTradeData();
			receivedTradeData.setReturn_code(returnCode);
			receivedTradeData.setHost_ret_code(hostRetCode);
			if (progressListener != null) {
				progressListener.onTradeProgress("接收成功");
			}

			if (requiresServerMac()) {
				// Only the JSON part, without length prefix or MAC, is passed for the server MAC.
				calculateServerMac(receivedData);// 计算服务器mac
			} else {
				onTradeSucceeded();
			}
		} catch (Exception e) {
			Log
					.e(logTag, "接收数据出错", e);
			String err = ErrorCodes.getErrorDesc("FF000008");
			onTradeFailed2(err);
		}
	}

	@Override
	protected void getDateTime() {
		reader.getDateTime(new AIPReaderListeners.GetDateTimeListener() {

			@Override
			public void onError(int errorCode, String msg) {
				AipReaderTrade.this.proError(errorCode, msg);
			}

			@Override
			public void onGetDateTimeSucc(String dateTime) {
				// Only a successful date/time read connects the socket; errors go to proError.
				AipReaderTrade.this.socketOperator.connect();
			}
		});
	}// getDateTime方法结束

	@Override
	protected void getDeviceInfo() {
		// 开始交易、获取SN号，下一步是获取时间和日期，然后连接socket再发送。
		if (progressListener != null) {
			progressListener.onTradeProgress("获取序列号");
		}
		reader.getDeviceInfo(new AIPReaderListeners.GetDeviceInfoListener() {

			@Override
			public void onError(int errorCode, String msg) {
				AipReaderTrade.this.proError(errorCode, msg);
			}

			@Override
			public void onGetDeviceInfoSucc(MPosAIPDeviceInfo data) {
				AipReaderTrade.this.onGetDeviceInfo(data);
			}
		});
	}// getDeviceInfo方法结束

	/**
	 * A null order falls back to ReaderPrintTrade2.currentOrder, a static field of another class;
	 * the chosen order is kept for the whole trade.
	 */
	public void startSend(OrderInfo order) {
		if (order != null) {
			this.orderInfo = order;
		} else {
			this.orderInfo = ReaderPrintTrade2.currentOrder;
		}
		startTrade();
	}
}
