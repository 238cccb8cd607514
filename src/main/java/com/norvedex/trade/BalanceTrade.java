/*
 * Runs a balance query on top of the PBOC consume flow. After PIN entry or EMV continuation it
 * connects to the server. When the reply's return code is 00, it shows the balance on the card
 * reader before building the result. completeTrade fills a TradeResult from the received data, and
 * finishBalanceTrade closes the trade and hands that result to the finish listener. failTrade
 * first stops a running IC-card EMV session and records the description. Only a call with
 * emvAborted already set, or for a non-IC card, builds the error result and passes on to the
 * parent.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BalanceTrade extends PbocConsumeTrade {
	private AIPReaderInterface reader;
	public BalanceTrade(String serverIp, int serverPort, String certName,
			String certPassword, int timeout, AIPDeviceInfo deviceInfo,
			Context context, Handler handler) {
		super(serverIp, serverPort, certName, certPassword, timeout,
				deviceInfo, context, handler);
		// The reader instance is chosen by the device name and is used here only to show the
		// balance lines.
		reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName())
				.getAIPReaderInstance();
		logTag = "BalanceTrade";
	}

	@Override
	protected void afterInputPinSucc() {
		connect();
	}

	/**
	 * Clears the global trade flag and disconnects before finishTrade. Listeners are cleared only
	 * after the finish listener has received tradeResult, so the result still reaches it.
	 */
	private void finishBalanceTrade() {
		AipGlobalParams.isTradeProcess = false;
		disconnect();

		finishTrade();

		if (tradeFinishListener != null) {
			tradeFinishListener.onTradeResult(tradeResult);
		}
		clearListeners();
	}

	/**
	 * 根据不同终端按不同行宽在读卡器上显示余额：先显示“余额”，再居中显示金额。 余额需要换算成元，保留两位小数。
	 * */
	private void displayBalance() {
		if (receivedTradeData != null) {
			try {
				Log.e(logTag,
						"Display Amount:" + receivedTradeData.getAddi_amount());
				// The first character of addi_amount is skipped and the rest is parsed as cents.
				// For example, trailing digits 000000012345 give 12345 cents, formatted as 123.45.
				// Non-numeric text throws and ends in failTrade below.
				long amountCent = Long.parseLong(receivedTradeData
						.getAddi_amount().substring(1));
				Log.e(logTag, "AmountCent:" + amountCent);
				double amountYuan = (amountCent / 100.0);
				NumberFormat nf = new DecimalFormat("0.00");
				Log.e(logTag, "AmountYuan:" + nf.format(amountYuan));
				StringBuilder builder = new StringBuilder();
				int availLen = 16;

				// The line width is 20 columns when the device name contains M36, otherwise 16.
				if (deviceInfo.getName().indexOf("M36") != -1) {
					availLen = 20;
				} else {
					availLen = 16;
				}
				int blankCount = availLen - 6;
				blankCount = blankCount / 2;
				// The label is counted as 6 columns, and spaces from column 6 up to availLen pad
				// it to one full line width.
				builder.append("余额：");
				for (int i = 6; i < availLen; i++) {
					builder.append(" ");
				}
				String balance = nf.format(amountYuan);
				// Centres the amount. With width 16 and "123.45" (6 chars), blankCount is 5, so 5
				// spaces, the amount, and 5 trailing spaces make 16.
				blankCount = availLen - balance.length();
				blankCount = blankCount / 2;
				for (int i = 0; i < blankCount; i++) {
					builder.append(" ");
				}
				builder.append(balance);
				for (int i = blankCount + balance.length(); i < availLen; i++) {
					builder.append(" ");
				}
				// The text shows for 30 seconds. Success moves on to completeTrade with the server
				// return code, and a reader error goes to proError.
				reader.displayLines(1, // 显示的行号
						1, // 起始列号
						builder.toString(), // 显示的内容
						true, // 设置居中
						30, // 显示的时间 单位 秒
						new AIPReaderListeners.DisplayLinesListener() {
							@Override
							public void onDisplayLinesSucc() {
								completeTrade(receivedTradeData
										.getReturn_code());
							}

							@Override
							public void onError(int code, String message) {

								proError(code, message);
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
				failTrade(ErrorCodes.getErrorDesc("FF001001"));
			}
		}
	}

	@Override
	protected void afterOnTransferSuccess() {
		// Only return code 00 shows the balance; any other code takes the parent's handling.
		if ("00".equals(receivedTradeData
				.getReturn_code())) {
			displayBalance();
		} else {
			super.afterOnTransferSuccess();
		}
	}

	@Override
	protected void completeTrade(String retCode) {
		// Builds a result of the success-with-server type from the reply. The auth number is
		// always empty.
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult
				.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(retCode);

		ServerCode svrCode = new ServerCode();
		serverCode = svrCode;
		String desc = svrCode.getCodeDesc(retCode);

		tradeResult.setTradedate(receivedTradeData.getHost_date());
		tradeResult.setTradetime(receivedTradeData.getHost_time());

		tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
		tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
		tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
		tradeResult.setAuthNumber("");

		String amount = receivedTradeData.getAddi_amount();

		// The amount is copied without its first character only when non-empty. A failure there
		// calls failTrade with FF001001, and the method still carries on below.
		if (amount != null && !"".equals(amount)) {
			try {
				tradeResult
						.setAmount(receivedTradeData.getAddi_amount().substring(
								1));
			} catch (Exception e) {
				e.printStackTrace();
				failTrade(ErrorCodes.getErrorDesc("FF001001"));
			}

		}
		tradeResult.setPayPan(receivedTradeData.getPan());
		// For trade type 920, the PAN and trace come from the sent request and the code and
		// description are fixed to success. Other types zero the amount on a non-00 code and use
		// the code table's description.
		if (tradeType == 920) {
			tradeResult.setPayPan(sendTradeData.getPan());
			tradeResult.setServerReturnCode("00");
			tradeResult.setResultDescription("00交易成功");
			tradeResult.setFailedDescription("");
			tradeResult.setInvoice(sendTradeData.getTrace());
			finishBalanceTrade();
		} else {
			if (!"00".equals(retCode))
				tradeResult.setAmount("0.00");

			tradeResult.setTraceNumber(sendTradeData.getTrace());
			tradeResult.setNeedVoid(false);

			tradeResult.setResultDescription(desc);
			tradeResult.setFailedDescription(null);

			finishBalanceTrade();
		}
	}

	@Override
	protected void failTrade(String desc) {
		// The first failure on an IC card only stores desc and stops EMV. The error result is
		// built when failTrade runs again with emvAborted set.
		if (emvAborted == false
				&& cardType == AIPReaderListeners.CardType.IC_CARD) {
			emvAborted = true;
			failedDesc = desc;
			emvStop();
		} else {
			tradeResult = new TradeResult();
			tradeResult.setTransactionType(tradeType);
			tradeResult
					.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
			tradeResult.setServerReturnCode(null);
			tradeResult.setResultDescription("交易失败");
			tradeResult.setFailedDescription(desc);
			tradeResult.setNeedVoid(false);
			tradeResult.setTraceNumber(sendTradeData.getTrace());

			super.failTrade(desc);
		}
	}

	@Override
	public void onEMVContinueTradeCompleted() {
		// Once EMV continuation finishes, the request goes straight to the server connection.
		connect();
	}

	@Override
	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
		// The business code is kept in the field and copied into the outgoing request.
		sendTradeData.setBusiness_code(businessCode);
	}

	@Override
	protected boolean requiresServerMac() {
		return true;
	}
}
