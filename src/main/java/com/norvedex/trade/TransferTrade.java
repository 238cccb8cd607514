/*
 * Runs a transfer trade, or, when onlyGetPan is set, only reads the card number and hands it to
 * the PAN listener. In transfer mode start() calls startLocation("02"), and onSendPositionResult
 * then calls the inherited start. In that mode card waiting is forced to magnetic stripe and an IC
 * card fails the trade. In PAN-only mode the device is opened directly and card handling is left
 * to the base class. Setters write the transfer fields into sendTradeData, and completeTrade and
 * failTrade build a TradeResult before passing control to the base class.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.utils.CommonUtil;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVProcessResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPBOCOnlineData;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;

import java.util.Hashtable;

/**
 * 转账业务
 * 
 */
public class TransferTrade extends BaseTrade {
	public enum AccountType {
		OUT_ACCOUNT, IN_ACCOUNT
	}

	/**
	 * Reader chosen by the device name in aipDeviceInfo; it opens the device in PAN-only mode and
	 * completes EMV processing.
	 */
	public AIPReaderInterface aipReader;
	/**
	 * Switches start, waitForCard and onWaitingCard between reading only the card number and
	 * running the full transfer, so it must be set before start().
	 */
	protected boolean onlyGetPan = false;
	protected MPosAIPEMVProcessResult emvResult;
	protected TradeListeners.PanListener panListener;

	public TransferTrade(String ip, int port, String cert, String certPassword,
			int timeout, AIPDeviceInfo aipDeviceInfo, Context context,
			Handler handler) {
		super(ip, port, cert, certPassword, timeout, aipDeviceInfo, context,
				handler);
		logTag = "TransferTrade";
		aipReader = AIPReaderFactoryManager
				.getFactory(aipDeviceInfo.getName()).getAIPReaderInstance();
	}

	/**
	 * Amount, paying card and receiving account come from the server reply, but the trace number
	 * comes from the request this device sent.
	 */
	@Override
	protected void completeTrade(String returnCode) {
		// 并根据返回报文生辰TradeResult
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult
				.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(returnCode);
		serverCode = new ServerCode();
		serverCode.getCodeDesc(returnCode);

		tradeResult.setAmount(receivedTradeData.getAmount());
		tradeResult.setPayPan(receivedTradeData.getPan());
		tradeResult.setRecivePan(receivedTradeData.getAccount2());
		tradeResult.setServerReturnCode(returnCode);
		tradeResult.setResultDescription(receivedTradeData.getReturn_describe());
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setNeedVoid(false);
		tradeResult.setFailedDescription(null);
		super.completeTrade(returnCode);
	}

