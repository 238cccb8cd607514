/*
 * Runs a card payment through a card reader and prints its receipt on that reader. The reader's
 * date/time reply starts the wait for a card. sendMacRequest numbers the request and hashes its
 * JSON into a MAC input for the reader. send stores a local transfer record and transmits the
 * JSON, followed by the raw MAC bytes, behind a two-byte length. A "00" reply from the server
 * makes completeTrade print a receipt, and the trade is only reported once printing ends. The
 * methods share sendTradeData, receivedTradeData, tradeResult, transCode and the printing flag.
 * Every ending runs disconnect, finishTrade, a finish-listener call and then clearListeners.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.SuperTransferResult;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.MacParamFactory;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.norvedex.utils.HexUtil;
import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.AlignPosition;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.Font;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PosPrintTrade2 extends PbocConsumeTrade {

	/**
	 * Reader instance used both for printing and for MAC calculation; it is chosen once in the
	 * constructor by the connected device's name.
	 */
	private AIPReaderInterface reader;
	/**
	 * When true, send stores an empty order number in the local transfer record instead of the
	 * request's one.
	 */
	private boolean skipOrderNumber = false;
	private static final int ZERO_VALUE = 0;
	/**
	 * Timeout in milliseconds passed to reader.print: 60 × 1000 = 60000.
	 */
	private static final int PRINT_TIMEOUT_MS = 60 * 1000;
	public PosPrintTrade2(final String ip, final int port, final String cert,
			final String certPassword, final int timeout,
			final AIPDeviceInfo deviceInfo, final Context context, Handler handler) {
		super(ip, port, cert, certPassword, timeout, deviceInfo, context, handler);
		reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
	}
	/**
	 * 判断是否正在打印
	 */
	private Boolean printing = false;
	/**
	 * 进行打印
	 */
	private void printReceipt() {
		// 判断蓝牙刷卡是否支持打印
		if(AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportPrint()){
			// Set before printing starts, so that reader errors reaching proError are treated as
			// print errors rather than trade errors.
			printing = true;
			paperListener.requestPrint();
			// 打印内容初始化
			ArrayList<MPosAIPPrintLine> data = new ArrayList<MPosAIPPrintLine>();
			// 添加打印内容
			printCardholderSlip(data,0);
			// Page count comes from preferences. Success ends the trade through onPrint, and
			// failure goes to proError while printing is true.
			reader.print(AipSharedPreferences.getInstance(context).getPageCount(), data, PRINT_TIMEOUT_MS,new AIPReaderListeners.PrintListener() {
						@Override
						public void onPrintSucc() {
							onPrint();
						}

						@Override
						public void onError(int code, String message) {
							proError(code, message);
						}
					});
		}else{
			// Devices without print capability skip the receipt and finish at once with the stored
			// result.
			logDebug("不支持打印");
			onPrint();
		}
	}

	/**
	 * Appends receipt lines to data in print order. The two copy headings carry the fixed type
	 * bytes 1 and 2. Every other line carries receiptType, which printReceipt passes as 0.
	 */
	private void printCardholderSlip(ArrayList<MPosAIPPrintLine> data,
			int receiptType) {

		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) 1, "商户存根"));

		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) 2, "持卡人存根"));
		data.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL,
				(byte) receiptType, "logo1"));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "商户名称(MERCHANT NAME):"));

		// With a null merchant name only the heading is printed, and no name line follows.
		if (receivedTradeData.getMerchant_name() != null) {
			int merchantNameLen = receivedTradeData.getMerchant_name()
					.length();
			// Names longer than 12 characters are split once, after character 12: a 20-character
			// name prints as 12 then 8, and a 30-character name as 12 then 18.
			if (merchantNameLen > 12) {
				String merchantName1 = receivedTradeData.getMerchant_name()
						.substring(0, 12);
				String merchantName2 = receivedTradeData.getMerchant_name()
						.substring(12, merchantNameLen);
				data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
						Font.ZOME2X2, (byte) receiptType, merchantName1));
				data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
						Font.ZOME2X2, (byte) receiptType, merchantName2));
			} else {
				String merchant_name = receivedTradeData.getMerchant_name();
				data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,
						Font.ZOME2X2, (byte) receiptType, merchant_name));
			}
		}

		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "商户编码(MERCHANT NO):"));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
				(byte) receiptType, receivedTradeData.getMerchant_id()));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
		// Terminal id, five spaces, then a fixed operator number "0001", so the two values sit
		// under their shared heading.
		String termOper = new StringBuilder(String.valueOf(
				receivedTradeData.getTerminal_id())).append("     ")
				.append("0001").toString();
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
				(byte) receiptType, termOper));

		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "卡号(CARD NO):"));

		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
				(byte) receiptType, CommonUtil.formatCard(receivedTradeData
						.getPan())));

		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "发卡机构(ISSUER):        收单机构(ACQUIRE):"));

		// Issuer name and acquirer id share one line, separated by five spaces, matching the
		// heading above.
		String issuerAcquire = new StringBuilder(
				String.valueOf(receivedTradeData.getBank_name()))
				.append("     ")
				.append(receivedTradeData.getAcq_bank_id()).toString();

		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
				(byte) receiptType, issuerAcquire));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "交易类别(TRANS TYPE):"));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
				(byte) receiptType, receivedTradeData.getTrans_name()));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "日期/时间(DATE/TIME):"));
		// Host date (yyyyMMdd) is reprinted with slashes and host time (HHmmss) with colons,
		// joined by a space. If either fails to parse, the whole date/time value line is left out
		// while its heading stays.
		try {
			String date = receivedTradeData.getHost_date();
			Date date_ = DateUtils2.convertStringToDate(date, "yyyyMMdd");
			String date_s = DateUtils2.formatDate(date_, "yyyy/MM/dd");

			String time_s = receivedTradeData.getHost_time();
			Date time_d = DateUtils2.convertStringToDate(time_s, "HHmmss");
			String time_str = DateUtils2.formatDate(time_d, "HH:mm:ss");
			date_s += " " + time_str;
			data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
					(byte) receiptType, date_s));
		} catch (ParseException e1) {
			logDebug("日期转换错误");
			e1.printStackTrace();
		}

		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "有效期(EXP DATE):"));
		String expiredate = receivedTradeData.getExpire_date();
		// Expiry values shorter than four characters are left out. Otherwise the first four are
		// split in pairs, so "1234" prints as "12/34".
		if (expiredate != null && expiredate.length() >= 4) {
			String expiredate_str = new StringBuilder(String.valueOf(expiredate.substring(0, 2)))
					.append("/").append(expiredate.substring(2, 4)).toString();

			data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
					(byte) receiptType, expiredate_str));
		}
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "批次号(BATCH NO):        凭证号(VOUCHER NO):"));
		// Batch number and trace are each formatted with width 6 and separated by seven spaces,
		// under the combined heading.
		String voucher = new StringBuilder(String.valueOf(
				FormatUtils.intForString(sendTradeData.getlBatchNo(), 6)))
				.append("       ")
				.append(FormatUtils.intForString(sendTradeData.getTrace(), 6))
				.toString();
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
				(byte) receiptType, voucher));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "参考号(REFER NO):"));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2,
				(byte) receiptType, receivedTradeData.getRetriRefNum()));
		data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
				(byte) receiptType, "金额(AMOUNT):"));
		// Stored amount is converted for display by CommonUtil.recoverAmount and printed centred
		// after "RMB ".
		String amount = CommonUtil.recoverAmount(receivedTradeData.getAmount());
		data.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.ZOME2X2,
				(byte) receiptType, "RMB " + amount));
		data.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL,
				(byte) receiptType, "持卡人签名(CARDHOLDER SIGNATURE)"));
		// Signature image is printed only when a signature is required and the image is non-null
		// and non-empty. Otherwise extInfoText is printed, followed by a blank spacer line.
		if (needSignature && getSignJbgImage() != null
				&& getSignJbgImage().length != 0) {
			data.add(new MPosAIPPrintElecSignCache(AlignPosition.MID,
					(byte) receiptType, getSignJbgImage()));
		} else {
			data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
					(byte) receiptType, extInfoText));
			data.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL,
					(byte) receiptType, "                   "));
		}
		// transCode is filled in send from the first 8 hex characters of the MAC and is printed
		// here in upper case.
		data.add(new MPosAIPPrintTextLine(AlignPosition.RIGHT, Font.NORMAL,
				(byte) receiptType,
				transCode.toUpperCase()));
		data.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL,
				(byte) receiptType, "本人确认以上交易，同意将其记入本卡账户"));
		data.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL,
				(byte) receiptType,
				"I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
		data.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL,
				(byte) receiptType, "GOODS SERVICES"));
	}

	@Override
	public void onGetDateTime(String dateTime) {
		if (this.progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));
		waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD);
	}

	@Override
	protected void completeTrade(String serverCode_) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult
				.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(serverCode_);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		serverCode = new ServerCode();
		String resultDesc = serverCode.getCodeDesc(serverCode_);
		tradeResult.setAmount(receivedTradeData.getAmount());
		tradeResult.setPayPan(receivedTradeData.getPan());
		tradeResult.setTranfee(receivedTradeData.getAddi_amount());
		// The receiving account is copied only when present and non-empty.
		if (receivedTradeData.getAccount2() != null && !"".equals(receivedTradeData.getAccount2())) {
			tradeResult.setRecivePan(receivedTradeData.getAccount2());
		}

		if (serverCode_.equalsIgnoreCase("00")) {
			tradeResult.setTradedate(receivedTradeData.getHost_date());
			tradeResult.setTradetime(receivedTradeData.getHost_time());
			tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
			tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
			tradeResult
					.setRetriRefNumber(receivedTradeData.getRetriRefNum());
			tradeResult.setPosSN(AipGlobalParams.POSSN);
			tradeResult.setBank_id(receivedTradeData.getBank_id());
			tradeResult.setBank_name(receivedTradeData.getBank_name());
			tradeResult.setExpire_date(receivedTradeData.getExpire_date());

			// Concatenation with "" turns the host batch, old trace and trace values into strings.
			tradeResult.setlBathch_no(""
					+ receivedTradeData.getlBatchNo());
			tradeResult.setOld_trace(""
					+ receivedTradeData.getOld_trace());

			tradeResult.setMerchant_name(receivedTradeData
					.getMerchant_name());
			tradeResult.setTrace(""
					+ receivedTradeData.getTrace());

			tradeResult.setAuthNumber("");

			tradeResult.setResultDescription(receivedTradeData
					.getReturn_describe());

			tradeResult.setFailedDescription(null);
			// The trade is not finished here; printReceipt or its callbacks must reach onPrint or
			// proError to release the reader and notify the listener.
			printReceipt();
		} else {
			// For "96", or a code containing the card-rejected text, the raw code itself becomes
			// the description; other codes are looked up in ServerCode.
			if (serverCode_.equalsIgnoreCase("96")
					|| serverCode_.indexOf("卡片拒绝") != -1) {
				tradeResult.setResultDescription(serverCode_);
			} else {
				tradeResult.setResultDescription(resultDesc);
			}
			tradeResult.setNeedVoid(false);
			
			tradeResult.setFailedDescription(null);
			// Clears the global in-progress flag before releasing the reader and reporting, the
			// same ending sequence used by onPrint and failTrade.
			AipGlobalParams.isTradeProcess = false;
			disconnect();
			finishTrade();
			if (this.tradeFinishListener != null) {
				tradeFinishListener.onTradeResult(tradeResult);
			}
			clearListeners();
		}
	}
	@Override
	public void onPutPaperComplete() {
		/**
		 * 用户已放纸，进行打印
		 */
		printReceipt();
	}
	@Override
	public void proError(int resp, String message) {
		if ("8E31".equalsIgnoreCase(Integer.toHexString(resp))){
			paperListener.requestPaper(PosPrintTrade2.this);
		}else if (printing) {
			// While printing, code 3 ends the trade with the stored result. For other codes, a
			// stored "00" result also ends it, while a missing or non-"00" result is passed to the
			// base completeTrade with "00".
			if (resp == 3) {
				onPrint();
			} else {
				if (tradeResult != null) {
					if(tradeResult.getServerReturnCode().equals("00")){
						onPrint();
					}else{
						super.completeTrade("00");
					}					
				} else {
					super.completeTrade("00");
				}
			}
		} else {
			// Errors outside printing use the base class handling.
			super.proError(resp, message);
		}

	}
	@Override
	protected void failTrade(String descKey) {
		if (!emvAborted
				&& this.cardType == AIPReaderListeners.CardType.IC_CARD) {
			emvAborted = true;
			this.failedDesc = descKey;
			emvStop();
		} else {
			tradeResult = new TradeResult();
			tradeResult.setNeedVoid(false);
			tradeResult.setTransactionType(tradeType);
			tradeResult
					.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);

			tradeResult.setServerReturnCode(null);

			tradeResult.setResultDescription("交易失败");
			tradeResult.setFailedDescription(descKey);

			tradeResult.setTraceNumber(sendTradeData.getTrace());
			AipGlobalParams.isTradeProcess = false;
			disconnect();
			finishTrade();
			if (this.tradeFinishListener != null) {
				tradeFinishListener.onTradeFailed(tradeResult);
			}
			clearListeners();
		}
	}
	
	@Override
	public void onPrint() {
		AipGlobalParams.isTradeProcess = false;
		disconnect();
		finishTrade();
		if (this.tradeFinishListener != null) {
			tradeFinishListener.onTradeResult(tradeResult);
		}
		clearListeners();
	}

	@Override
	protected void sendMacRequest() {
		logDebug("calculateMac");
		String md5Content = "";
		byte[] foldedDigest = null;
		try {
			// TRACE is incremented first, and the same value is used as both invoice and trace; a
			// TRACE of 41 sends 42 for both.
			AipGlobalParams.TRACE++;
			sendTradeData.setInvoice(AipGlobalParams.TRACE);
			sendTradeData.setTrace(AipGlobalParams.TRACE);
			sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
			md5Content = new String();
			md5Content = JSON.toJSONString(this.sendTradeData);
			MessageDigest md5 = MessageDigest.getInstance("md5");
			byte[] buf = md5.digest(md5Content.getBytes("UTF-8"));
			// fold the 16-byte digest into 8 bytes as MAC input
			foldedDigest = new byte[8];
			// Folds the 16-byte MD5 digest by XORing byte i with byte i+8. For example, 0x12 and
			// 0x34 give 0x26, producing the 8-byte input passed to the reader.
			for (int i = 0; i < 8; i++) {
				foldedDigest[i] = (byte) (buf[i] ^ buf[i + 8]);
			}
			logDebug("md5:" + HexUtil.byteArray2HexString(buf));
			logDebug("明文:" + HexUtil.byteArray2HexString(foldedDigest));
			
			macStage = 0;
			byte[] input = null;
			
			input = foldedDigest;
			byte[] bytes = MacParamFactory.createCalculateMacParam((byte) 0x01,
					(byte) 0x00, input);
			// The reader's MAC reaches onCalcMac, and a reader error fails the trade with the
			// FF000002 description.
			reader.calculateMac(bytes, new AIPReaderListeners.CalcMacListener() {
				@Override
				public void onCalcMacSucc(byte[] mac) {
					onCalcMac(mac);
				}

				@Override
				public void onError(int code, String message) {
					onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
				}
			});
		} catch (NoSuchAlgorithmException e) {
			// Both failures end the trade through onTradeFailed2; the return stops any later step.
			Log.e(logTag, "生成MAC异常", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
			return;
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "getBytes(\"GBK\")异常", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}
	}

	@Override
	protected void send() {
		try {
			getDbHelper().getWritableDatabase();
			@SuppressWarnings("unchecked")
			Dao<SuperTransferResult, Integer> ornaryDao = getDbHelper()
					.getSuperTransferResultDao();
			List<SuperTransferResult> list = ornaryDao.queryForAll();
			// keep only the latest 4 records
			if (list != null && list.size() > 4) {

				Log.e(logTag, "SIZE:" + list.size());
				Log.e(logTag, "date:" + list.get(0).getDate());
				for (int i = 0; i < list.size() - 4; i++) {
					Log.e(logTag, "i:" + i + ";" + "date:"
							+ list.get(i).getDate());
					ornaryDao.deleteById(list.get(i).getIndex());
				}
			} else {
				Log.d(logTag, "There is not super transfer data");
			}
			SuperTransferResult superTransferResult = new SuperTransferResult();
			String date = sendTradeData.getPos_date();
			String trace = "" + sendTradeData.getTrace();
			String in_name = sendTradeData.getHolder_name2();
			String pay_name = sendTradeData.getHolder_name();
			String in_card = sendTradeData.getAccount2();
			String pay_card = sendTradeData.getPan();
			String amount = sendTradeData.getAmount();
			String holder_id = sendTradeData.getHolder_id();
			String tele = sendTradeData.getTelephone();
			String order_number;
			if (!skipOrderNumber) {
				order_number = sendTradeData.getOrder_number();
			} else {
				order_number = "";
			}
			
			String time = sendTradeData.getPos_time();
			superTransferResult.setDate(date);
			superTransferResult.setTrace(trace);
			superTransferResult.setInName(in_name);
			superTransferResult.setPayName(pay_name);
			superTransferResult.setInCard(in_card);
			superTransferResult.setPayCard(pay_card);
			superTransferResult.setAmount(amount);
			superTransferResult.setHolderId(holder_id);
			superTransferResult.setTelephone(tele);
			superTransferResult.setOrder_number(order_number);
			superTransferResult.setTime(time);
			ornaryDao.create(superTransferResult);

		} catch (SQLException e) {
			Log.e(logTag, "superTransfer add data Error", e);
		}

		if (progressListener != null) {
			progressListener.onTradeProgress("发送数据");
		}
		String jsonContent = com.alibaba.fastjson.JSON
				.toJSONString(sendTradeData);
		logDebug("send json: " + jsonContent);
		byte[] json = null;
		try {
			// Without a MAC the frame holds the UTF-8 JSON alone. With one, transCode is taken
			// from the MAC's hex form and the raw MAC bytes are appended after the JSON.
			if (mac == null) {
				logDebug("MAC is NULL");
				json = jsonContent.getBytes("UTF-8");
			} else {
				String macTest = StringUtil.bytesToHexString(mac, mac.length);
				transCode = macTest.substring(0, 8);
				logDebug("MAC:" + macTest);
				logDebug("transCode:" + transCode);
				byte[] data = mac;
				byte[] contentBytes = jsonContent.getBytes("UTF-8");
				// Frame body is the JSON bytes followed by the MAC bytes; a 300-byte JSON with an
				// 8-byte MAC gives 308.
				json = new byte[contentBytes.length + data.length];
				System.arraycopy(contentBytes, 0, json, 0, contentBytes.length);
				System.arraycopy(data, 0, json, contentBytes.length,
						data.length);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}
		// two-byte big-endian length header
		byte[] head = new byte[2];
		// Only the low 16 bits of the length are written: 308 becomes 0x01 0x34, and lengths above
		// 65535 wrap.
		head[0] = (byte) ((json.length >> 8) & 0x00FF);
		head[1] = (byte) (json.length & 0x00FF);
		byte[] sendBytes = new byte[json.length + 2];
		System.arraycopy(head, 0, sendBytes, 0, 2);
		System.arraycopy(json, 0, sendBytes, 2, json.length);
		socketOperator.send(sendBytes);
	}
	
	/**
	 * Receiving account for the request; send also saves it as the record's incoming card.
	 */
	public void setAccount2(String account2) {
		this.sendTradeData.setAccount2(account2);
	}

	/**
	 * Receiving holder name; send saves it as the record's incoming name.
	 */
	public void setHolder_name2(String holder_name2) {
		this.sendTradeData.setHolder_name2(holder_name2);
	}

	@Override
	protected void emvStop() {
		if (this.emvAborted) {
			disconnect();
			finishTrade();
			TradeResult result = new TradeResult();
			result.setTransactionType(tradeType);
			result.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);

			result.setServerReturnCode(null);

			result.setResultDescription("交易失败");
			result.setFailedDescription(failedDesc);

			switch (tradeType) {
			case 900:
				result.setNeedVoid(false);
				break;
			case 901:
			case 902:
			case 910:
				result.setTraceNumber(this.sendTradeData.getTrace());
				// failedDesc is set by failTrade before emvStop is reached through the abort path,
				// so it is non-null here on that path.
				if (this.failedDesc.indexOf("发送数据失败") != -1
						|| this.failedDesc.indexOf("接收数据失败") != -1) {
					result.setNeedVoid(true);
				} else {
					result.setNeedVoid(false);
				}
				if (this.tradeType == 910) {
					result.setNeedVoid(false);
				}
				break;
			case 903:
				result.setNeedVoid(false);
				break;
			case 904:
				result.setNeedVoid(false);
				break;
			case 905:
				result.setNeedVoid(false);
				break;

			default:
				result.setNeedVoid(false);
				break;
			}

			if (this.tradeFinishListener != null) {
				tradeFinishListener.onTradeFailed(result);
			}
			clearListeners();
		} else {
			// The success path is taken when there is no EMV result, when the card returned
			// response data, or when the host declined. It is skipped only when the host approved
			// with "00" and the card did not approve.
			if (emvCompleteResult == null) {
				this.afterOnTransferSuccess();
			} else if (emvCompleteResult.getResponDOL() != null) {
				this.afterOnTransferSuccess();
			} else if ((this.receivedTradeData.getReturn_code())
					.equalsIgnoreCase("00")) {
				if (emvCompleteResult.getAc() == MPosAIPEMVCompleteResult.AC.AC_APPROVE) {
					logDebug("onEMVComplete AC.AC_APPROVE NO EMVData");
					this.afterOnTransferSuccess();

				} else {
					logDebug("onEMVComplete AC.AC_DENIAL");
					// The card declined after host approval: the FF00020C description is passed to
					// completeTrade as the server code, which takes its non-"00" branch and ends
					// the trade.
					this.completeTrade(ErrorCodes.getErrorDesc("FF00020C"));
				}
			} else {
				this.afterOnTransferSuccess();
			}
		}
	}
}
