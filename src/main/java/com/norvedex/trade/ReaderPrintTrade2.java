/*
 * Runs a card-reader trade from start to receipt. It signs a JSON request with a MAC computed on
 * the reader, sends it framed over the socket, turns the server reply into a TradeResult, and
 * prints the receipt on the reader. start() begins device authentication, and onSendPositionResult
 * hands control to the base trade flow. sendMacRequest numbers the request from the global
 * AipGlobalParams.TRACE and asks the reader for a MAC; send() later joins the same JSON with that
 * MAC. An approved reply ("00") fills the static currentOrder and stores it through OrderDao.
 * Printing ends in super.completeTrade("00"), and a paper-out error waits for onPutPaperComplete
 * before printing again.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.OrderDao;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.core.model.PayInfo;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip.RequestResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.CalcMacListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.PrintListener;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.AlignPosition;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.Font;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of BaseTrade that overrides its MAC, send, completion, failure and error hooks; each
 * TradeResult built here reports transaction type 944.
 */
public class ReaderPrintTrade2 extends BaseTrade {
	/**
	 * Static, so all instances share one order object; each constructor replaces it with a fresh
	 * OrderInfo, and completeTrade fills and saves it only when the server code is "00".
	 */
	public static OrderInfo currentOrder;


	/**
	 * Print timeout in milliseconds handed to reader.print, i.e. 60 seconds.
	 */
	private static final int printTimeoutMs = 60000;
	/**
	 * Passed by printReceipt as the leipiFlag value carried by most receipt lines.
	 */
	private static final int initialStatus = 0;

	private PayInfo payInfo = null;
	private AIPReaderInterface reader; // 刷卡器
	private String orderType = null;
	private String orderId = null;
	private String addJsonString = null;
	public OrderDao orderDao = null;
	/**
	 * Set true once printReceipt starts a job; proError checks it to handle reader errors as print
	 * errors instead of passing them to the base class.
	 */
	private Boolean printing = false;

