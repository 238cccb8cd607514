/*
 * Runs a trade whose request carries a reader-computed MAC. The caller's setters fill merchant,
 * terminal, order and addtnl_data values, and onGetDateTime stamps the POS date and time and then
 * connects. sendMacRequest assigns trace and invoice, hashes the signed JSON and asks the card
 * reader for a MAC over an 8-byte fold of that hash. send frames the JSON plus any MAC behind a
 * length header, and onDataReceived splits the reply, re-decodes GBK text and calls
 * onTradeSucceeded. completeTrade and failTrade each build a TradeResult, clear
 * AipGlobalParams.isTradeProcess, disconnect, notify the finish listener and then clear listeners.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.Md5Util;
import com.norvedex.utils.MacParamFactory;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带MAC标记的数据交易<br>
 * 该交易会首先将上送数据生成MD5，之后进行MAC运算，连同数据一并上送到服务器进行交易请求
 */
public class MacSignedTrade extends BaseTrade {

	private String merchantId;
	private String terminalId;
	private String orderType;
	private String addtnlData;
	private String orderNo;
	/**
	 * Raw addtnl_data text as given to setAddJsonString; it is parsed as a JSON object both in the
	 * check at the start of sendMacRequest and in buildInnerJson.
	 */
	private String addJsonString = null;

	private AIPReaderInterface aipReader;

	public MacSignedTrade(String ip, int port, String cert, String certPassword, int timeout,
						  AIPDeviceInfo device, Context context, Handler handler) {
		super(ip, port, cert, certPassword, timeout, device, context, handler);
		// The reader comes from the factory that matches the device name and is used only for
		// calculateMac.
		aipReader = AIPReaderFactoryManager.getFactory(device.getName()).getAIPReaderInstance();
	}

