/*
 * Runs a card sale on an mPOS reader and ends it with a printed slip. start only requests the
 * location. onSendPositionResult then starts the base trade, and onGetDateTime picks which card
 * interfaces to wait for. onPbocStartTrade branches on the contactless result: an offline approval
 * uploads the reader's stored flow through QpbocTcUploadTrade2, and a turn-online result fills
 * sendTradeData and asks for a PIN. emvComplete passes issuer data back to the reader, and
 * completeTrade builds the TradeResult and prints; printing, paper requests and print errors all
 * finish in the base completeTrade, with tradeType, tradeResult, isPrinting and offlineFlowCount
 * shared across these callbacks.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.core.model.QpbocTradeCount;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip.RequestResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.j256.ormlite.dao.Dao;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.CardType;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.DeleteAOfflineFlowListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.EMVCompleteListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.GetOfflineFlowNumListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.PrintListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.QpbocStartTradeResult;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.ReadAOfflineFlowListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.WaitCardType;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPBOCOnlineData;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.AlignPosition;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.Font;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQpbocReadFlowResult;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Besides driving the trade, it receives upload outcomes, because the anonymous callback given to
 * QpbocTcUploadTrade2 forwards both results to onQpbocTcUploadFailed and onQpbocTcUploadSuccess
 * here.
 */
public class PbocConsumeTrade extends BaseTrade implements QpbocTcUploadTrade2.UploadCallback {
	protected Dao<QpbocTradeCount, Integer> tradeCountDao;
	protected Boolean isPbocTrade = false;
	private AIPReaderInterface reader;
	private static final int INITIAL_FLOW_COUNT = 0;
	/**
	 * Flow count reported by the reader during the current offline approval. The same value picks
	 * the flow to read and the flow to delete, and, minus one, becomes the count saved in the
	 * local database.
	 */
	private int offlineFlowCount = INITIAL_FLOW_COUNT;
	private JsonTradeData uploadData;
	/**
	 * Set to true when a print job starts. While it is true, proError treats reader errors as
	 * print failures and ends the trade with "00" instead of failing it.
	 */
	private Boolean isPrinting = false;
	/**
	 * Time the reader is given for one print job, in milliseconds (60 000).
	 */
	private static final int PRINT_TIMEOUT_MS = 60 * 1000;


	/**
	 * 消费交易构造函数，调用基类的构造函数进行初始化
	 */
	public PbocConsumeTrade(String host, int port, String cert, String certPassword, int timeout, AIPDeviceInfo mPosDeviceInfo,
							Context context, Handler handler) {
		super(host, port, cert, certPassword, timeout, mPosDeviceInfo, context, handler);
		// The reader comes from the factory selected by the device name, so every reader call in
		// this class goes to that device type.
		reader = AIPReaderFactoryManager.getFactory(mPosDeviceInfo.getName()).getAIPReaderInstance();
		logTag="ConsumeTrade";
	}

	// 打印
	private void printReceipt() {
		// Devices without print capability go straight to onPrint, so the trade still closes with
		// "00".
		if(AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportPrint()){
			isPrinting=true;
			paperListener.requestPrint();
			ArrayList<MPosAIPPrintLine> printLines = new ArrayList<MPosAIPPrintLine>();
			// Trade type 920 is set in this class only before the offline-approval upload, and
			// that case prints from sendTradeData; every other trade prints the server reply.
			if(tradeType==920){
				printMerchantSlip(printLines, 0);
			}else{
				printCardholderSlip(printLines,0);
			}
			// Printing is asynchronous. Success finishes through onPrint, and any error goes to
			// proError, which sees isPrinting and closes the trade instead of failing it.
			reader.print(AipSharedPreferences.getInstance(context).getPageCount(), printLines, PRINT_TIMEOUT_MS, new PrintListener() {

				@Override
				public void onPrintSucc() {
					onPrint();
				}

				@Override
				public void onError(int reason, String reserved) {
					proError(reason, reserved);
				}
			});
		}else{
			logDebug("不支持打印");
			onPrint();
		}


	}

