/*
 * Reports the result of a phone recharge query using the recharge-specific code table. It treats
 * "00", "S0", "S1" and "SH" as success. It fills amount and PAN from this object's fields, not
 * from the response. It then clears the global flag, disconnects, notifies the listener and drops
 * listeners.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.ServerCodeNewTeleRecharge;
import com.norvedex.core.model.TradeResult;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

public class SearchTelephoneRechargeTrade extends TelephoneRechargeQueryTrade {

	protected String amount2;
	protected String pan;
	protected int serviceCode;

	public SearchTelephoneRechargeTrade(String host, int port,
			String cert, String certPassword, int timeout, AIPDeviceInfo mPos, Context context, Handler mHandler) {
		super(host, port, cert, certPassword, timeout, mPos, context, mHandler);
		logTag = "SearchTelephoneRechargeNewTrade";
	}
	



	@Override
	protected void completeTrade(String serverReturnCode) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		serverCode = new ServerCodeNewTeleRecharge();
		String codeDesc = serverCode.getCodeDesc(serverReturnCode);
		// These four codes, with case ignored, are all normalized to "00".
		if(serverReturnCode.equalsIgnoreCase("00") || serverReturnCode.equalsIgnoreCase("S0")
				|| serverReturnCode.equalsIgnoreCase("S1") || serverReturnCode.equalsIgnoreCase("SH")){
			tradeResult.setServerReturnCode("00");
		}
		// Both values come from this object: pan is set through setPan, and amount2 is read as it
		// stands.
		tradeResult.setAmount(amount2);
		tradeResult.setPayPan(pan);
		tradeResult.setResultDescription(codeDesc);
		
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setNeedVoid(false);
		tradeResult.setFailedDescription(null);
		// Listeners are cleared only after tradeFinishListener has received the result.
		AipGlobalParams.isTradeProcess = false;
		disconnect();
        finishTrade();
		if (tradeFinishListener != null) {
			tradeFinishListener.onTradeResult(tradeResult);
		}
		clearListeners();
	}
	
	

	public void setPan(String pan) {
		this.pan = pan;
	}
}
