/*
 * Runs an IC-card trade. Entry mode, PAN and business code set by the caller go into the outgoing
 * request, then the POS date-time from the reader is stored and the server connection opened. On a
 * reply, completeTrade records the holder name, return code, transaction type and the code's
 * description before the base class finishes. failTrade stops an active IC-card EMV session first,
 * and builds an error result only when called with emvAborted set or for other card types.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

public class IcCardTrade extends BaseTrade {
	private AIPReaderInterface reader;

	public IcCardTrade(String serverIp, int serverPort, String certName,
			String certPassword, int timeout, AIPDeviceInfo deviceInfo,
			Context context, Handler handler) {
		super(serverIp, serverPort, certName, certPassword, timeout,
				deviceInfo, context, handler);
		reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName())
				.getAIPReaderInstance();
	}

	public void setEntryMode(String entryMode) {
		sendTradeData.setEntryMode(entryMode);
	}

	@Override
	protected void completeTrade(String retCode) {
		tradeResult = new TradeResult();
		tradeResult.setHolder_name(receivedTradeData.getHolder_name());
		tradeResult.setServerReturnCode(retCode);
		// The transaction type is taken from the server reply, not from tradeType.
		tradeResult.setTransactionType(receivedTradeData.getTrans_type());

		ServerCode svrCode = new ServerCode();

		serverCode = svrCode;
		String desc = svrCode.getCodeDesc(retCode);

		tradeResult
				.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setResultDescription(desc);
		tradeResult.setFailedDescription(null);

		super.completeTrade(retCode);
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

	@Override
	protected void failTrade(String desc) {
		// The first IC-card failure only stores desc and stops EMV. A later call with emvAborted
		// set builds the error result.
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
	public void setPan(String pan) {
		sendTradeData.setPan(pan);
	}
	@Override
	protected boolean requiresServerMac() {
		return true;
	}
}
