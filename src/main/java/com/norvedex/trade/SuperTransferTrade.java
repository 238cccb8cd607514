/*
 * Runs a transfer that records each outgoing request in a local database and goes through card
 * reading. onGetDateTime stamps the POS date and time and then waits for a swiped or inserted
 * card. onWaitingCard routes IC cards to the online DOL setup, contactless cards to qPBOC and
 * other cards to plain PAN reading, while emvComplete passes the server's authorization code and
 * EMV tags back to the reader. send stores the request and trims older rows before handing off to
 * TransferTrade.send. completeTrade treats "00" or "o0" as success and otherwise may take its
 * description from field 57.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.SuperTransferResult;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.j256.ormlite.dao.Dao;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPBOCOnlineData;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;

/**
 * 超级转账的交易类
 */
public class SuperTransferTrade extends TransferTrade {
	/**
	 * When true, the local record stores an empty order number; the order number in sendTradeData
	 * is left unchanged.
	 */
	private boolean orderNumEmpty = false;

	public SuperTransferTrade(String ip, int port, String cert, String certPassword, int timeout,
			AIPDeviceInfo device, Context context, Handler handler) {
		super(ip, port, cert, certPassword, timeout, device, context, handler);

		logTag = "SuperTransferTrade";
	}

	@Override
	protected void completeTrade(String retCode) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(retCode);
		serverCode = new ServerCode();
		String description = serverCode.getCodeDesc(retCode);
		if (receivedTradeData != null) {
			tradeResult.setAmount(receivedTradeData.getAmount());

			tradeResult.setPayPan(receivedTradeData.getPan());

			// The receiving account is copied only when account2 is neither null nor empty.
			if (receivedTradeData.getAccount2() != null && !"".equals(receivedTradeData.getAccount2())) {
				tradeResult.setRecivePan(receivedTradeData.getAccount2());
			}
		}
		Log.e(logTag, tradeType + "超级转账：" + receivedTradeData.getFIELD57Data());
		// Either "00", or "o0" in any letter case, counts as success and is reported as "00" with
		// a fixed success text.
		if (!retCode.equals("00") && !retCode.equalsIgnoreCase("o0")) {
			// A failing field 57 that starts with "AB" gives the text after the prefix, e.g.
			// "ABlimit exceeded" gives "limit exceeded". Another prefix, or an exception (null or
			// one-character data), gives the server code's description, while an empty field 57
			// sets no description at all.
			if (!"".equals(receivedTradeData.getFIELD57Data())) {
				try {
					Log.i(logTag, receivedTradeData.getFIELD57Data());
					String prefix = receivedTradeData.getFIELD57Data().substring(0, 2);
					Log.i(logTag + "01", receivedTradeData.getFIELD57Data());
					if (prefix.equals("AB")) {
						String desc = receivedTradeData.getFIELD57Data().substring(2);
						tradeResult.setResultDescription(desc);
					} else {
						tradeResult.setResultDescription(description);
					}
				} catch (Exception e) {
					tradeResult.setResultDescription(description);
				}
			}

		} else {
			retCode = "00";
			tradeResult.setServerReturnCode(retCode);
			description = "交易成功";
			tradeResult.setResultDescription(description);
		}
		tradeResult.setNeedVoid(false);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setFailedDescription(null);
		AipGlobalParams.isTradeProcess = false;

		// Disconnect and finishTrade both run before the listener is notified, and clearListeners
		// runs only after it.
		disconnect();
		finishTrade();