	public ReaderPrintTrade2(String host, int port, String cert,
			String certPassword, int timeout, AIPDeviceInfo deviceInfo,
			Context context, Handler handler) {
		super(host, port, cert, certPassword, timeout, deviceInfo,
				context, handler);
		// Replaces the shared order, so order data another instance has not yet saved is
		// discarded.
		currentOrder = new OrderInfo();
		// The reader implementation is picked from the factory registered under the device name.
		reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName())
				.getAIPReaderInstance();
	}

	/**
	 * Prints only when the stored device capability reports print support; otherwise it logs that
	 * printing is unsupported and completes at once through onPrint, so the trade finishes either
	 * way.
	 */
	private void printReceipt() {
		if (AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo()
				.getCapability().isSupportPrint()) {
			printing = true;
			paperListener.requestPrint();
			ArrayList<MPosAIPPrintLine> list = new ArrayList<MPosAIPPrintLine>();
			// The order id goes to setPrintContent, which calls trim() on it, so setOrderId must
			// have been called with a non-null value before printing.
			setPrintContent(list, initialStatus, orderId);

			// The page count comes from shared preferences; success and error both come back
			// through the listener, so completion is asynchronous.
			reader.print(
					AipSharedPreferences.getInstance(context).getPageCount(),
					list, printTimeoutMs, new PrintListener() {

						@Override
						public void onPrintSucc() {
							onPrint();

						}

						@Override
						public void onError(int errorCode, String message) {
							proError(errorCode, message);

						}
					});
		} else {
			logDebug("不支持打印");
			onPrint();
		}
	}

	/**
	 * Builds the order record saved with an approved trade, with merchant and terminal from the
	 * server reply and payment details nested as pay_info.
	 */
	private JSONObject buildOrderJson() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("merchant_id", receivedTradeData.getMerchant_id());
			jsonobj.put("terminal_id", receivedTradeData.getTerminal_id());
			jsonobj.put("order_type", "2502");
			// Uses the order number in the request when present, otherwise the locally set
			// orderId.
			if (sendTradeData.getOrder_number() == null) {
				jsonobj.put("order_no", orderId);
			} else {
				jsonobj.put("order_no", sendTradeData.getOrder_number());
			}
			
			// A blank or null addJsonString adds no addtnl_data; malformed text throws
			// JSONException, which skips pay_info as well.
			if (addJsonString != null && addJsonString.trim().length() != 0) {
				JSONObject json = new JSONObject(addJsonString);
				jsonobj.put("addtnl_data", json);
			}
			JSONObject instance = new JSONObject(buildPayInfoJson());
			jsonobj.put("pay_info", instance);
			if (AipGlobalParams.isLog) {
				Log.i(logTag, jsonobj.toString());
			}

		} catch (JSONException e) {
			// The exception is only logged, so callers get whatever keys were put before the
			// failure.
			e.printStackTrace();
		}
		return jsonobj;
	}

	/**
	 * Stamps the current global batch number, then serializes sendTradeData with fastjson; send()
	 * serializes the same object, so the MAC matches the body only if sendTradeData is unchanged
	 * in between.
	 */
	private String buildRequestJson() {
		String json = new String();
		sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
		json = JSON.toJSONString(sendTradeData);
		return json;
	}
	/**
	 * Rebuilds the payInfo field on each call and returns it as fastjson text, which
	 * buildOrderJson parses back into a JSONObject.
	 */
	private String buildPayInfoJson() {
		String json = new String();
		payInfo = new PayInfo();
		payInfo.setTrans_amt(sendTradeData.getAmount());
		payInfo.setCurrcy_code(AipGlobalParams.MONEYTYPE);
		// The card number stored here is a fixed run of zeros, not the card's PAN.
		payInfo.setCard_no("0000000000000000000");
		payInfo.setExp_date(sendTradeData.getExpire_date());
		payInfo.setReference(receivedTradeData.getRetriRefNum());
		payInfo.setBank_code(receivedTradeData.getBank_id());
		payInfo.setIns_id_cd(receivedTradeData.getAcq_bank_id());
		payInfo.setTrans_code("1011");
		payInfo.setMerchant_id(receivedTradeData.getMerchant_id());
		payInfo.setTerminal_id(receivedTradeData.getTerminal_id());
		// Appending "" turns the numeric batch and invoice values into strings.
		payInfo.setBatch_no(receivedTradeData.getlBatchNo() + "");
		payInfo.setTerm_ssn(receivedTradeData.getInvoice() + "");
		payInfo.setMcht_name(receivedTradeData.getMerchant_name());
		// Date and time are joined with no separator, giving the 8-character POS date followed by
		// the POS time.
		String 交易时间= receivedTradeData.getPos_date() + receivedTradeData.getPos_time();
		payInfo.setTrans_datetime(交易时间);
		json = JSON.toJSONString(payInfo);
		return json;
	}

	@Override
	protected void completeTrade(String serverReturnCode) {
		// Fills a TradeResult from the server reply; serverReturnCode must be non-null because
		// equals is called on it.
		serverCode = new ServerCode();
		String codeDesc = serverCode.getCodeDesc(serverReturnCode);
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(944);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(serverReturnCode);
		tradeResult.setPayPan(CommonUtil.formatCard(receivedTradeData.getPan()));
		tradeResult.setAmount(receivedTradeData.getAmount());
		tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
		tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
		tradeResult.setInvoice(receivedTradeData.getInvoice());
		tradeResult.setTrace(receivedTradeData.getTrace() + "");
		if (!serverReturnCode.equals("00")) {
			// An empty or blank code means no usable reply, so the caller is told to query the
			// last trade.
			if (serverReturnCode.trim().length() == 0) {
				tradeResult.setNeedLastQuery(true);
			}
			// Falls back to the raw code as the description when ServerCode has no text for it.
			if (codeDesc == null || codeDesc.trim().length() == 0) {
				tradeResult.setFailedDescription(serverReturnCode);
				tradeResult.setResultDescription(serverReturnCode);
			} else {
				tradeResult.setFailedDescription(codeDesc);
				tradeResult.setResultDescription(codeDesc);
			}
			tradeResult.setSignPage(getSignJbgImage());
		} else {
			// On approval the shared order is filled from the reply and saved before the base
			// class completes the trade.
			if(currentOrder != null)
			{	
				currentOrder.setJsonString(buildOrderJson()
								.toString());
				currentOrder.setRetriRefNum(receivedTradeData.getRetriRefNum());
				String amount = CommonUtil.recoverAmount(receivedTradeData.getAmount());
				currentOrder.setAmount(amount);
				String tradeTime = "";
				try {
					// Formats host date and time as "yyyy/MM/dd HH:mm:ss"; if either fails to
					// parse, tradeTime stays empty and the order is still saved.
					tradeTime = com.norvedex.utils.DateUtils2.formatDate(
							com.norvedex.utils.DateUtils2.convertStringToDate(
									receivedTradeData.getHost_date(), "yyyyMMdd"),
							"yyyy/MM/dd")
							+ " "
							+ com.norvedex.utils.DateUtils2.formatDate(
									com.norvedex.utils.DateUtils2
											.convertStringToDate(
													receivedTradeData.getHost_time(), "HHmmss"),
									"HH:mm:ss");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				currentOrder.setTrade_time(tradeTime);
				currentOrder.setMember_no(receivedTradeData.getMember_no());
				currentOrder.setPos_sn(AipGlobalParams.POSSN);
				currentOrder.setBusiness_code(receivedTradeData.getBusiness_code());
				currentOrder.setPan(receivedTradeData.getPan());
				currentOrder.setTrade_date(receivedTradeData.getHost_date());
				orderDao = new OrderDao(context);
				 orderDao.addData(currentOrder);
			}
		}
		// Runs for approved and declined codes alike, after the result and any order are ready.
		super.completeTrade(serverReturnCode);
	}

	@Override
	protected void failTrade(String errorMessage) {
		// Builds an error result for a communication failure; there is no server code, so it is
		// set to null.
		tradeResult = new TradeResult();
		tradeResult.setPayPan(sendTradeData.getPan());
		tradeResult.setTransactionType(944);
		tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setResultDescription("交易失败");
		tradeResult.setFailedDescription("交易失败," + errorMessage);
		// The strings mean "send data failed" and "receive data failed"; in those cases the trade
		// may have reached the server, so a last-trade query is requested and the signature image
		// attached.
		if (errorMessage.indexOf("发送数据失败") != -1
				|| errorMessage.indexOf("接收数据失败") != -1) {
			tradeResult.setSignPage(getSignJbgImage());
			tradeResult.setNeedLastQuery(true);

		} else {
			tradeResult.setNeedLastQuery(false);
		}

		tradeResult.setTraceNumber(sendTradeData.getTrace());
		super.failTrade(errorMessage);
	}

	@Override
	protected void sendMacRequest() {
		logDebug("calculateMac");
		try {
			// Pre-increments the process-wide trace counter, so invoice and trace share the new
			// value and each request uses a number one higher than the last.
			sendTradeData.setInvoice(++AipGlobalParams.TRACE);
			sendTradeData.setTrace(AipGlobalParams.TRACE);
			sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
			MessageDigest md = MessageDigest.getInstance("md5");
			byte[] data = null;
			byte[] foldedDigest = new byte[8];
			// The digest covers the GBK bytes of the JSON, the same encoding send() uses for the
			// body.
			data = buildRequestJson().getBytes("GBK");
			byte[] digest = md.digest(data);
			// Folds the 16-byte MD5 into 8 bytes by XOR of each byte with the one 8 places later;
			// for example 0x12 ^ 0x34 gives 0x26.
			for (int i = 0; i < 8; i++) {
				foldedDigest[i] = (byte) (digest[i] ^ digest[i + 8]);
			}
			logDebug("md5:" + HexUtil.byteArray2HexString(digest));
			logDebug("明文:" + HexUtil.byteArray2HexString(foldedDigest));
			macStage = 0;
			// The reader computes the MAC from the 8 folded bytes, and the result comes back
			// asynchronously to onCalcMac.
			reader.calculateMac(MacParamFactory.createCalculateMacParam(
					(byte) 1, (byte) 0, foldedDigest), new CalcMacListener() {

				@Override
				public void onError(int errorCode, String message) {
					onTradeFailed2(ErrorCodes
							.getErrorDesc("FF000002"));

				}

				@Override
				public void onCalcMacSucc(byte[] data) {
					onCalcMac(data);
					
				}
			});
		} catch (NoSuchAlgorithmException e) {
			Log.e(logTag, "生成MAC异常", e);
			// A missing MD5 algorithm or GBK encoding both end the trade here before anything is
			// sent.
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "getBytes(\"GBK\")异常", e);
			onTradeFailed2(ErrorCodes
					.getErrorDesc("FF000001"));
		}
	}

	@Override
	protected void send() {
		if (progressListener != null) {
			progressListener.onTradeProgress("发送数据");
		}

		byte[] rawData=null;

			String jsonObj = JSON.toJSONString(sendTradeData);
			logDebug("send json: " + jsonObj);
			try {
				if (mac != null) {
					String macstring = StringUtil.bytesToHexString(mac,
							mac.length);
					// transCode keeps the first 8 hex characters, the first 4 MAC bytes;
					// setPrintContent prints it, so the receipt needs this step first.
					transCode = macstring.substring(0, 8);
					logDebug("MAC:" + macstring);
					logDebug("transCode:" + transCode);
					byte[] macBytes = mac;
					byte[] jsonBytes = jsonObj.getBytes("GBK");
					rawData = new byte[macBytes.length + jsonBytes.length];
					System.arraycopy(jsonBytes, 0, rawData, 0, jsonBytes.length);
					System.arraycopy(macBytes, 0, rawData, jsonBytes.length, macBytes.length);
				} else {
					logDebug("MAC is NULL");
					rawData = jsonObj.getBytes((String) null);
				}
			} catch (UnsupportedEncodingException e) {
				Log.e(logTag, "待发送的数据格式错误", e);
				onTradeFailed2(ErrorCodes
						.getErrorDesc("FF000001"));
				// Returning here keeps a partial frame from being sent after the trade has been
				// failed.
				return;
			}
		
		// Big-endian length of JSON plus MAC: 300 bytes gives 0x01, 0x2C. Only the low 16 bits are
		// kept.
		byte[] length = new byte[2];
		length[0] = (byte) ((rawData.length >> 8) & 0xFF);
		length[1] = (byte) ((rawData.length) & 0xFF);
		byte[] data = new byte[rawData.length + 2];
		System.arraycopy(length, 0, data, 0, 2);
		System.arraycopy(rawData, 0, data, 2, rawData.length);

		socketOperator.send(data);
	}

	// 设备认证返回
	@Override
	public void onSendPositionResult(RequestResult requestResult) {
		// Reached after the device authentication begun in start(); the base flow starts here
		// whatever the result holds.
		super.start();
	}

	// 获取时间返回
	@Override
	public void onGetDateTime(String platformDate) {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}
		// The platform value must be at least 8 characters: the first 8 become the POS date, the
		// rest the POS time.
		sendTradeData.setPos_date(platformDate.substring(0, 8));
		sendTradeData.setPos_time(platformDate.substring(8));
		requestSignOrReceipt();
	}

	@Override
	public void start() {
		// Begins with device authentication instead of calling super.start(); the base flow starts
		// later in onSendPositionResult.
		startLocation("02");
		if (progressListener != null) {
			progressListener.onTradeProgress("设备认证中");
		}
	}

	@Override
	public void onPutPaperComplete() {
		// Called after the operator loads paper; prints the receipt again from the start.
		printReceipt();
	}

	/**
	 * Completes with "00" whether or not the print succeeded.
	 */
	public void onPrint() {
		super.completeTrade("00");
	}

	@Override
	public void proError(int errCode, String tip) {
		// toHexString gives lowercase hex, hence the case-insensitive match; 0x8E31 is error code
		// 36401.
		String hexStr = Integer.toHexString(errCode);
		if ("8E31".equalsIgnoreCase(hexStr)) { // 请放入打印纸
			paperListener.requestPaper(this);
		} else if (printing) {
			// Error code 3 during printing is treated the same as a successful print.
			if (errCode == 3) {
				onPrint();
			} else {
				// Every branch below completes with "00", so print errors other than missing paper
				// never fail the trade.
				if (tradeResult != null) {
					// An approved trade keeps its server result; the print error only ends printing.
					if (tradeResult.getServerReturnCode().equals(
							"00")) {
						super.completeTrade("00");
					} else {
						super.completeTrade("00");
					}
				} else {
					super.completeTrade("00");
				}
			}
		} else {
			// Errors outside printing go to the base class's handling.
			super.proError(errCode, tip);
		}
	}

	public void setOrder_type(String order_type) {
		orderType = order_type;
	}

	/**
	 * Also stores the id as the request's order number, which buildOrderJson prefers over orderId.
	 */
	public void setOrderId(String order_id) {
		orderId = order_id;
		sendTradeData.setOrder_number(orderId);
	}

	public void setTelephone(String telephone) {
		sendTradeData.setTelephone(telephone);
	}

	/**
	 * Keeps the inherited businessCode and the request field in step.
	 */
	public void setBusinessCode(String businessCode2) {
		businessCode = businessCode2;
		sendTradeData.setBusiness_code(businessCode2);
	}

	public void setAddJsonString(String addJsonString) {
		this.addJsonString = addJsonString;
	}

	public void setPan(String pan) {
		sendTradeData.setPan(pan);
	}

	public void setHolder_name(String holder_name) {
		sendTradeData.setHolder_name(holder_name);
	}
	

	public void setHolder_name2(String holder_name2) {
		sendTradeData.setHolder_name2(holder_name2);
	}

	
	public void setAccount2(String account2) {
		sendTradeData.setAccount2(account2);
	}

	/**
	 * Builds the receipt as printer lines in order: the two stub headers, the labelled trade
	 * fields, the signature area, transCode and the closing statements.
	 */
	public void setPrintContent(ArrayList<MPosAIPPrintLine> stringArrayList,
			int leipiFlag, String order_number) {
		// These two stub headers carry fixed flag values 1 and 2; every later line carries
		// leipiFlag.
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) 1, "商户存根"));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) 2, "持卡人存根"));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID,
				Font.NORMAL, (byte) leipiFlag, "logo1"));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) leipiFlag, "商户名称(MERCHANT NAME):"));
		if (receivedTradeData.getMerchant_name() != null) {
			int length = receivedTradeData.getMerchant_name().length();
			// Names over 12 characters go on two lines: a 20-character name prints characters 0 to
			// 11, then 12 to 19. A null name prints only the label.
			if (length > 12) {
				String line1 = receivedTradeData.getMerchant_name().substring(0, 12);
				String line2 = receivedTradeData.getMerchant_name().substring(12, length);
				stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
						Font.ZOME2X2, (byte) leipiFlag, line1));
				stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
						Font.ZOME2X2, (byte) leipiFlag, line2));
			} else {
				String line1 = receivedTradeData.getMerchant_name();
				stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
						Font.ZOME2X2, (byte) leipiFlag, line1));
			}
		}
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) leipiFlag, "商户编码(MERCHANT NO):"));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.ZOME2X2, (byte) leipiFlag, receivedTradeData.getMerchant_id()));
		stringArrayList
				.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
						(byte) leipiFlag, "终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
		// The operator number is always the fixed "0001".
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.ZOME2X2, (byte) leipiFlag, receivedTradeData.getTerminal_id() + ""
						+ "     " + "0001"));

		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) leipiFlag, "卡号(CARD NO):"));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.ZOME2X2, (byte) leipiFlag,
				CommonUtil.formatCard(receivedTradeData.getPan())));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) leipiFlag,
				"发卡机构(ISSUER):        收单机构(ACQUIRE):"));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.ZOME2X2, (byte) leipiFlag, receivedTradeData.getBank_name() + "     "
						+ receivedTradeData.getAcq_bank_id()));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) leipiFlag, "交易类别(TRANS TYPE):"));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.ZOME2X2, (byte) leipiFlag, receivedTradeData.getTrans_name()));
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) leipiFlag, "日期/时间(DATE/TIME):"));

		// If host date or time fails to parse, the label is printed with no value under it.
		try {
			String datetime = com.norvedex.utils.DateUtils2.formatDate(
					com.norvedex.utils.DateUtils2.convertStringToDate(
							receivedTradeData.getHost_date(), "yyyyMMdd"), "yyyy/MM/dd")
					+ " "
					+ com.norvedex.utils.DateUtils2.formatDate(
							com.norvedex.utils.DateUtils2.convertStringToDate(
									receivedTradeData.getHost_time(), "HHmmss"), "HH:mm:ss");
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
					Font.ZOME2X2, (byte) leipiFlag, datetime));
		} catch (ParseException e) {
			logDebug("日期转换错误");
			e.printStackTrace();
		}

		// 加入有效期
		stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
				Font.NORMAL, (byte) leipiFlag, "有效期(EXP DATE):"));
		String expStr = receivedTradeData.getExpire_date();
		// Printed only with at least 4 characters, e.g. "2512" prints as "25/12".
		if (expStr != null && expStr.length() >= 4) {
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
					Font.ZOME2X2, (byte) leipiFlag,
					expStr.substring(0, 2) + "/" + expStr.substring(2, 4)));
		}

		// order_number must be non-null; a blank one leaves out both order lines.
		if (!order_number.trim().equals("")) {
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
					Font.NORMAL, (byte) leipiFlag, "订单号(ORDER NUMBER):"));
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
					Font.ZOME2X2, (byte) leipiFlag, order_number));
		}
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
					Font.NORMAL, (byte) leipiFlag,
					"批次号(BATCH NO):        凭证号(VOUCHER NO):"));
			// Batch number and trace from the request are each formatted by
			// FormatUtils.intForString with a width of 6.
			stringArrayList
					.add(new MPosAIPPrintTextLine(
							AlignPosition.LEFT,
							Font.ZOME2X2,
							(byte) leipiFlag,
							com.norvedex.utils.FormatUtils.intForString(
									sendTradeData.getlBatchNo(), 6)
									+ "       "
									+ com.norvedex.utils.FormatUtils.intForString(
											sendTradeData.getTrace(), 6)));
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
					Font.NORMAL, (byte) leipiFlag, "参考号(REFER NO):"));
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
					Font.ZOME2X2, (byte) leipiFlag, receivedTradeData.getRetriRefNum()));
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
					Font.NORMAL, (byte) leipiFlag, "金额(AMOUNT):"));
			
			// The amount is converted by CommonUtil.recoverAmount and printed after "RMB ".
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID,
					Font.ZOME2X2, (byte) leipiFlag,
					"RMB " + CommonUtil.recoverAmount(receivedTradeData.getAmount())));
		
			
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID,
					Font.NORMAL, (byte) leipiFlag, "持卡人签名(CARDHOLDER SIGNATURE)"));
			
			// With no signature image, two blank lines leave room to sign by hand; otherwise the
			// image is printed centred.
			if (getSignJbgImage().length == 0) {
				MPosAIPPrintTextLine title = new MPosAIPPrintTextLine(
						AlignPosition.LEFT, Font.NORMAL, (byte) leipiFlag,
						"                ");
				stringArrayList.add(title);
				stringArrayList.add(title);
			} else {
				stringArrayList.add(new MPosAIPPrintElecSignCache(
						AlignPosition.MID, (byte) leipiFlag, getSignJbgImage()));
			}
			
			// transCode is set only in send() when a MAC exists; it must be non-null here.
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.RIGHT,
					Font.NORMAL, (byte) leipiFlag, transCode.toUpperCase()));
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID,
					Font.NORMAL, (byte) leipiFlag, "本人确认以上交易，同意将其记入本卡账户"));
			stringArrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID,
					Font.NORMAL, (byte) leipiFlag,
					"I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE GOODS SERVICES"));

	}


}
