/*
 * Sends one stored mall-order notification to the server and removes the order from local storage
 * when the reply allows it. start(orderInfo) fills the common request fields and opens the reader,
 * and onGetDateTime stamps the POS date and time and connects the socket. sendMacRequest advances
 * the global trace, hashes the request JSON and has the reader compute a MAC over it. send frames
 * the JSON plus MAC behind a two-byte length. completeTrade and failTrade turn the reply or
 * failure into a TradeResult before handing it to the base class.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.OrderDao;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.norvedex.utils.Md5Util;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.CalcMacListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.OpenDeviceListener;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNotifyTrade extends BaseTrade {
	private OrderInfo orderInfo;
	private AIPReaderInterface reader;
	private OrderDao orderDao;
	private AIPDeviceInfo deviceInfo;

	/**
	 * Marks a trade as in progress as soon as the object is built; the OrderDao uses the context
	 * already set by the base constructor.
	 */
	public OrderNotifyTrade(String addr, int port, String socketCert, String socketCertPsw, int timeout,
			AIPDeviceInfo deviceInfo, Context context, Handler handler) {
		super(addr, port, socketCert, socketCertPsw, timeout, deviceInfo, context, handler);
		reader = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();
		orderDao = new OrderDao(this.context);
		AipGlobalParams.isTradeProcess = true;
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Builds the request body from orderInfo and sendTradeData. trans_type is fixed at 926, and
	 * old_trace copies the trace held at build time. On a JSONException the stack trace is printed
	 * and an empty string is returned.
	 */
	private String buildOrderJson() {
		String jsonText = new String();
		JSONObject jsonObject = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			String jsonNew = orderInfo.getJsonString().toString();
			jsonObject.put("json_data", new JSONObject(orderInfo.getJsonString()));
			// The sign is an MD5 of the order JSON after inserting a space after each "{", ":" and
			// ",", and before each "}", so {"a":1} is hashed as { "a": 1 }. Characters inside
			// string values get spaced too.
			String md5_signcode = Md5Util
					.toMd5(HexUtil.getUTF8BytesFromGBKString(jsonNew.replace("{", "{ ").replace(":", ": ")
							.replace(",", ", ").replace("}", " }")));
			Log.i(logTag, md5_signcode);
			jsonObject.put("sign_code", md5_signcode);
			json.put("mall_order_json", jsonObject);
			json.put("pos_date", sendTradeData.getPos_date());
			json.put("pos_time", sendTradeData.getPos_time());
			json.put("psam_no", sendTradeData.getPsam_no());
			json.put("business_code", orderInfo.getBusiness_code());
			json.put("os_category", sendTradeData.getOs_category());
			json.put("tradeOrinKey", sendTradeData.getTradeOrinKey());
			json.put("trans_type", 926);
			json.put("tradeOrin", sendTradeData.getTradeOrin());
			json.put("trace", sendTradeData.getTrace());
			json.put("amount", CommonUtil.formatAmount(orderInfo.getAmount()));
			json.put("pan", orderInfo.getPan());
			json.put("old_trace", sendTradeData.getTrace());
			json.put("member_no", orderInfo.getMember_no());
			jsonText = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonText;
	}

	@Override
	protected void sendMacRequest() {
		AipGlobalParams.TRACE++;
		try {
			MessageDigest md5 = MessageDigest.getInstance("md5");
			byte[] md5_b = md5.digest(getJSONString().getBytes("UTF-8"));
			// MD5 前后两半异或得到 8 字节的 MAC 原文
			byte[] b = new byte[8];
			for (int i = 0; i < 8; i++) {
				b[i] = (byte) (md5_b[i] ^ md5_b[i + 8]);
			}
			logDebug("md5:" + HexUtil.byteArray2HexString(md5_b));
			logDebug("明文:" + HexUtil.byteArray2HexString(b));
			macStage = 0;
			// On success the MAC continues in onCalcMac; a reader error fails the trade with the
			// reader's message.
			reader.calculateMac(MacParamFactory.createCalculateMacParam((byte) 0x01, (byte) 0x00, b),
					new CalcMacListener() {
						@Override
						public void onError(int ErrorCode, String errMsg) {
							onTradeFailed2(errMsg);
						}

						@Override
						public void onCalcMacSucc(byte[] result) {
							onCalcMac(result);
						}
					});
		} catch (NoSuchAlgorithmException nse) {
			Log.e(logTag, "生成MD5异常", nse);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
			return;
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "getBytes(\"GBK\")异常", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}
	}

	/**
	 * Rebuilds the body on every call and overwrites trace with the current global TRACE, so two
	 * calls differ if TRACE changed between them.
	 */
	public String getJSONString() {
		JSONObject json = null;
		try {
			json = new JSONObject(buildOrderJson());
			json.put("trace", AipGlobalParams.TRACE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	protected void send() {
		if (progressListener != null) {
			progressListener.onTradeProgress("发送数据");
		}
		byte[] sendByteData = null;
		try {
			// The packet is the UTF-8 JSON followed by the raw MAC bytes; with no MAC, only the
			// JSON is sent.
			if (mac != null) {
				String hexString = StringUtil.bytesToHexString(mac, mac.length);
				logDebug("MAC:" + hexString);
				byte[] macBytes = mac;
				byte[] jsonBytes = getJSONString().getBytes("UTF-8");
				byte[] packet = new byte[jsonBytes.length + macBytes.length];
				System.arraycopy(jsonBytes, 0, packet, 0, jsonBytes.length);
				System.arraycopy(macBytes, 0, packet, jsonBytes.length, macBytes.length);
				sendByteData = packet;
			} else {
				logDebug("MAC is NULL");
				sendByteData = getJSONString().getBytes("UTF-8");
			}
			logDebug("send json: " + getJSONString());
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}
		// Two-byte big-endian length of the packet: 300 bytes give 0x01 0x2C. Only the low 16 bits
		// are kept, so packets over 65535 bytes wrap.
		byte[] buffer = new byte[2];
		int length = sendByteData.length;
		buffer[0] = (byte) ((length >> 8) & 0xff);
		buffer[1] = (byte) (length & 0xff);
		byte[] lastSendData = new byte[sendByteData.length + buffer.length];
		System.arraycopy(buffer, 0, lastSendData, 0, buffer.length);
		System.arraycopy(sendByteData, 0, lastSendData, buffer.length, sendByteData.length);
		socketOperator.send(lastSendData);
	}

	@Override
	public void onGetDateTime(String dateTime) {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		// pos机时间
		sendTradeData.setPos_time(dateTime.substring(8));
		socketOperator.connect();
	}

	public void start(OrderInfo orderInfo) {
		Log.d("Memory", "start trade " + logTag + " " + this);
		// 发送交易开始的消息
		if (tradeStartListener != null) {
			tradeStartListener.onTradeStart();
		}
		AipGlobalParams.isTradeProcess = true;
		// 交易类型
		sendTradeData.setTrans_type(tradeType);
		// tradeOrin and its key are copied only when callInParameter is set.
		if (null != AipGlobalParams.callInParameter) {
			sendTradeData.setTradeOrin(AipGlobalParams.callInParameter.getTradeOrin());
			sendTradeData.setTradeOrinKey(AipGlobalParams.callInParameter.getTradeOrinKey());
		}
		sendTradeData.setOs_category("and");
		sendTradeData.setApp_ver(AipGlobalParams.appVersionName);
		sendTradeData.setPhone_model(Build.MODEL);
		sendTradeData.setOs_ver(Build.VERSION.RELEASE);
		checkAndOpenDevice();
		this.orderInfo = orderInfo;
	}

	@Override
	public void start() {
		if (progressListener != null) {
			progressListener.onTradeProgress("连接设备");
		}
		AipGlobalParams.isTradeProcess = true;
		reader.openDevice(context, deviceInfo, new OpenDeviceListener() {

			@Override
			public void openSucc() {
				OrderNotifyTrade.this.onOpenSucc();
			}

			@Override
			public void openFail() {
				OrderNotifyTrade.this.onOpenFail();
			}
		});
	}

	@Override
	protected void completeTrade(String responseCode) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(9261);
		// 按照成功定义的
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(responseCode);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		if (responseCode.equalsIgnoreCase("00")) {
			if (receivedTradeData.getHost_ret_code().equals("0000")) {
				tradeResult.setResultDescription("订单通知成功");
				orderDao.deleteData(orderInfo.getRetriRefNum());
			} else if (receivedTradeData.getHost_ret_code().equals("3036")) {
				tradeResult.setResultDescription(receivedTradeData.getReturn_describe());
				orderDao.deleteData(orderInfo.getRetriRefNum());
			} else {
				tradeResult.setResultDescription(receivedTradeData.getReturn_describe());
			}
		} else {
			tradeResult.setResultDescription("订单通知失败");
		}
		AipGlobalParams.isTradeProcess = false;
		super.completeTrade(responseCode);
	}

	@Override
	protected void failTrade(String failedDescription) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setResultDescription("交易失败");
		tradeResult.setFailedDescription(failedDescription);
		if (failedDescription.indexOf("发送数据失败") != -1 || failedDescription.indexOf("接收数据失败") != -1) {
			tradeResult.setNeedVoid(true);
		} else {
			tradeResult.setNeedVoid(false);
		}
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		// 交易不成功的时候，清除交易进程标识
		AipGlobalParams.isTradeProcess = false;
		super.failTrade(failedDescription);
	}

	@Override
	protected boolean requiresServerMac() {
		return true;
	}
}
