/*
 * Re-sends a query for an earlier trade's outcome and, when the server answers "00", prints a
 * receipt on the card reader before reporting the result. onGetDateTime stamps the outgoing data
 * and connects. Replies reach completeTrade and transport failures reach failTrade. Both reconnect
 * while the shared retryCount is below AipGlobalParams.LAST_QUERY_NUMBER, then build a
 * TradeResult, disconnect and notify the finish listener. Printing runs through printSlip and
 * reader.print. Success goes to onPrint; errors go to proError, which can request paper, after
 * which onPutPaperComplete calls printSlip again.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.AlignPosition;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.Font;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.network.SSLSocketOperator;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 *  自动重新查询的交易
 *
 */
public class AutoLastQueryTrade extends BaseTrade {

	/**
	 * Reader for the connected device, looked up through the factory by the device name in the
	 * constructor.
	 */
	private AIPReaderInterface reader;

	/**
	 * Caller-supplied values; this class reads the keys transactionType, reserved, signPage and
	 * pan.
	 */
	private Map<String, Object> tradeParams;
	private static final int PRINT_TIMEOUT_MS = 60 * 1000;

	private static final int DEFAULT_PRINT_STYLE = 0;
	/**
	 * Set once a print starts, so proError can treat later reader errors as print errors rather
	 * than trade errors.
	 */
	private Boolean printing = false;

	/**
	 * Shared by completeTrade and failTrade, so blank replies and failed connections draw on one
	 * retry budget.
	 */
	protected int retryCount = 0;

	public AutoLastQueryTrade(String host, int port, String cert, String password, int timeout,
			AIPDeviceInfo deviceInfo, Context context, Handler handler, Map<String, Object> tradeParams) {
		super(host, port, cert, password, timeout, deviceInfo, context, handler);

		logTag = "AutoLastQueryTrade";
		this.tradeParams = tradeParams;
		reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
	}

