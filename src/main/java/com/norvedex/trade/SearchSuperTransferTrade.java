/*
 * Runs a query for a transfer trade. onGetDateTime stamps the POS date and time and connects to
 * the server directly, with no card read. The setters fill the request beforehand. completeTrade
 * turns the response into a TradeResult and failTrade builds an error result; both then hand off
 * to BaseTrade.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

/**
 * 超级转账查询交易
 * 
 */
public class SearchSuperTransferTrade extends BaseTrade {

	protected int transferStep = 0;

	public SearchSuperTransferTrade(String host, int port,
			String cert, String certPassword, int timeout, AIPDeviceInfo mPos, Context context, Handler mHandler) {
		super(host, port, cert, certPassword, timeout, mPos, context, mHandler);
		logTag = "SearchSuperTransferTrade";
		// The step counter starts at 0 for each new trade object.
		transferStep = 0;
	}

	@Override
	protected void completeTrade(String serverReturnCode) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(serverReturnCode);
		serverCode = new ServerCode();
		String codeDesc = serverCode.getCodeDesc(serverReturnCode);

		if(receivedTradeData != null){
			tradeResult.setAmount(receivedTradeData.getAmount());
			tradeResult.setPayPan(receivedTradeData.getPan());
			// The receiving account is copied only when the response carries a non-empty one.
			if(receivedTradeData.getAccount2() != null && !"".equals(receivedTradeData.getAccount2())){
				tradeResult.setRecivePan(receivedTradeData.getAccount2());
			}
		}
		Log.e(logTag, tradeType+"超级转账：" + receivedTradeData.getFIELD57Data());
		// "00" exactly, or "o0" in either case, counts as success and is reported as "00".
		if (serverReturnCode.equals("00") || serverReturnCode.equalsIgnoreCase("o0")) {
			// 交易成功
			tradeResult.setServerReturnCode("00");
			tradeResult.setResultDescription("交易成功");
		} else {
			// On failure, the description is set only when field 57 is non-empty. Otherwise it
			// stays unset.
			if(!"".equals(receivedTradeData.getFIELD57Data())){
				// 不成功时，57域以AB开头则取其后的描述
				try{
					// For a field 57 of "ABxyz" the description is "xyz". A null field or one
					// shorter than 2 characters throws, and the catch falls back to codeDesc.
					if((receivedTradeData.getFIELD57Data().substring(0, 2)).equals("AB")){
						codeDesc = receivedTradeData.getFIELD57Data().substring(2);
						tradeResult.setResultDescription(codeDesc);
					}else{
						tradeResult.setResultDescription(codeDesc);
					}
				}catch (Exception e){
					tradeResult.setResultDescription(codeDesc);
				}
			}
		}
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setNeedVoid(false);
		tradeResult.setFailedDescription(null);
		// The base class finishes the trade with the result prepared here.
		super.completeTrade(serverReturnCode);
	}
	

	@Override
	protected void failTrade(String reason) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setResultDescription("交易失败");
		tradeResult.setFailedDescription(reason);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setNeedVoid(false);
		// tradeResult is filled before BaseTrade.failTrade runs, so the base class works with this
		// result.
		super.failTrade(reason);
	}


	@Override
	public void onGetDateTime(String dateTime) {
		if(progressListener !=null){
			progressListener.onTradeProgress("获取POS时间成功");
		}
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));
		// Connects right after stamping the time; this query needs no card.
		connect();
	}

	@Override
	protected boolean requiresServerMac(){
		return true;
	}

	public void setBusinessCode(String businessCode) {
		// The code is kept both on the trade and in the request.
		this.businessCode = businessCode;
		sendTradeData.setBusiness_code(businessCode);
	}

	public void setDate(String date) {
		sendTradeData.setDate(date);
	}

	public void setOldTrace(int oldTrace) {
		sendTradeData.setOld_trace(oldTrace);
	}
	
	public void setTradeAmount(String tradeAmount){
		sendTradeData.setAmount(tradeAmount);
	}

}
