/*
 * Uploads a stored mall order to the server over SSL and deletes it locally once the server
 * accepts it. startSend loads the order, and start fills the request header fields and opens the
 * reader. Callbacks then chain: open, device info, reader date-time, socket connect.
 * sendMacRequest has the reader compute a MAC, and onCalcMac at stage 0 frames and sends the
 * request. The reply is split into JSON and an 8-byte trailing MAC and checked when onCalcMac runs
 * at stage 1. Failure paths only clear the global isSendOrderInfo and isTradeProcess flags.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.AnalysisDomain;
import com.norvedex.core.model.CallInParameter;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.core.model.OrderDao;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.norvedex.utils.Md5Util;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.network.SSLSocketOperator;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderTrade extends ReaderSocketBase {

	private OrderDao orderDao = null;

	private OrderInfo orderInfo = null;

	private Context context = null;
	private AIPReaderInterface reader;

	/**
	 * The socket uses the resolved domain, port 29100, the global certificate and a timeout of
	 * SOCKETTIMEOUT seconds times 1000 in ms. The reader is always taken from the M35 factory.
	 */
	public MallOrderTrade(Context context) {
		String socketAddress = AnalysisDomain
				.analysisDomain("trade.server.example");
		socketOperator = new SSLSocketOperator(socketAddress,
				29100, AipGlobalParams.cert, "CERT_PASSWORD",
				AipGlobalParams.SOCKETTIMEOUT * 1000);

		socketOperator.setSocketOperatorListener(this);

		sendTradeData = new JsonTradeData();
		this.context = context;
		reader = AIPReaderFactoryManager.getFactory("M35")
				.getAIPReaderInstance();
	}

	/**
	 * Wraps the order JSON with an MD5 sign code and adds the request fields. On a JSONException
	 * it returns an empty string.
	 */
	private String buildRequestJson(OrderInfo info) {

		String dataString = new String();

		JSONObject mallOrderJson = new JSONObject();
		JSONObject requestJson = new JSONObject();

		try {

			mallOrderJson.put("json_data", new JSONObject(info.getJsonString()));

			// The MD5 is computed over a spaced form of the order JSON: {"a":1,"b":2} becomes {
			// "a": 1, "b": 2 }. That form is converted to UTF-8 bytes before hashing.
			String md5InputString = info.getJsonString().toString()
					.replace("{", "{ ").replace(":", ": ").replace(",", ", ")
					.replace("}", " }");

			byte[] utf8Bytes = HexUtil
					.getUTF8BytesFromGBKString(md5InputString);
			String md5Code = Md5Util.toMd5(utf8Bytes);
			// The member number is set on the order here, so the member_no put below comes from
			// shared preferences.
			info.setMember_no(AipSharedPreferences.getInstance(this.context)
					.getUserName());

			Log.i(logTag, md5Code);
			mallOrderJson.put("sign_code", md5Code);
			requestJson.put("mall_order_json", mallOrderJson);

			requestJson.put("pos_date", sendTradeData.getPos_date());
			requestJson.put("pos_time", sendTradeData.getPos_time());
			requestJson.put("psam_no", sendTradeData.getPsam_no());
			requestJson.put("business_code", info.getBusiness_code());
			requestJson.put("os_category", sendTradeData.getOs_category());
			requestJson.put("tradeOrinKey", sendTradeData.getTradeOrinKey());
			requestJson.put("trans_type", 926);
			requestJson.put("tradeOrin", sendTradeData.getTradeOrin());
			requestJson.put("trace", sendTradeData.getTrace());
			requestJson.put("amount", CommonUtil.formatAmount(info.getAmount()));
			requestJson.put("pan", info.getPan());
			// old_trace carries the same value as trace.
			requestJson.put("old_trace", sendTradeData.getTrace());
			requestJson.put("member_no", info.getMember_no());

			dataString = requestJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataString;
	}

	private void start() {
		Log.d("Memory", "start trade" + " " + logTag + " " + this);
		AipGlobalParams.isTradeProcess = true;

		sendTradeData.setTrans_type(926);

		// tradeOrin and its key are copied only when a call-in parameter is present; otherwise
		// they keep their previous values.
		CallInParameter callInParameter = AipGlobalParams.callInParameter;
		if (callInParameter != null) {
			sendTradeData.setTradeOrin(callInParameter.getTradeOrin());
			sendTradeData.setTradeOrinKey(AipGlobalParams.callInParameter
					.getTradeOrinKey());
		}

		sendTradeData.setOs_category("and");
		sendTradeData.setApp_ver(AipGlobalParams.appVersionName);
		sendTradeData.setPhone_model(Build.MODEL);
		sendTradeData.setOs_ver(Build.VERSION.RELEASE);

		openReader();
	}

	@Override
	protected void sendMacRequest() {

		// TRACE需要自增
		AipGlobalParams.TRACE++;
		orderInfo = orderDao.getData();
		try {

			MessageDigest md = MessageDigest.getInstance("md5");
			byte[] digestValue = md.digest(getJSONString().getBytes("UTF-8"));

			// Folds the 16-byte MD5 of the request into 8 bytes by XOR of the halves, for example
			// byte 0 ^ byte 8, as the reader's MAC input.
			byte[] tmpMKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
			// 生成明文
			for (int i = 0; i < 8; i++) {
				tmpMKey[i] = (byte) (digestValue[i] ^ digestValue[i + 8]);
			}
			logDebug("md5:" + HexUtil.byteArray2HexString(digestValue));
			logDebug("明文:" + HexUtil.byteArray2HexString(tmpMKey));
			

			// Stage 0 tells onCalcMac that the result is for the outgoing request, not for
			// checking the reply.
			macStage = 0;
			reader.calculateMac(MacParamFactory
					.createCalculateMacParam(
							(byte) 1,
							(byte) 0,
							tmpMKey), new AIPReaderListeners.CalcMacListener() {
				@Override
				public void onCalcMacSucc(byte[] mac) {
					onCalcMac(mac);
				}

				@Override
				public void onError(int code, String message) {
					onTradeFailed2(message);
				}
			});

		} catch (NoSuchAlgorithmException e) {
			Log.e(logTag, "生成MD5异常", e);
			String errDesc = ErrorCodes.getErrorDesc("FF000002");
			onTradeFailed2(errDesc);
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "getBytes(\"GBK\")异常", e);
			String errDesc = ErrorCodes.getErrorDesc("FF000001");
			onTradeFailed2(errDesc);
		}
	}

	/**
	 * Rebuilds the request from orderInfo on every call, with trace replaced by the global TRACE.
	 * The MAC is taken over one call's output and send appends it to another, so every call must
	 * give identical text.
	 */
	public String getJSONString() {
		JSONObject jsonos = null;
		try {
			jsonos = new JSONObject(buildRequestJson(orderInfo));
			jsonos.put("trace", AipGlobalParams.TRACE);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonos.toString();
	}

	@Override
	protected boolean requiresServerMac() {
		return true;
	}

	@Override
	protected void onTradeFailed2(String errDesc) {

		AipGlobalParams.isSendOrderInfo = false;
		AipGlobalParams.isTradeProcess = false;
	}

	@Override
	protected void onTradeSucceeded() {
		AipGlobalParams.isSendOrderInfo = false;
		AipGlobalParams.isTradeProcess = false;
		// The stored order is deleted by its retrieval reference only when the return code is 00
		// and the host code is 0000 or 3036.
		if (receivedTradeData.getReturn_code().equals("00")) {
			if (receivedTradeData.getHost_ret_code().equals("0000")
					|| receivedTradeData.getHost_ret_code().equals("3036")) {
				orderDao.deleteData(orderInfo.getRetriRefNum());
			}
		}
	}

	@Override
	protected void send() {
		// 遵照定的协议，处理长度问题
		byte[] dest = null;
		try {
			byte[] sendBytes = null;
			if (mac != null) {
				logDebug("MAC:"
						+ StringUtil
								.bytesToHexString(mac, mac.length));

				byte[] macData = mac;
				byte[] srcBytes = getJSONString().getBytes("UTF-8");
				sendBytes = new byte[srcBytes.length + macData.length];
				System.arraycopy(srcBytes, 0, sendBytes, 0, srcBytes.length);
				System.arraycopy(macData, 0, sendBytes, srcBytes.length,
						macData.length);
			} else {
				logDebug("MAC is NULL");

				sendBytes = getJSONString().getBytes("UTF-8");
			}
			logDebug("send json: " + getJSONString());

			byte[] lenData = { (byte) ((sendBytes.length >> 8) & 0xff),
					(byte) (sendBytes.length & 0xff) };
			dest = new byte[sendBytes.length + lenData.length];
			System.arraycopy(lenData, 0, dest, 0, lenData.length);
			System.arraycopy(sendBytes, 0, dest, lenData.length,
					sendBytes.length);

		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			String errDesc = ErrorCodes.getErrorDesc("FF000001");
			onTradeFailed2(errDesc);
			return;
		}

		socketOperator.send(dest);
	}

	protected void syncDateTime() {
		// The reader's date-time value is not stored; its success only opens the socket.
		reader.getDateTime(new AIPReaderListeners.GetDateTimeListener() {
			@Override
			public void onGetDateTimeSucc(String dateTime) {
				socketOperator.connect();
			}
			@Override
			public void onError(int code, String message) {
				onTradeFailed2(message);
			}
		});
	}

	protected void queryDeviceInfo() {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取序列号");
		}
		reader.getDeviceInfo(new AIPReaderListeners.GetDeviceInfoListener() {
			@Override
			public void onError(int code, String message) {
				onTradeFailed2(message);
			}
			@Override
			public void onGetDeviceInfoSucc(MPosAIPDeviceInfo deviceInfo) {

				MallOrderTrade.this.onGetDeviceInfo(deviceInfo);
			}
		});
	}
	@Override
	public void onCalcMac(byte[] mac) {
		// Stage 0 holds the request MAC and sends. Stage 1 compares the reader's MAC of the reply
		// JSON with the 8 bytes received and ends in success or FF000009.
		switch (macStage) {
		case 0:
			// 已拿到mac
			this.mac = mac;
			send();
			break;
		case 1:
			// mac校验结束
			if (Arrays.equals(mac, this.expectedMac)) {
				// mac校验成功
				onTradeSucceeded();
			} else {
				// mac校验失败
				String errDesc = ErrorCodes.getErrorDesc("FF000009");
				onTradeFailed2(errDesc);
			}
			break;
		}
	}

	@Override
	public void onDataReceived(byte[] data) {
		Log.i(logTag, "接收数据成功");
		try {
			// The reply layout is a 2-byte length, the JSON, then an 8-byte MAC. Data under 10
			// bytes or missing return_code or host_ret_code throws and ends in FF000008.
			byte[] macData = new byte[8];
			byte[] jsonData = new byte[data.length - macData.length
					- 2];
			expectedMac = new byte[macData.length];
			System.arraycopy(data, (data.length - expectedMac.length),
					expectedMac, 0, expectedMac.length); // 提取mac
			System.arraycopy(data, 2, jsonData, 0, jsonData.length);
			String receiveJsonString = new String(jsonData, "UTF-8");
			logDebug("receive json: " + receiveJsonString);

			JSONObject obj = new JSONObject(receiveJsonString);
			String result = obj.getString("return_code");
			String error = obj.getString("host_ret_code");

			receivedTradeData = new JsonTradeData();
			receivedTradeData.setReturn_code(result);
			receivedTradeData.setHost_ret_code(error);

			if (progressListener != null) {
				progressListener.onTradeProgress("接收成功");
			}

			// Only the JSON part, without length or MAC, goes to MAC verification.
			if (requiresServerMac()) {
				calculateServerMac(jsonData);
			} else {
				onTradeSucceeded();
			}
		} catch (Exception e) {
			Log.e(logTag, "接收数据出错", e);
			String errDesc = ErrorCodes.getErrorDesc("FF000008");
			onTradeFailed2(errDesc);
		}
	}

	public void onGetDeviceInfo(MPosAIPDeviceInfo deviceInfo) {
		// The serial number is set globally and the device info saved before the date-time sync
		// moves the chain on.
		AipGlobalParams.POSSN = deviceInfo.getDeviceSN();
		applyDeviceInfo(deviceInfo);
		AipSharedPreferences.getInstance(context).setMPosDeviceInfo(deviceInfo);
		syncDateTime();
	}

	public void onOpenFail() {
		onTradeFailed2("打开读卡器失败");
	}

	public void onOpenSucc() {
		queryDeviceInfo();
	}

	protected void applyDeviceInfo(MPosAIPDeviceInfo deviceInfo) {
		sendTradeData.setPsam_no(deviceInfo.getHardwareSN());
		sendTradeData.setPid(deviceInfo.getProductType());
		String devcieSoftVer = deviceInfo.getDeviceSoftVer();
		sendTradeData.setFw_ver(devcieSoftVer);

		// vid is set only for product type M35 or M36; other types leave it unchanged.
		if ("M35".equalsIgnoreCase(deviceInfo.getProductType())) {
			sendTradeData.setVid("landi");
		} else if ("M36".equalsIgnoreCase(deviceInfo
				.getProductType())) {
			sendTradeData.setVid("landi");
		}
		
	}

	protected void openReader() {
		reader.openDevice(context, AipSharedPreferences.getInstance(context)
				.getDeviceInfo(), new AIPReaderListeners.OpenDeviceListener() {
			@Override
			public void openFail() {
				MallOrderTrade.this.onOpenFail();
			}

			@Override
			public void openSucc() {
				MallOrderTrade.this.onOpenSucc();
			}
		});
	}

	/**
	 * The current order is loaded from the DAO before the trade chain starts.
	 */
	public void startSend(OrderDao dao, int position) {
		orderDao = dao;
		orderInfo = orderDao.getData();

		start();
	}
}