	/**
	 * 打印小票
	 *
	 */
	private void printSlip() {
		// 判断是否支持打印
		if (AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportPrint()) {
			// Must be set before printing begins so an error callback from the reader is routed to
			// the print branch of proError.
			printing = true;
			this.paperListener.requestPrint();
			ArrayList<MPosAIPPrintLine> printLines = new ArrayList<MPosAIPPrintLine>();
			byte style = (byte) DEFAULT_PRINT_STYLE;
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 1, "商户存根"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 2, "持卡人存根"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, style, "logo1"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style, "商户名称(MERCHANT NAME):"));
			if (receivedTradeData.getMerchant_name() != null) {
				int merchantNameLength = receivedTradeData.getMerchant_name().length();
				// Long names go on two large-font lines: a 20-character name prints as 12
				// characters, then the remaining 8.
				if (merchantNameLength > 12) {
					String merchantNameSplit1 = receivedTradeData.getMerchant_name().substring(0, 12);
					String merchantNameSplit2 = receivedTradeData.getMerchant_name().substring(12, merchantNameLength);
					printLines
							.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style, merchantNameSplit1));
					printLines
							.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style, merchantNameSplit2));
				} else {
					String merchantNameSplit = receivedTradeData.getMerchant_name();
					printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style, merchantNameSplit));
				}
			}

			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style, "商户编码(MERCHANT NO):"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style,
					receivedTradeData.getMerchant_id()));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style,
					"终端编码(TERMINAL NO):" + "   " + "操作号(OPERATOR NO):"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style,
					receivedTradeData.getTerminal_id() + "     " + "0001"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style, "交易类别(TRANS TYPE):"));

			String bestpayField = null;
			String type = null;
			// Only 942 and 943 set a label and a discount field; any other type leaves both null
			// and skips the discount parsing.
			Integer transactionType = Integer.parseInt(String.valueOf(tradeParams.get("transactionType")));
			if (transactionType == 942) {
				bestpayField = receivedTradeData.getReserved();
				type = "扫码支付";
			} else if (transactionType == 943) {
				// 撤销
				bestpayField = String.valueOf(tradeParams.get("reserved"));
				type = "扫码支付撤销";
			}

			String alldiscountsamt = "0.00";
			if (bestpayField != null && bestpayField.trim().length() != 0) {
				String bestpayFileds[];
				// String.split drops trailing empty strings, so a trailing "|" gets a "0" appended
				// to keep a last field. For example "a|b|c|" becomes "a|b|c|0", giving last field
				// "0" and third-from-last "b".
				if (bestpayField.endsWith("|")) {
					bestpayField = new StringBuilder(bestpayField).append("0").toString();
					bestpayFileds = bestpayField.split("\\|");
				} else {
					bestpayFileds = bestpayField.split("\\|");
				}

				String alldiscountsextraamt = bestpayFileds[bestpayFileds.length - 1];
				// Only a 26-character last field carries discounts: characters 2–14 and 14–26 are
				// two 12-character amounts, each converted with recoverAmount and summed with
				// BigDecimal. Otherwise the printed discount stays "0.00".
				if (alldiscountsextraamt != null && alldiscountsextraamt.trim().length() == 26) {
					String alldiscountsamt_terminal = alldiscountsextraamt.substring(2, 14);
					String alldiscountsamt_enterprise = alldiscountsextraamt.substring(14, 26);

					alldiscountsamt = new BigDecimal(CommonUtil.recoverAmount(alldiscountsamt_terminal)).add(new BigDecimal(CommonUtil.recoverAmount(alldiscountsamt_enterprise))).toString();

				}
				// The third-from-last field is appended to the label after a dash. For "a|b|c|d"
				// that is "b".
				type = new StringBuilder(type).append("—").append(bestpayFileds[bestpayFileds.length - 3]).toString();
			}

			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style, type));

			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style, "日期/时间(DATE/TIME):"));

			// The host date yyyyMMdd and time HHmmss are reformatted to yyyy/MM/dd HH:mm:ss. If
			// either fails to parse, the date line is left off and printing continues.
			try {
				Date pos_date = DateUtils2.convertStringToDate(receivedTradeData.getHost_date(),
						"yyyyMMdd");
				String dateStr = DateUtils2.formatDate(pos_date, "yyyy/MM/dd");

				Date pos_time = DateUtils2.convertStringToDate(receivedTradeData.getHost_time(), "HHmmss");
				String timeStr = DateUtils2.formatDate(pos_time, "HH:mm:ss");

				String dateTime = dateStr + " " + timeStr;
				printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style, dateTime));
			} catch (ParseException e) {
				logDebug("日期转换错误");
				e.printStackTrace();
			}
			// 第一行冠字
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style,
					"批次号(BATCH NO):        " + "凭证号(VOUCHER NO):"));
			// 第二行尾部字
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style,
					FormatUtils.intForString(sendTradeData.getlBatchNo(), 6) + "       "
							+ FormatUtils.intForString(sendTradeData.getTrace(), 6)));

			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style, "参考号(REFER NO):"));
			printLines.add(
					new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, style, receivedTradeData.getRetriRefNum()));

			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style, "金额(AMOUNT):"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.ZOME2X2, style,
					"RMB " + CommonUtil.recoverAmount(receivedTradeData.getAmount())));

			// 打印优惠金额
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, style, "优惠金额(DISCOUNT AMOUNT):"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.ZOME2X2, style, "RMB " + alldiscountsamt));

			printLines
					.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, style, "持卡人签名(CARDHOLDER SIGNATURE)"));
			// The signature image comes from tradeParams under signPage as raw bytes.
			printLines.add(new MPosAIPPrintElecSignCache(AlignPosition.MID, style, (byte[]) this.tradeParams.get("signPage")));


			printLines.add(new MPosAIPPrintTextLine(AlignPosition.RIGHT, Font.NORMAL, style, transCode.toUpperCase()));

			printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, style, "本人确认以上交易，同意将其记入本卡账户"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, style,
					"I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
			printLines.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, style, "GOODS SERVICES"));

			// The page count is read from preferences and the reader is given 60 seconds. Success
			// ends the trade with "00" through onPrint; errors go to proError.
			reader.print(AipSharedPreferences.getInstance(context).getPageCount(), printLines, PRINT_TIMEOUT_MS,
					new AIPReaderListeners.PrintListener() {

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
			// 不支持打印
			logDebug("不支持打印");
			// With no printer the trade completes at once, as though printing had succeeded.
			onPrint();
		}

	}

	/**
	 * 完成交易
	 *
	 */
	@Override
	protected void completeTrade(String returnCode) {
		// A null or non-blank code finalizes at once. Only a blank code reaches the counter,
		// thanks to short-circuit evaluation. If the limit were 3, blank replies reconnect at
		// counts 0, 1 and 2 and finalize on the fourth reply.
		if ((returnCode == null || returnCode.trim().length() != 0)
				|| (retryCount++ >= AipGlobalParams.LAST_QUERY_NUMBER)) {
			tradeResult = new TradeResult();
			tradeResult.setTransactionType(sendTradeData.getOld_trans_type());
			tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
			tradeResult.setServerReturnCode(receivedTradeData.getReturn_code());
			serverCode = new ServerCode();
			// The code is looked up in ServerCode. A non-empty description replaces the server's
			// own text; otherwise the raw code is shown.
			String returnCodeDescription = serverCode.getCodeDesc(returnCode);
			tradeResult.setNeedLastQuery(false);
			tradeResult.setTraceNumber(sendTradeData.getTrace());
			tradeResult.setResultDescription(receivedTradeData.getReturn_describe());
			// This replaces the type set from old_trans_type above, so the reported type is the
			// one passed in tradeParams.
			tradeResult.setTransactionType(Integer.parseInt(String.valueOf(tradeParams.get("transactionType"))));
			tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
			tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
			tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
			tradeResult.setMerchant_name(receivedTradeData.getMerchant_name());
			tradeResult.setOld_trans_type(receivedTradeData.getOld_trans_type());
			tradeResult.setPayPan(CommonUtil.formatCard((String) tradeParams.get("pan")));
			tradeResult.setAmount(receivedTradeData.getAmount());
			tradeResult.setBank_id(receivedTradeData.getBank_id());
			tradeResult.setTrace(receivedTradeData.getTrace() + "");

			if (returnCodeDescription != null && returnCodeDescription.trim().length() != 0) {
				tradeResult.setFailedDescription(returnCodeDescription);
				tradeResult.setResultDescription(returnCodeDescription);
			} else {
				tradeResult.setFailedDescription(returnCode);
				tradeResult.setResultDescription(returnCode);
			}
			// Only an approved result prints. printSlip runs before the listener is notified and
			// listeners are cleared.
			if ("00".equalsIgnoreCase(returnCode)) {
				printSlip();
			}
			AipGlobalParams.isTradeProcess = false;
			disconnect();
			finishTrade();
			if (tradeFinishListener != null) {
				tradeFinishListener.onTradeResult(tradeResult);
			}
			clearListeners();
		} else {
			connect();
		}
	}

	@Override
	protected void failTrade(String failedDescription) {
		// Each failure consumes one retry. The count logged is the value after the increment.
		if (retryCount++ < AipGlobalParams.LAST_QUERY_NUMBER) {
			logDebug("Try Times:" + retryCount + " Timeout:" + timeout);
			// A new socket operator is built with the same host, port, certificate and timeout,
			// with this trade registered as its listener, before reconnecting.
			socketOperator = new SSLSocketOperator(host, port, cert, certPassword, timeout);
			socketOperator.setSocketOperatorListener(this);
			connect();
		} else {
			// Once retries are used up, a communication-error result with no server code is
			// reported through onTradeFailed, not onTradeResult.
			tradeResult = new TradeResult();
			tradeResult.setTransactionType(tradeType);
			tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
			tradeResult.setServerReturnCode(null);
			tradeResult.setResultDescription("交易失败");
			tradeResult.setFailedDescription(failedDescription);
			tradeResult.setNeedLastQuery(false);

			AipGlobalParams.isTradeProcess = false;
			disconnect();
			finishTrade();
			if (tradeFinishListener != null) {
				tradeFinishListener.onTradeFailed(tradeResult);
			}
			clearListeners();
		}
	}

	/**
	 * 获取终端时间
	 *
	 */
	@Override
	public void onGetDateTime(String dateTime) {

		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}

		// The first 8 characters become the date and the rest the time, so a 14-character value
		// splits 8 and 6.
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));

		connect();
	}

	/**
	 * Calls the base completeTrade directly, bypassing this class's retry check and avoiding a
	 * second print.
	 */
	public void onPrint() {
		super.completeTrade("00");
	}

	@Override
	public void onPutPaperComplete() {
		printSlip();
	}

	@Override
	protected boolean requiresServerMac() {

		return true;
	}

	@Override
	public void proError(int resultCode, String errorMsg) {
		// Integer.toHexString gives lowercase digits, so the comparison ignores case.
		String codeStr = Integer.toHexString(resultCode);

		if ("8E31".equalsIgnoreCase(codeStr)) {
			// 获取纸检状态
			this.paperListener.requestPaper(this);
		} else {
			if (printing) {
				// Code 3 is handled like a successful print.
				if (resultCode == 3) {
					onPrint();
				} else {
					if(tradeResult != null) {
						// When the queried trade was approved, the hex error code goes to this
						// class's completeTrade. A non-blank code finalizes at once, and since it
						// is not "00" it does not print again.
						if (tradeResult.getServerReturnCode().equals("00")) {
							completeTrade(Integer.toHexString(resultCode));
						} else {
							super.completeTrade("00");
						}
					}else{
						super.completeTrade("00");
					}
				}
			} else {
				// Errors outside printing fall back to the base class's handling.
				super.proError(resultCode, errorMsg);
			}
		}
	}

	/**
	 * 设置业务操作类型
	 *
	 */
	public void setBusinessCode(String businessCode) {
		// Kept both on the trade and in the outgoing request data.
		super.businessCode = businessCode;
		// 业务操作类型
		sendTradeData.setBusiness_code(businessCode);
	}

	public void setOldTrace(int originalTraceNumber) {

		sendTradeData.setOld_trace(originalTraceNumber);
	}

	public void setOldTransactionType(int originalTransactionType) {

		sendTradeData.setOld_trans_type(originalTransactionType);
	}

}