	@Override
	protected void failTrade(String descripton) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult
				.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setResultDescription("交易失败");
		tradeResult.setFailedDescription(descripton);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setNeedVoid(false);
		super.failTrade(descripton);
	}

	@Override
	protected void waitForCard(AIPReaderListeners.WaitCardType waitCardType) {
		// Only PAN-only mode honours the requested card type; a transfer always waits for a
		// magnetic stripe card.
		if (onlyGetPan) {
			super.waitForCard(waitCardType);
		} else {
			super.waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_CARD);
		}

	}

	public TradeListeners.PanListener getmOnGetPanListener() {
		return panListener;
	}

	public boolean isOnlyGetPan() {
		return onlyGetPan;
	}

	@Override
	public void onEMVProcess(MPosAIPEMVProcessResult emvResult) {
		sendTradeData.setPan(emvResult.getPan());
		this.emvResult = emvResult;
		panListener.onGetPan(emvResult.getPan());

	}

	@Override
	public void onEnterTransfer() {

		Log.e(logTag, "onEnterTransfer");

		// For an IC card a PIN is requested only when the EMV result asks for online PIN,
		// otherwise nothing happens here; emvResult must have been stored by onEMVProcess.
		if (cardType == AIPReaderListeners.CardType.IC_CARD) {
			if (emvResult.getAuthentication() == MPosAIPEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH) {
				getInputPin();
			}

		} else {
			getTrackData();
		}

	}

	@Override
	public void onGetPAN(String pan) {
		panListener.onGetPan(pan);
	}

	@Override
	public void onSendPositionResult(MemberShip.RequestResult result) {
		super.start();
	}

	@Override
	public void onWaitingCard(AIPReaderListeners.CardType cardTypeEnum) {
		cardType = cardTypeEnum;
		Log.d(logTag, "card type " + cardTypeEnum);
		if (onlyGetPan) {
			super.onWaitingCard(cardTypeEnum);
		} else {
			// Transfers refuse IC cards and read only the plain PAN from other cards.
			if (cardTypeEnum == AIPReaderListeners.CardType.IC_CARD) {
				String errorCode = "FF00020A";
				failTrade(ErrorCodes.getErrorDesc(errorCode));
			} else {
				readPlainPan();
			}

		}

	}

	@Override
	protected void emvComplete() {
		Log.d(logTag, "emvComplete");
		String string = receivedTradeData.getEMVData();
		MPosAIPPBOCOnlineData onlineData = new MPosAIPPBOCOnlineData();
		String return_code = receivedTradeData.getReturn_code();
		// Only a server return code of "00" is passed to the card as-is; every other code,
		// including a missing one, is sent as "01".
		if ("00".equals(return_code)) {
			onlineData.setAuthorizationRespCode(return_code.getBytes());
		} else {
			onlineData.setAuthorizationRespCode("01".getBytes());
		}
		try {
			Hashtable<String, BERTLV> hashtable = TlvUtils
					.parseTLV(StringUtil.hexStringToBytes(string));
			// Tag 91 supplies the issuer authentication data, and tags 71 and 72 supply the two
			// script sets; missing tags are simply not set.
			BERTLV tlv8a = hashtable.get("91");
			if (tlv8a != null) {
				logDebug("has 91 tag");
				onlineData.setIssuerAuthentication(tlv8a.getValueBytes());
			}

			BERTLV tlv71 = hashtable.get("71");
			if (tlv71 != null) {
				logDebug("has 71 tag");
				onlineData.setScript71(tlv71.getValueBytes());

			}

			BERTLV tlv72 = hashtable.get("72");
			if (tlv72 != null) {
				logDebug("has 72 tag");
				onlineData.setScript72(tlv72.getValueBytes());
			}

		} catch (Exception e) {
			Log.e(logTag, "服务器响应数据解析错误", e);
		}
		aipReader.EMVComplete(onlineData, new AIPReaderListeners.EMVCompleteListener() {

			@Override
			public void onEMVCompleteSucc(
					MPosAIPEMVCompleteResult mPosEMVCompleteResult) {
				TransferTrade.this.onEMVComplete(mPosEMVCompleteResult);

			}

			@Override
			public void onError(int errorCode, String errorDesc) {

				TransferTrade.this.proError(errorCode, errorDesc);
			}
		});
	}

	/**
	 * 设置对方卡或存折号码
	 */
	public void setAccount2(String account2) {
		sendTradeData.setAccount2(account2);
	}

	/**
	 * 设置交易金额
	 */
	@Override
	public void setAmount(String amount) {
		amount = CommonUtil.formatAmount(amount);
		sendTradeData.setAmount(amount);
	}

	public void setBusinessCode(String businessCode) {
		// Stored both on the trade and in the outgoing request data.
		this.businessCode = businessCode;
		sendTradeData.setBusiness_code(businessCode);
	}

	public void setHolder_name2(String holder_name2) {
		sendTradeData.setHolder_name2(holder_name2);
	}

	public void setOnlyGetPan(boolean onlyGetPan) {
		this.onlyGetPan = onlyGetPan;
	}

	/**
	 * 设置卡或存折号码
	 */
	public void setPan(String pan) {
		sendTradeData.setPan(pan);
	}

	public void setmOnGetPanListener(TradeListeners.PanListener panListener) {
		this.panListener = panListener;
	}

	@Override
	public void start() {
		// PAN-only mode opens the reader directly, skipping the location step that transfer mode
		// performs first.
		if (onlyGetPan) {
			aipReader.openDevice(context, deviceInfo,
					new AIPReaderListeners.OpenDeviceListener() {

						@Override
						public void openFail() {
							TransferTrade.this.onOpenFail();
						}

						@Override
						public void openSucc() {
							TransferTrade.this.onOpenSucc();

						}
					});
		} else {
			startLocation("02");
			if (progressListener != null) {
				progressListener.onTradeProgress("设备认证中");
			}
		}
	}

	@Override
	protected boolean requiresServerMac() {
		// Every transfer request carries a reader MAC, and every reply's MAC is verified before
		// the trade succeeds.
		return true;
	}

}