	/**
	 * Builds json_data. order_no is read from tradeData, which setOrder_no fills, not from the
	 * orderNo field. sendMacRequest fails the trade first if addJsonString is not JSON object text.
	 */
	private JSONObject buildInnerJson() {
		JSONObject innerVo = new JSONObject();
		try {
			innerVo.put("merchant_id", merchantId);
			innerVo.put("terminal_id", terminalId);
			innerVo.put("order_type", orderType);
			innerVo.put("order_no", sendTradeData.getOrder_number());
			innerVo.put("addtnl_data", new JSONObject(addJsonString));
			Log.i(logTag, innerVo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return innerVo;
	}

	private String buildSignedJson() {
		// signedJson is assigned only after every put succeeds, so a JSONException leaves this
		// empty string as the return value.
		String signedJson = new String();
		JSONObject mallJson = new JSONObject();
		JSONObject outerVo = new JSONObject();
		try {
			JSONObject innerVo = buildInnerJson();
			// json_data goes in as an object. sign_code is the MD5 of its text after a space is
			// added after each '{', ':' and ',' and before each '}', e.g. {"a":"b","c":1} becomes
			// { "a": "b", "c": 1 }. The replacement runs over the whole text, so the same
			// characters inside values are spaced too.
			mallJson.put("json_data", innerVo);
			// 签名：对格式化后的json_data取MD5
			String sortString = Md5Util.toMd5(HexUtil.getUTF8BytesFromGBKString(innerVo.toString().replace("{", "{ ")
					.replace(":", ": ").replace(",", ", ").replace("}", " }")));
			Log.i(logTag, sortString);
			mallJson.put("sign_code", sortString);
			outerVo.put("mall_order_json", mallJson);
			outerVo.put("pos_date", sendTradeData.getPos_date());
			outerVo.put("pos_time", sendTradeData.getPos_time());
			outerVo.put("psam_no", sendTradeData.getPsam_no());
			outerVo.put("business_code", sendTradeData.getBusiness_code());
			outerVo.put("os_category", sendTradeData.getOs_category());
			outerVo.put("tradeOrinKey", sendTradeData.getTradeOrinKey());
			// trans_type is written as a fixed 926 here, whatever setTradeType stored in
			// sendTradeData.
			outerVo.put("trans_type", 926);
			outerVo.put("tradeOrin", sendTradeData.getTradeOrin());
			outerVo.put("trace", sendTradeData.getTrace());
			outerVo.put("amount", sendTradeData.getAmount());
			outerVo.put("pan", sendTradeData.getPan());
			outerVo.put("old_trace", sendTradeData.getTrace());
			outerVo.put("member_no", sendTradeData.getMember_no());
			signedJson = outerVo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return signedJson;
	}

	/**
	 * Called with the server code. The result takes pan, amount, ids and reference fields from
	 * receivedTradeData, but the trace number from the sent data.
	 */
	@Override
	protected void completeTrade(String retCode) {
		serverCode = new ServerCode();
		String description = serverCode.getCodeDesc(retCode);
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);

		tradeResult.setServerReturnCode(retCode);
		tradeResult.setPayPan(receivedTradeData.getPan());
		tradeResult.setAmount(receivedTradeData.getAmount());
		tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
		tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
		tradeResult.setTraceNumber(sendTradeData.getTrace());

		tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
		tradeResult.setInvoice(receivedTradeData.getInvoice());
		tradeResult.setTrace(receivedTradeData.getTrace() + "");
		// This later call replaces the tradeType set above, so the result always reports 926.
		tradeResult.setTransactionType(926);
		tradeResult.setResultDescription(description);

		if (retCode.equals("00")) {
			tradeResult.setTradedate(receivedTradeData.getHost_date());
			tradeResult.setTradetime(receivedTradeData.getHost_time());
			tradeResult.setAddtnl_data(addtnlData);

			// A server "00" can still carry a host failure: for example, retCode "00" with host
			// code "0051" reports "0051" and that code's description.
			if (!receivedTradeData.getHost_ret_code().equals("0000")) {
				retCode = receivedTradeData.getHost_ret_code();
				tradeResult.setServerReturnCode(retCode);
				description = serverCode.getCodeDesc(retCode);
				tradeResult.setResultDescription(description);
			}
		} else {
			// Any code other than "00" leaves date, time and addtnl_data unset and clears needVoid
			// and failedDescription.
			tradeResult.setNeedVoid(false);
			tradeResult.setFailedDescription(null);
		}

		// The trade flag is cleared and the connection closed before the listener hears the
		// result, and clearListeners runs last so the listener is still set when it is called.
		AipGlobalParams.isTradeProcess = false;
		disconnect();
		if (tradeFinishListener != null) {
			tradeFinishListener.onTradeResult(tradeResult);
		}
		clearListeners();
	}

	/**
	 * For an IC card the first call only stores errString in failedDesc, sets emvAborted and stops
	 * EMV, returning without a result. A call made once emvAborted is true, or for any other card
	 * type, builds and reports the failure.
	 */
	@Override
	protected void failTrade(String errString) {

		// 如果交易过程中错误，从ic卡处理中退出来
		if (!emvAborted && cardType == AIPReaderListeners.CardType.IC_CARD) {
			emvAborted = true;
			failedDesc = errString;
			emvStop();
			return;
		}

		tradeResult = new TradeResult();

		tradeResult.setTransactionType(926);

		tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);

		tradeResult.setServerReturnCode(null);

		orderNo = "";

		// Concatenating with "" turns a null message into the text "null" rather than storing
		// null.
		tradeResult.setFailedDescription("" + errString);
		tradeResult.setResultDescription("后台接受数据失败");
		// 发送数据错误

		if (errString.indexOf("发送数据失败") != -1) {
			tradeResult.setNeedVoid(false);
		} else if (errString.indexOf("接收数据失败") != -1) {
			tradeResult.setNeedVoid(false);
		} else {
			tradeResult.setNeedVoid(false);
		}

		tradeResult.setTraceNumber(sendTradeData.getTrace());
		// Same teardown order as completeTrade, but the listener receives onTradeFailed.
		AipGlobalParams.isTradeProcess = false;
		disconnect();
		if (tradeFinishListener != null) {
			tradeFinishListener.onTradeFailed(tradeResult);
		}
		clearListeners();
	}

	@Override
	protected void sendMacRequest() {
		try {
			// addtnl_data is checked before TRACE moves, so bad text fails with FF000001 without
			// using up a trace number.
			new JSONObject(addJsonString);
		} catch (JSONException e) {
			Log.e(logTag, "附加数据格式错误", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}
		// curTrace equals the incremented TRACE: with TRACE at 41, both invoice and trace become
		// 42.
		int curTrace = AipGlobalParams.TRACE + 1;
		AipGlobalParams.TRACE++;
		try {
			sendTradeData.setInvoice(curTrace);
			sendTradeData.setTrace(AipGlobalParams.TRACE);
			sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
			String signedJson = buildSignedJson();

			// MD5 over the UTF-8 bytes of the full signed JSON, giving 16 bytes.
			byte[] md5 = MessageDigest.getInstance("md5").digest(signedJson.getBytes("UTF-8"));
			byte[] plainData = new byte[8];

			// 将16字节的MD5前后两半异或，得到8字节的MAC计算明文
			for (int i = 0; i < 8; i++) {
				// Byte i of the first half is XORed with byte i+8 of the second, e.g.
				// md5[0]^md5[8], giving the 8 bytes the reader signs.
				plainData[i] = (byte) (md5[i] ^ md5[i + 8]);
			}

			logDebug("md5:" + HexUtil.byteArray2HexString(md5));
			logDebug("明文:" + HexUtil.byteArray2HexString(plainData));

			macStage = 0;

			// The MAC arrives through onCalcMac and reader errors through proError; this method
			// returns before either callback runs.
			aipReader.calculateMac(MacParamFactory.createCalculateMacParam((byte) 1, (byte) 0, plainData),
					new AIPReaderListeners.CalcMacListener() {
						@Override
						public void onCalcMacSucc(byte[] mac) {
							onCalcMac(mac);
						}

						@Override
						public void onError(int errorCode, String message) {
							proError(errorCode, message);
						}
					});

		} catch (NoSuchAlgorithmException e) {
			Log.e(logTag, "生成MD5异常", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "getBytes(\"UTF-8\")异常", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
		}

	}

	@Override
	protected void send() {
		if (progressListener != null) {
			progressListener.onTradeProgress("发送数据");
		}

		// The JSON is rebuilt here from the current fields rather than reusing the string hashed
		// in sendMacRequest.
		String demoJson = buildSignedJson();

		byte[] dataBytes;

		try {
			// With a MAC, the body is the JSON's UTF-8 bytes followed directly by the MAC bytes;
			// without one, it is the JSON alone.
			if (mac != null) {
				logDebug("MAC:" + StringUtil.bytesToHexString(mac, mac.length));
				byte[] macToSend = mac;
				byte[] jsonBytes = demoJson.getBytes("UTF-8");
				dataBytes = new byte[jsonBytes.length + macToSend.length];
				System.arraycopy(jsonBytes, 0, dataBytes, 0, jsonBytes.length);
				System.arraycopy(macToSend, 0, dataBytes, jsonBytes.length, macToSend.length);
			} else {
				logDebug("MAC is NULL");

				dataBytes = demoJson.getBytes("UTF-8");
			}

			logDebug("send json: " + demoJson);

		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}

		byte[] headBytes = new byte[2];
		// A two-byte big-endian length of the body comes first, e.g. 300 bytes gives 0x01 0x2C;
		// only the low 16 bits of the length are kept.
		headBytes[0] = (byte) ((dataBytes.length >> 8) & 0xff);
		headBytes[1] = (byte) (dataBytes.length & 0xff);
		byte[] data2send = new byte[headBytes.length + dataBytes.length];
		System.arraycopy(headBytes, 0, data2send, 0, headBytes.length);
		System.arraycopy(dataBytes, 0, data2send, headBytes.length, dataBytes.length);

		socketOperator.send(data2send);
	}

	@Override
	public void onDataReceived(byte[] data) {

		Log.i(logTag, "接收数据成功");

		try {

			// The reply is taken as [2-byte length][JSON][8-byte MAC]. A reply shorter than 10
			// bytes gives a negative array size, which the catch below turns into FF000008.
			byte[] dstData = new byte[data.length - 8 - 2]; // 出去8位的MAC和2位的长度
			byte[] mac = new byte[8]; // 8位的MAC
			// expectedMac refers to the same array the next arraycopy fills, so it ends up holding
			// the received MAC.
			expectedMac = mac;
			// 先把MAC截取出来
			System.arraycopy(data, data.length - mac.length, mac, 0, mac.length);

			// 在把MAC之前的数据再截取出来
			System.arraycopy(data, 2, dstData, 0, dstData.length);

			// ISO8859-1 maps each byte to one char, so getBytes("ISO8859-1") below recovers the
			// original bytes, which are then decoded as GBK.
			String strRec = new String(dstData, "ISO8859-1");

			logDebug("receive json: " + strRec);

			JSONObject jsonObject = new JSONObject(strRec);
			receivedTradeData = JSON.parseObject(strRec, JsonTradeData.class);
			byte[] mallOrderJsonStrByte = jsonObject.getString("mall_order_json").getBytes("ISO8859-1");

			String strMallString = new String(mallOrderJsonStrByte, "GBK");
			JSONObject objMallString = new JSONObject(strMallString);
			String jsonDataStr = objMallString.getString("json_data");
			JSONObject json = new JSONObject(jsonDataStr);
			// Kept for completeTrade, which copies it into the result only on "00".
			addtnlData = json.getString("addtnl_data");

			// trans_name and return_describe are re-decoded from GBK only when the parsed data
			// already has a value for them.
			if (receivedTradeData.getTrans_name() != null) {
				byte[] transNameByte = jsonObject.getString("trans_name").getBytes("ISO8859-1");
				logDebug("transNameBytes:" + HexUtil.byte2hex(transNameByte));
				String strTransName = new String(transNameByte, "GBK");
				logDebug("transName:" + strTransName);
				receivedTradeData.setTrans_name(strTransName);
			}
			if (receivedTradeData.getReturn_describe() != null) {
				byte[] returnByte = jsonObject.getString("return_describe").getBytes("ISO8859-1");
				logDebug("returnDescribeBytes:" + HexUtil.byte2hex(returnByte));
				String strDescribe = new String(returnByte, "GBK");
				logDebug("returnDescribe:" + strDescribe);
				receivedTradeData.setReturn_describe(strDescribe);
			}

			if (progressListener != null) {
				progressListener.onTradeProgress("接收成功");

			}

			onTradeSucceeded();
		} catch (Exception ex) {
			Log.e(logTag, "接收数据出错", ex);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000008"));
		}

	}

	/**
	 * 获取到POS本地时间后的回调方法
	 * 
	 * @param posDateTime
	 *            POS机时间，格式yyyymmddhhmmss
	 */
	@Override
	public void onGetDateTime(String posDateTime) {
		// 更新日期和时间
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}

		// The first eight characters (yyyymmdd) become pos_date and the rest (hhmmss) pos_time; a
		// shorter string throws here before connect runs.
		sendTradeData.setPos_date(posDateTime.substring(0, 8));
		sendTradeData.setPos_time(posDateTime.substring(8));

		// 连接服务器
		connect();
	}

	/**
	 * 设置附加数据(addtnl_data)的JSON字符串
	 */
	public void setAddJsonString(String json) {
		Log.i(logTag, json);
		addJsonString = json;
	}

	public void setBusiness_code(String business_code) {
		this.businessCode = business_code;
		sendTradeData.setBusiness_code(business_code);
	}

	public void setMerchant_id(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setOrder_no(String orderNo) {
		// buildInnerJson reads the order number from sendTradeData, so this second write is the
		// one that reaches json_data.
		this.orderNo = orderNo;
		sendTradeData.setOrder_number(orderNo);
	}

	public void setOrder_type(String orderType) {
		this.orderType = orderType;
	}

	public void setTerminal_id(String terminalId) {
		this.terminalId = terminalId;
	}
	
	@Override
	public void setTradeType(int tradeType) {
		// Only the outgoing data's trans_type changes; the tradeType field read by completeTrade
		// is left as it was.
		sendTradeData.setTrans_type(tradeType);
	}

	@Override
	protected boolean requiresServerMac() {
		return true;
	}
}
