/*
 * Runs a phone-number verification trade. start begins location reporting with "02", and the
 * position result then triggers the base start. The POS date-time is split into date and time
 * before connect, and completeTrade or failTrade builds the TradeResult handed to the base class.
 * setBusinessCode and setTelephone write straight into sendTradeData, so call them before start.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.ServerCodeNewTeleRecharge;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

public class TelephoneVerifyTrade extends BaseTrade {

	public TelephoneVerifyTrade(String ip, int port, String cert, String certPassword, int timeout, AIPDeviceInfo deviceInfo, Context context, Handler handler) {
		super(ip, port, cert, certPassword, timeout, deviceInfo, context, handler);

		logTag = "TelephoneVerifyTrade";
	}

	@Override
	public void onSendPositionResult(MemberShip.RequestResult result) {
		super.start();
	}

	@Override
	protected void completeTrade(String serverCode) {

		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(serverCode);

		String resultDescription = null;

		this.serverCode = new ServerCodeNewTeleRecharge();

		// A null serverCode would throw here, since equalsIgnoreCase is called on it.
		if (serverCode.equalsIgnoreCase("00")) {
            String msg = receivedTradeData.getPay_msg();
            // The carrier code is the second field, separated by '|' or '丨'
            String arr[] = msg.split("\\||\\丨");

            // For a pay_msg like "A|2|B", the second field "2" selects the second carrier name. A
            // message with no separator, or a code other than 1 to 3, leaves resultDescription
            // null.
            if (arr.length > 1) {
                Log.d(logTag, arr[1]);
                if ("1".equals(arr[1])) {
                    resultDescription = "中国移动";
                }else if ("2".equals(arr[1])){
                    resultDescription = "中国联通";
                }else if ("3".equals(arr[1])){
                    resultDescription = "中国电信";
                }
            }
        } else {
			// Codes other than "00" take their text from the ServerCodeNewTeleRecharge lookup
			// stored in this.serverCode.
			resultDescription = this.serverCode.getCodeDesc(serverCode);
		}

		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setNeedVoid(false);
		tradeResult.setResultDescription(resultDescription);
		tradeResult.setFailedDescription(null);
		super.completeTrade(serverCode);
	}

	@Override
	protected void failTrade(String e) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setResultDescription("交易失败");
		tradeResult.setFailedDescription(e);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		super.failTrade(e);
	}

	@Override
	public void onGetDateTime(String posDateTime) {
		if (progressListener != null)
			progressListener.onTradeProgress("获取POS时间成功");

		// The first eight characters are the date and the rest are the time. A string shorter than
		// eight characters throws StringIndexOutOfBoundsException before connect runs.
		sendTradeData.setPos_date(posDateTime.substring(0, 8));
		sendTradeData.setPos_time(posDateTime.substring(8));

		connect();
	}

	@Override
	public void start() {
		startLocation("02");

		if (progressListener != null)
			progressListener.onTradeProgress("设备认证中");
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
		sendTradeData.setBusiness_code(businessCode);
	}

	public void setTelephone(String value) {
		sendTradeData.setTelephone(value);
	}

}
