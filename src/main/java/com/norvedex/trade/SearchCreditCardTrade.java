/*
 * Queries the status of a credit-card repayment. The caller sets business code, date and old trace
 * in the request, then the POS time from the reader is stored and the server connection opened. On
 * a reply, completeTrade describes codes with the credit-card/tele-recharge code table. For return
 * code 00 it parses the fixed-position pay_msg into account, card, amount and status lines for the
 * result description. failTrade always builds an error result before passing on to the base class.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.ServerCodeCreditCard_TeleRecharge;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

public class SearchCreditCardTrade extends BaseTrade {
	protected int queryStatus;

	public SearchCreditCardTrade(String serverIp, int serverPort,
			String certName, String certPassword, int timeout,
			AIPDeviceInfo deviceInfo, Context context, Handler handler) {
		super(serverIp, serverPort, certName, certPassword, timeout,
				deviceInfo, context, handler);
		logTag = "SearchCreditCardTrade";

		queryStatus = 0;
	}

	@Override
	protected void completeTrade(String retCode) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult
				.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(retCode);

		ServerCodeCreditCard_TeleRecharge svrCode = new ServerCodeCreditCard_TeleRecharge();

		serverCode = svrCode;
		String desc = svrCode.getCodeDesc(retCode);

		tradeResult.setAmount(receivedTradeData.getAmount());
		tradeResult.setPayPan(receivedTradeData.getPan());
		// The receiving PAN is set only when account2 is non-empty.
		if (receivedTradeData.getAccount2() != null&&!"".equals(receivedTradeData.getAccount2())) {
			tradeResult.setRecivePan(receivedTradeData.getAccount2());
		}
		tradeResult.setTraceNumber(sendTradeData.getTrace());

		tradeResult.setNeedVoid(false);

		tradeResult.setFailedDescription(null);

		if (retCode.equalsIgnoreCase("00")) {
			StringBuffer sb = new StringBuffer();

			String code = receivedTradeData.getPay_msg();
			Log.e(logTag,
					new StringBuilder().append(tradeType).append("查询：")
							.append(receivedTradeData.getPay_msg()).toString());
			try {
				// pay_msg is read by position: 64 to 65 status, 80 to 109 account, 110 to 129
				// credit card, and 130 to the end amount in cents. For example, 12345 becomes
				// 123.45. A short or non-numeric message falls to the generic error text.
				String card = code.substring(80, 110).replace(" ", "");
				String amount = code.substring(110, 130).replace(" ", "");
				String balance = code.substring(130, code.length());
				String kind = code.substring(64, 66);
				balance = CommonUtil.formatDouble(Double.valueOf(balance)/100, 2);
				sb.append("账号：" + CommonUtil.formatCard(card));
				sb.append("\n信用卡账号：" + CommonUtil.formatCard(amount));
				sb.append("\n还款金额：" + balance + "元");
				sb.append("\n交易处理状态：");
				// Status 31 means success, 22 processing and 32 failed. Any other value leaves the
				// status line blank.
				if ("31".equals(kind)) {
					sb.append("交易成功");
				} else if ("22".equals(kind)) {
					sb.append("处理中");

				} else if ("32".equals(kind)) {
					sb.append("交易失败");
				}
				tradeResult.setResultDescription(sb.toString());
			} catch (Exception e) {
				tradeResult.setResultDescription("获取信用卡还款信息出错");
			}
		} else {

			tradeResult.setResultDescription(desc);
		}

		super.completeTrade(retCode);
	}

	@Override
	protected void failTrade(String desc) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult
				.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setResultDescription("交易失败");
		tradeResult.setFailedDescription(desc);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setNeedVoid(false);

		super.failTrade(desc);
	}

	@Override
	public void onGetDateTime(String dateTime) {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}
		// The first eight characters become the POS date and the rest the time. A string shorter
		// than eight characters throws.
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));
		connect();
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
		sendTradeData.setBusiness_code(businessCode);

	}

	public void setDate(String date) {
		this.sendTradeData.setDate(date);
	}

	public void setOldTrace(int oldTrace) {
		this.sendTradeData.setOld_trace(oldTrace);
	}

	@Override
	protected boolean requiresServerMac() {
		return true;
	}
}