		if (tradeFinishListener != null) {
			tradeFinishListener.onTradeResult(tradeResult);
		}
		clearListeners();

	}

	@Override
	protected void waitForCard(AIPReaderListeners.WaitCardType waitCardType) {
		if (progressListener != null) {
			String msg;
			// The wait type picks the prompt; any type not listed gets an empty prompt.
			if (waitCardType == AIPReaderListeners.WaitCardType.MAGNETIC_CARD) {
				msg = "请刷卡";
			} else if (waitCardType == AIPReaderListeners.WaitCardType.IC_CARD) {
				msg = "请插IC卡";
			} else if (waitCardType == AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD) {
				msg = "请刷卡或插IC卡";
			} else if (waitCardType == AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD) {
				msg = "请刷/插/挥卡";
			} else {
				msg = "";
			}
			progressListener.onTradeProgress(msg);
		}
		// Ten zeros are sent as the amount when none has been set yet.
		String amount = "0000000000";
		if(sendTradeData.getAmount()!=null){
			amount = sendTradeData.getAmount();
		}
		aipReader.waitingCard(waitCardType, amount, 30, new AIPReaderListeners.WaitingCardListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onWaitingCardSucc(AIPReaderListeners.CardType cardType) {
				onWaitingCard(cardType);
			}
		});
	}

	@Override
	protected void send() {
		try {
			Log.d(logTag, "超级转账数据记录: Date:" + sendTradeData.getPos_date() + " Trace:" + sendTradeData.getTrace());
			getDbHelper().getWritableDatabase();
			Dao<SuperTransferResult, Integer> dao = getDbHelper().getSuperTransferResultDao();
			List<SuperTransferResult> storedResults = dao.queryForAll();
			String date;
			// 只保留最近的4条记录
			if (storedResults != null && storedResults.size() > 4) {
				Log.e(logTag, "SIZE:" + storedResults.size());
				date = storedResults.get(0).getDate();
				Log.e(logTag, "date:" + date);
				for (int i = 0; i < storedResults.size() - 4; i++) {

					Log.e(logTag, "i:" + i + ";date:" + storedResults.get(i).getDate());
					dao.deleteById(storedResults.get(i).getIndex());
				}
			} else {
				Log.d(logTag, "There is not super transfer data");
			}

			SuperTransferResult result = new SuperTransferResult();
			result.setDate(sendTradeData.getPos_date());
			result.setTrace(sendTradeData.getTrace() + "");
			result.setInName(sendTradeData.getHolder_name2());
			result.setPayName(sendTradeData.getHolder_name());
			result.setInCard(sendTradeData.getAccount2());
			result.setPayCard(sendTradeData.getPan());
			result.setAmount(sendTradeData.getAmount());
			result.setHolderId(sendTradeData.getHolder_id());
			result.setTelephone(sendTradeData.getTelephone());
			if (!orderNumEmpty) {
				result.setOrder_number(sendTradeData.getOrder_number());
			} else {
				result.setOrder_number("");
			}
			result.setTime(sendTradeData.getPos_time());
			dao.create(result);
		} catch (SQLException e) {
			Log.e(logTag, "superTransfer add data Error", e);
		}
		super.send();
	}

	@Override
	public void onGetDateTime(String dateTime) {
		// 更新日期和时间
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}

		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));

		// 索取卡
		waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD);
	}

	@Override
	public void onWaitingCard(AIPReaderListeners.CardType cardType) {
		Log.d(logTag, "card type " + cardType);
		// The card type is stored before branching so that later steps can test it.
		this.cardType = cardType;
		if (cardType == AIPReaderListeners.CardType.IC_CARD) {
			configOnlineDol();
		} else if (cardType == AIPReaderListeners.CardType.RF_CARD) {
			startQpboc();
		} else {
			readPlainPan();
		}
	}

	@Override
	protected void emvComplete() {
		Log.d(logTag, "emvComplete");
		String ntscript = receivedTradeData.getEMVData();
		MPosAIPPBOCOnlineData mPosAIPPBOCOnlineData = new MPosAIPPBOCOnlineData();
		String response = receivedTradeData.getReturn_code();
		// The reader gets "00" as the authorization code only when the server returned exactly
		// "00"; any other value, including null, is sent as "01".
		if ("00".equals(response)) {
			mPosAIPPBOCOnlineData.setAuthorizationRespCode(response.getBytes());
		} else {
			mPosAIPPBOCOnlineData.setAuthorizationRespCode("01".getBytes());
		}
		try {
			// The server's EMV data is hex TLV. Tag 91 becomes issuer authentication data and tags
			// 71 and 72 become issuer scripts, each set only when present. A parse error is
			// logged, and EMVComplete still runs with whatever was set.
			Hashtable<String, BERTLV> list = TlvUtils.parseTLV(StringUtil.hexStringToBytes(ntscript));
			BERTLV tlv91 = list.get("91");
			if (tlv91 != null) {
				logDebug("has 91 tag");
				mPosAIPPBOCOnlineData.setIssuerAuthentication(tlv91.getValueBytes());
			}
			BERTLV tlv71 = list.get("71");
			if (tlv71 != null) {
				logDebug("has 71 tag");
				mPosAIPPBOCOnlineData.setScript71(tlv71.getValueBytes());
			}

			BERTLV tlv72 = list.get("72");
			if (tlv72 != null) {
				logDebug("has 72 tag");
				mPosAIPPBOCOnlineData.setScript72(tlv72.getValueBytes());
			}
		} catch (Exception e) {
			Log.e(logTag, "服务器响应数据解析错误", e);
		}

		aipReader.EMVComplete(mPosAIPPBOCOnlineData, new AIPReaderListeners.EMVCompleteListener() {
			@Override
			public void onEMVCompleteSucc(MPosAIPEMVCompleteResult result) {
				SuperTransferTrade.this.onEMVComplete(result);
			}

			@Override
			public void onError(int error, String message) {
				proError(error, message);
			}
		});
	}

	/**
	 * 设置交易金额<br>
	 * 以".0"结尾的金额补齐为两位小数；金额不合法时交易失败
	 */
	@Override
	public void setAmount(String newAmount) {
		if (newAmount.length() > 2 && newAmount.substring(newAmount.length() - 2, newAmount.length())
				.equals(".0")) {
			newAmount += "0";
		}
		// For example, "12.0" becomes "12.00" first. A numeric amount under 11 characters is then
		// replaced by its formatted form, whereas "12345678.90" (11 characters) fails with code
		// 17, but only when a finish listener is registered.
		amount = newAmount;
		sendTradeData.setAmount(newAmount);
		if (newAmount.length() < 11 && CommonUtil.isNumber(newAmount)) {
			sendTradeData.setAmount(CommonUtil.formatAmount(newAmount));
		} else {
			if (tradeFinishListener != null) {
				failTrade(ErrorCodes.getErrorDesc("17"));
			}
		}
	}

	public void setOrderNumEmpty(boolean empty) {
		this.orderNumEmpty = empty;
	}

	public void setOrder_number(String orderNumber) {
		sendTradeData.setOrder_number(orderNumber);
	}

	public void setTelephone(String telephone) {
		sendTradeData.setTelephone(telephone);
	}

	public void setHolder_id(String payId) {
		sendTradeData.setHolder_id(payId);
	}

	public void setHolder_name(String payName) {
		sendTradeData.setHolder_name(payName);
	}
}