	/**
	 * Builds the slip only from locally stored merchant settings and sendTradeData. It has no
	 * date, batch, reference or signature lines.
	 */
	private void printMerchantSlip(ArrayList<MPosAIPPrintLine> printLines,int lineFlag){
		// The first two lines always carry flags 1 and 2 whatever lineFlag is passed; every later
		// line uses lineFlag.
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 1, "商户存根"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 2, "持卡人存根"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag, "logo1"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag, "商户名称(MERCHANT NAME):"));
		String merchant_name = AipSharedPreferences.getInstance(getContext()).getMerchantName();
		if (merchant_name != null) {
			int length = merchant_name.length();
			// Names longer than 12 characters take two lines in the large font. A 20-character
			// name prints as 12 and then 8 characters, and the second part is never split again.
			if (length > 12) {
				String first=merchant_name.substring(0, 12);
				String last=merchant_name.substring(12, length);
				printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, first));
				printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, last));
			}else {
				printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, merchant_name));
			}
		}
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"商户编码(MERCHANT NO):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, AipSharedPreferences.getInstance(getContext()).getMerchantId()));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
		// Terminal id and a fixed operator number share one line under the combined header above.
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, AipSharedPreferences.getInstance(getContext()).getTerminalId()+"     0001"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"卡号(CARD NO):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, CommonUtil.formatCard(sendTradeData.getPan())));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"交易类别(TRANS TYPE):"));
		//这里暂时只有消费交易
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, "消费"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"金额(AMOUNT):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID,Font.ZOME2X2,(byte) lineFlag, "RMB " + CommonUtil.recoverAmount(sendTradeData.getAmount())));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag,"本人确认以上交易，同意将其记入本卡账户"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag,"I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag,"GOODS SERVICES"));
	}
	/**
	 * Builds the slip from the server reply in receivedTradeData; only batch and trace come from
	 * sendTradeData.
	 */
	private void printCardholderSlip(ArrayList<MPosAIPPrintLine> printLines,int lineFlag){
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 1, "商户存根"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 2, "持卡人存根"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag, "logo1"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag, "商户名称(MERCHANT NAME):"));
		if (receivedTradeData.getMerchant_name() != null) {
			int length = receivedTradeData.getMerchant_name().length();
			if (length > 12) {
				String first=receivedTradeData.getMerchant_name().substring(0, 12);
				String last=receivedTradeData.getMerchant_name().substring(12, length);
				printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, first));
				printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, last));
			}else {
				String merchant_name = receivedTradeData.getMerchant_name();
				printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, merchant_name));
			}
		}
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"商户编码(MERCHANT NO):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, receivedTradeData.getMerchant_id()));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, receivedTradeData.getTerminal_id()+"     0001"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"卡号(CARD NO):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, CommonUtil.formatCard(receivedTradeData.getPan())));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"发卡机构(ISSUER):        收单机构(ACQUIRE):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, receivedTradeData.getBank_name()+"     "+receivedTradeData.getAcq_bank_id()));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"交易类别(TRANS TYPE):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, receivedTradeData.getTrans_name()));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"日期/时间(DATE/TIME):"));

		// Host date yyyyMMdd becomes yyyy/MM/dd and host time HHmmss becomes HH:mm:ss. If either
		// fails to parse, the whole date line is left out and the rest of the slip still prints.
		try {
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag,
					DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_date(),
											"yyyyMMdd"),"yyyy/MM/dd")+" "+DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_time(),
																																"HHmmss"),"HH:mm:ss")));
		} catch (ParseException e) {
			logDebug("日期转换错误");
			e.printStackTrace();
		}

		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"有效期(EXP DATE):"));
		String exp = receivedTradeData.getExpire_date();
		// expire_date is printed only with at least 4 characters, e.g. "2512" prints as "25/12".
		if (exp != null && exp.length() >= 4) {
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, exp.substring(0, 2) + "/" + exp.substring(2, 4)));
		}
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"批次号(BATCH NO):        凭证号(VOUCHER NO):"));
		// Batch and trace are each passed through FormatUtils with width 6. They are joined by
		// spaces so they sit under the two headers above.
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag,FormatUtils.intForString(sendTradeData.getlBatchNo(), 6)+"       " + FormatUtils.intForString(sendTradeData.getTrace(), 6)));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"参考号(REFER NO):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,(byte) lineFlag, receivedTradeData.getRetriRefNum()));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"金额(AMOUNT):"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID,Font.ZOME2X2,(byte) lineFlag, "RMB " + CommonUtil.recoverAmount(receivedTradeData.getAmount())));

		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag,"持卡人签名(CARDHOLDER SIGNATURE)"));
		// If no signature is needed or the image is missing or empty, extInfoText and a blank line
		// fill the signature space; otherwise the stored image prints.
		if (!needSignature || getSignJbgImage() == null || getSignJbgImage().length == 0) {
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,extInfoText));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) lineFlag,"                   "));
		}else{
			printLines.add(new MPosAIPPrintElecSignCache(AlignPosition.MID, (byte) lineFlag,getSignJbgImage()));
		}
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.RIGHT, Font.NORMAL, (byte) lineFlag,transCode.toUpperCase()));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag,"本人确认以上交易，同意将其记入本卡账户"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag,"I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
		printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) lineFlag,"GOODS SERVICES"));

	}
	/**
	 * 打印完成后，以成功结束交易
	 */
	public void onPrint() {
		// Ends every printed or non-printing trade through the base class with "00". It skips this
		// class's completeTrade, so a second print job is never started.
		super.completeTrade("00");

	}

	/**
	 * Runs once the paper requested in proError is ready, and rebuilds and sends the whole print
	 * job from its first line.
	 */
	@Override
	public void onPutPaperComplete() {
		printReceipt();
	}

	@Override
	protected void completeTrade(String retMsg) {
		// A fresh TradeResult replaces any earlier one, so fields set before this call are
		// dropped.
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(retMsg);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		// The 920 branch forces return code "00" whatever retMsg holds. For example,
		// completeTrade("交易成功") on the no-network path still reports "00".
		if (tradeType == 920){
			tradeResult.setAmount(sendTradeData.getAmount());
			tradeResult.setPayPan(sendTradeData.getPan());
			tradeResult.setServerReturnCode("00");
			tradeResult.setResultDescription("00交易成功");
			tradeResult.setFailedDescription("");
			tradeResult.setInvoice(sendTradeData.getTrace());
			// Successful trades don't finish here; printing ends them through onPrint or proError.
			printReceipt();
		}else{
			serverCode = new ServerCode();
			String description = serverCode.getCodeDesc(retMsg);
			tradeResult.setAmount(receivedTradeData.getAmount());
			tradeResult.setPayPan(CommonUtil.formatCard(receivedTradeData.getPan()));
			// Only "00" counts as success. It fills the slip fields from receivedTradeData and
			// then prints; any other code finishes at once without printing.
			if (retMsg.equalsIgnoreCase("00")) {// 消费成功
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
				tradeResult.setNeedVoid(false);
				tradeResult.setResultDescription(description);
				tradeResult.setFailedDescription(null);
				printReceipt();
			} else {

				// Code "96" or "8E10", or a message containing "卡片拒绝", sets needVoid and keeps
				// retMsg as the description; any other code uses the mapped description.
				if (retMsg.equalsIgnoreCase("96") || retMsg.indexOf("卡片拒绝") != -1) {
					tradeResult.setNeedVoid(true);
					tradeResult.setResultDescription(retMsg);
				} else if (retMsg.equalsIgnoreCase("8E10")) {
					tradeResult.setNeedVoid(true);
					tradeResult.setResultDescription(retMsg);
				} else {
					tradeResult.setNeedVoid(false);

					tradeResult.setResultDescription(description);
				}
				// A failed EMV completion on the reader forces needVoid whatever the code.
				if (emvStopFailed) {
					tradeResult.setNeedVoid(true);
				}
				tradeResult.setFailedDescription(null);
				super.completeTrade(retMsg);
			}

		}

	}

	@Override
	protected void emvComplete() {
		Log.d(logTag, "emvComplete");
		// Server EMVData is a hex string decoded into a TLV table. Tag 91 feeds issuer
		// authentication and tags 71 and 72 feed the scripts, each only when present.
		String recvEMVData = receivedTradeData.getEMVData();
		MPosAIPPBOCOnlineData aipbocOnlineData = new MPosAIPPBOCOnlineData();
		try {
			byte[] retBody = StringUtil.hexStringToBytes(recvEMVData);
			Hashtable<String, BERTLV> h = TlvUtils.parseTLV(retBody);
			BERTLV bertlv = h.get("91");
			if (bertlv != null) {
				logDebug("has 91 tag");
				aipbocOnlineData.setIssuerAuthentication(bertlv.getValueBytes());
			}
			String return_code = receivedTradeData.getReturn_code();
			// The reader gets "00" only when the server returned "00". Any other return code,
			// including null, is sent as "01".
			if ("00".equals(return_code))
				aipbocOnlineData.setAuthorizationRespCode(return_code.getBytes());
			else
				aipbocOnlineData.setAuthorizationRespCode("01".getBytes());
			bertlv = h.get("71");
			if (bertlv != null) {
				logDebug("has 71 tag");
				aipbocOnlineData.setScript71(bertlv.getValueBytes());
			}
			bertlv = h.get("72");
			if (bertlv != null) {
				logDebug("has 72 tag");
				aipbocOnlineData.setScript72(bertlv.getValueBytes());
			}
		} catch (Exception e) {
			Log.e(logTag, "服务器响应数据解析错误", e);
			// Any decoding error sends "01"; tag data set before the error stays in the object.
			aipbocOnlineData.setAuthorizationRespCode("01".getBytes());
		}
		// EMVComplete is asynchronous. On error, emvStopFailed is set before proError, so a later
		// completeTrade or failTrade marks the result for void.
		reader.EMVComplete(aipbocOnlineData, new EMVCompleteListener() {

			public void onError(int code, String reserved) {
				emvStopFailed = true;
				proError(code, reserved);
			}

			@Override
			public void onEMVCompleteSucc(MPosAIPEMVCompleteResult completeResult) {
				onEMVComplete(completeResult);
			}
		});
	}

	@Override
	protected void failTrade(String retMsg) {
		// For an IC card, the first failure only stores the message in failedDesc and stops the
		// EMV session. Once emvAborted is set, a later call builds the failure result below.
		if (!emvAborted && cardType == CardType.IC_CARD) {
			this.emvAborted = true;
			this.failedDesc = retMsg;
			emvStop();
		} else {
			tradeResult = new TradeResult();
			tradeResult.setTransactionType(tradeType);
			tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
			tradeResult.setServerReturnCode(null);
			tradeResult.setResultDescription("交易失败");
			tradeResult.setFailedDescription(retMsg);
			// A message containing either the send-failure or receive-failure text sets needVoid.
			// Any other message clears it, unless emvStopFailed sets it again.
			if (retMsg.indexOf("发送数据失败") != -1 || retMsg.indexOf("接收数据失败") != -1) {

				tradeResult.setNeedVoid(true);
			} else {
				tradeResult.setNeedVoid(false);
			}
			if (emvStopFailed) {
				tradeResult.setNeedVoid(true);
			}
			tradeResult.setTraceNumber(sendTradeData.getTrace());
			super.failTrade(retMsg);
		}

	}

	public Boolean getIsPbocTrade() {
		return isPbocTrade;
	}

	@Override
	public void onGetDateTime(String result) {
		if (progressListener != null)
			progressListener.onTradeProgress("获取POS时间成功");
		// The reader's time string is split at character 8: the first 8 characters become pos date
		// and the rest pos time, so a 14-character value gives 8 + 6.
		sendTradeData.setPos_date(result.substring(0, 8));
		sendTradeData.setPos_time(result.substring(8));

		WaitCardType aipType = WaitCardType.MAGNETIC_IC_CARD;
		// Amounts are compared as strings, which orders equal-width digit strings numerically. For
		// example, "000000050000" is at or below "000000100000", so on a device with RF support
		// contactless is added to the card types.
		if (sendTradeData.getAmount().compareTo("000000100000") <= 0 && AipSharedPreferences.getInstance(getContext())
				.getMPosDeviceInfo().getCapability().isSupportRFCard()) {
			aipType = WaitCardType.MAGNETIC_IC_CARD_RFCARD;
		}
		waitForCard(aipType);
	}

	@Override
	public void onPbocStartTrade(QpbocStartTradeResult startResult, String emvProcessData, String pan, String track2,
			String cardSerialNo, String expireDate) {
		// Each start result gets a new TradeResult. The refuse, full and failed branches hand it
		// straight to tradeFinishListener without going through completeTrade.
		tradeResult = new TradeResult();
		if (startResult == QpbocStartTradeResult.OFFLINE_APPROVE) {
			// An offline approval first asks the reader for its flow count, then reads the flow at
			// that count, before choosing how to upload.
			reader.getOfflineFlowNum(new GetOfflineFlowNumListener() {
				
				@Override
				public void onGetOfflineFlowNumSucc(int flowCount) {
					offlineFlowCount=flowCount;
					Log.e(logTag, "读取终端流水总数"+flowCount);
					reader.readAOfflineFlow(flowCount, new ReadAOfflineFlowListener() {
						
						@Override
						public void onError(int code, String message) {
							proError(code, message);
						}
						
						@Override
						public void onReadAOfflineFlowSucc(MPosAIPQpbocReadFlowResult flowResult) {
							boolean connectionState = CommonUtil.isConnectionState(getContext());

							// packTCUploadData changes sendTradeData itself, so pan and amount now
							// come from the flow, and the later merchant slip prints those values.
							uploadData = packTCUploadData(flowResult);
							// Switching to 920 makes completeTrade take the upload branch and
							// print the merchant slip.
							setTradeType(920);
							if (connectionState) {
								// Socket events come back to this trade while the upload trade
								// works on the shared socketOperator.
								socketOperator.setSocketOperatorListener(PbocConsumeTrade.this);
								QpbocTcUploadTrade2 pbocTcUploadTrade = new QpbocTcUploadTrade2(reader, socketOperator,uploadData,sendTradeData.getPan(),flowResult.getFlowData(),new QpbocTcUploadTrade2.UploadCallback() {

									@Override
									public void onQpbocTcUploadFailed(String retMsg) {
										PbocConsumeTrade.this.onQpbocTcUploadFailed(retMsg);
									}

									@Override
									public void onQpbocTcUploadSuccess(String retMsg) {
										PbocConsumeTrade.this.onQpbocTcUploadSuccess(retMsg);
									}
								});
								pbocTcUploadTrade.setTradeAmount(sendTradeData.getAmount());
								pbocTcUploadTrade.setMember_no(memberNo);
								pbocTcUploadTrade.setOnTradeProgressListener(progressListener);
								pbocTcUploadTrade.setDbHelper(getDbHelper());
								pbocTcUploadTrade.start();
							}else {
								//离线状态还未发送给服务器时，以成功的形式返回结果给用户

								AipGlobalParams.isTradeProcess=false;
								// Without a connection, the flow stays on the reader and the local
								// counter goes up by one (an SQL error only prints a stack trace).
								// The trade then completes as a success.
								try {
									getDbHelper().addOrCutOneQqbpocFlow(true);
								} catch (SQLException e) {
									e.printStackTrace();
								}
								completeTrade("交易成功");

							}
						}
					});
				}
				
				@Override
				public void onError(int code, String message) {
					proError(code, message);
				}
			});

		} else if (startResult == QpbocStartTradeResult.OFFLINE_REFUSE) {
			// Offline refusal, a full flow store and a qPBOC failure each clear isTradeProcess and
			// report result type 0 with code "01", "03" or "04". With no tradeFinishListener,
			// nothing is reported.
			AipGlobalParams.isTradeProcess = false;
			if (tradeFinishListener != null) {
				tradeResult.setServerReturnCode("01");
				tradeResult.setFailedDescription("脱机拒绝");
				tradeResult.setResultType(0);
				tradeFinishListener.onTradeResult(tradeResult);
			}
		} else if (startResult == QpbocStartTradeResult.TURN_ONLINE) {
				// A missing card serial number is sent as "000".
				if (cardSerialNo!=null) {
					sendTradeData.setEMVCardNo(cardSerialNo);
				}else {
					sendTradeData.setEMVCardNo("000");
				}
				sendTradeData.setExpire_date(expireDate);
				// Each 'd' becomes '=' and every 'f' is dropped, so "1234d5678f" becomes
				// "1234=5678".
				String formattedTrack2 = track2.replaceAll("d", "=");
				formattedTrack2 = formattedTrack2.replaceAll("f", "");
				sendTradeData.setTrack2(formattedTrack2);

				sendTradeData.setEMVData(emvProcessData);
				Log.i("onEMVContinueTrade", emvProcessData);
				// The length is in bytes, two hex characters per byte, so 300 characters give 150.
				sendTradeData.setEMVDataLen(emvProcessData.length() / 2);
				sendTradeData.setEntryMode("1000");
				sendTradeData.setPan(pan);
				sendTradeData.setCardFlag(4);
				// The online path continues with PIN entry in the base trade.
				getInputPin();
		} else if (startResult == QpbocStartTradeResult.OFFLINE_FLOW_FULL) {
			AipGlobalParams.isTradeProcess = false;

			if (tradeFinishListener != null) {
				tradeResult.setServerReturnCode("03");
				tradeResult.setFailedDescription("脱机流水满，请先结算");
				tradeResult.setResultType(0);
				tradeFinishListener.onTradeResult(tradeResult);
			}

		} else if (startResult == QpbocStartTradeResult.QPBOC_TRADE_FAILED) {
			AipGlobalParams.isTradeProcess = false;

			if (tradeFinishListener != null) {
				tradeResult.setServerReturnCode("04");
				tradeResult.setFailedDescription("交易失败");
				tradeResult.setResultType(0);
				tradeFinishListener.onTradeResult(tradeResult);
			}
		}
	}

	@Override
	public void onQpbocTcUploadFailed(String retMsg) {
		// When the upload fails, the flow stays on the reader and the local counter goes up by
		// one, but the trade still completes with "00".
		logDebug("TC/脚本上送失败:= "+retMsg+"本地app流水数+1");
		try {
			getDbHelper().addOrCutOneQqbpocFlow(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		completeTrade("00");

	}

	@Override
	public void onQpbocTcUploadSuccess(String retMsg) {
		// Only a "00" reply deletes the uploaded flow. Any other reply leaves the flow and the
		// local count as they are, and the trade still completes with "00".
		if ("00".equals(retMsg)) {
			logDebug("TC/脚本上送成功,删除终端流水数据");
			//请求成功后删除
			reader.deleteAOfflineFlow(offlineFlowCount, new DeleteAOfflineFlowListener() {
				@Override
				public void onError(int code, String message) {
					proError(code, message);
				}
				
				@Override
				public void onDeleteAOfflineFlowSucc() {
					//将离线流水总数同步到本地数据库
					QpbocTradeCount qpbocTradeCount = new QpbocTradeCount();
					// The new count is written once the reader has deleted the entry.
					qpbocTradeCount.setCount(offlineFlowCount-1);
					// The saved count is the earlier reader count minus the deleted entry, so 5
					// flows before deletion stores 4. An SQL error is only printed.
					try {
						if (getDbHelper().verifyQpbocFlowCount(qpbocTradeCount)) {
							Log.e(logTag, "同步流水总数到本地数据库成功。");
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			});
		}
		// Runs right after the delete request is issued, without waiting for the delete callback.
		completeTrade("00");
	}

	@Override
	public void onSendPositionResult(RequestResult mPosServerResult) {
		// The base trade starts only after the location report returns, whatever the position
		// result holds.
		super.start();

	}

	/**
	 * Returns sendTradeData itself rather than a copy. It is relabelled for upload with the flow's
	 * card serial, pan and amount, and with the device hardware serial as the psam number.
	 */
	public JsonTradeData packTCUploadData(MPosAIPQpbocReadFlowResult flowResult) {
		MPosAIPDeviceInfo aipDeviceInfo = AipSharedPreferences.getInstance(context).getMPosDeviceInfo();
		JsonTradeData jsonData = sendTradeData;
		jsonData.setTrans_name("qpboc TC/SC上送");
		jsonData.setBusiness_code(sendTradeData.getBusiness_code());
		jsonData.setEMVCardNo(flowResult.getPanSerial());
		jsonData.setPan(flowResult.getPan());
		jsonData.setAmount(flowResult.getAmount());
		jsonData.setPsam_no(aipDeviceInfo.getHardwareSN());
		return jsonData;
	}

	@Override
	public void proError(int code, String message) {
		// Codes are compared in hex. A code whose hex form is 8E31 asks the paper listener for
		// paper, and printing restarts in onPutPaperComplete.
		String errorReason = Integer.toHexString(code);
		if("8E31".equalsIgnoreCase(errorReason)){
			paperListener.requestPaper(this);
		}else{
			if (isPrinting) {
				// While printing, every other error ends the trade through the base completion
				// with "00": code 3 goes through onPrint and the rest go directly.
				if (code==3) {
					onPrint();
				}else{
					if(tradeResult != null){
						// A print error keeps the trade's result and closes it as "00" with no
						// reprint.
						if (tradeType != 920 && tradeResult.getServerReturnCode().equals("00")) {
							//服务器已经成功，保留交易结果
							super.completeTrade("00");
						}else{
							//服务器未成功
							super.completeTrade("00");
						}

					}else {
						super.completeTrade("00");
					}
				}

			}else{
				// Errors outside printing go to the base handler.
				super.proError(code, message);
			}

		}
	}

	@Override
	protected boolean requiresServerMac() {
		// Returns true for every instance of this trade.
		return true;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
		// Stored both on the trade and in sendTradeData, so packTCUploadData, which reuses
		// sendTradeData, keeps it.
		sendTradeData.setBusiness_code(businessCode);
	}

	public void setIsPbocTrade(Boolean isPbocTrade) {
		this.isPbocTrade = isPbocTrade;
	}

	public void setOrderNumber(String orderNo) {
		sendTradeData.setOrder_number(orderNo);
	}

	@Override
	public void start() {
		// start only sends a location request with "02"; the trade itself begins in
		// onSendPositionResult.
		startLocation("02");
		if (progressListener != null)
			progressListener.onTradeProgress("设备认证中");
	}

}
