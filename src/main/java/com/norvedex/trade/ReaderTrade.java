/*
 * Runs a card payment through a card reader and a socket, sharing state with its parent through
 * the inherited trade fields. Once the POS date and time arrive, it stores them and waits for a
 * magnetic or IC card. sendMacRequest then takes a new global trace number, hashes the JSON of the
 * outgoing trade data with MD5 and folds the hash to 8 bytes. It asks the reader for a MAC over
 * those bytes and hands the result to the inherited onCalcMac. send frames the JSON and the MAC
 * behind a two-byte length. A server reply ends in completeTrade and an error ends in failTrade;
 * each path clears the global in-progress flag, disconnects, finishes and notifies the listener.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ReaderTrade extends PbocConsumeTrade {

	/**
	 * Reader picked by the device name at construction; it is used here only to calculate the MAC.
	 */
	private AIPReaderInterface reader;

	public ReaderTrade(String host, int port,
			String cert, String certPassword, int timeout,
			AIPDeviceInfo device, Context context, Handler handler) {
		super(host, port, cert, certPassword, timeout,
				device, context, handler);
		this.reader = AIPReaderFactoryManager.getFactory(device.getName())
				.getAIPReaderInstance();
	};

	@Override
	protected void completeTrade(String serverRet) {
		// A new result is built on every completion, and the server's reply code is stored whether
		// or not the trade succeeded.
		tradeResult = new TradeResult();

		tradeResult.setTransactionType(tradeType);
		tradeResult
				.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(serverRet);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		serverCode = new ServerCode();
		// retDesc is used only by the failure branch, and only when the reply is neither "96" nor
		// contains the card-refusal text.
		String retDesc = serverCode.getCodeDesc(serverRet);

		tradeResult.setAmount(receivedTradeData.getAmount());
		tradeResult.setPayPan(receivedTradeData.getPan());

		// A reply of "00" (compared ignoring case) counts as success, and only then are the host's
		// date, time, IDs and bank details copied into the result.
		if (serverRet.equalsIgnoreCase("00")) {
			tradeResult.setTradedate(receivedTradeData.getHost_date());
			tradeResult.setTradetime(receivedTradeData.getHost_time());
			tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
			tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
			tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
			tradeResult.setPosSN(AipGlobalParams.POSSN);
			tradeResult.setBank_id(receivedTradeData.getBank_id());
			tradeResult.setBank_name(receivedTradeData.getBank_name());
			tradeResult.setExpire_date(receivedTradeData.getExpire_date());
			// Appending "" turns the numeric batch, old trace and trace values into strings.
			tradeResult.setlBathch_no(receivedTradeData.getlBatchNo() + "");
			tradeResult.setOld_trace(receivedTradeData.getOld_trace() + "");
			tradeResult.setMerchant_name(receivedTradeData.getMerchant_name());
			tradeResult.setTrace(receivedTradeData.getTrace() + "");
			tradeResult.setAuthNumber("");

			tradeResult.setResultDescription(receivedTradeData.getReturn_describe());
			tradeResult.setFailedDescription(null);
			// The listener is notified after the connection is closed, and clearListeners runs
			// last so that tradeFinishListener is still set when it is called.
			AipGlobalParams.isTradeProcess = false;
			this.disconnect();
			this.finishTrade();
			if (tradeFinishListener != null) {
				tradeFinishListener.onTradeResult(tradeResult);
			}
			clearListeners();
		} else {
			if (serverRet.equalsIgnoreCase("96")
					|| serverRet.indexOf("卡片拒绝") != -1) {
				// For "96", or a reply containing the card-refusal text, the raw reply itself
				// becomes the description instead of the looked-up text.
				tradeResult.setResultDescription(serverRet);
			} else {
				tradeResult.setResultDescription(retDesc);
			}
			tradeResult.setNeedVoid(false);
			tradeResult.setFailedDescription(null);

			AipGlobalParams.isTradeProcess = false;
			this.disconnect();
			this.finishTrade();
			if (tradeFinishListener != null) {
				tradeFinishListener.onTradeResult(tradeResult);
			}
			clearListeners();
		}
	}

	@Override
	protected void failTrade(String cause) {
		// On the first failure with an IC card, only the cause is saved and the EMV flow is
		// stopped. Because emvAborted is then set, a later call falls through and reports the
		// failure.
		if (!emvAborted && cardType == AIPReaderListeners.CardType.IC_CARD) {
			emvAborted = true;
			failedDesc = cause;
			emvStop();
			return;
		}
		// The fixed text goes in the result description, and the caller's cause is kept in
		// failedDescription.
		tradeResult = new TradeResult();
		tradeResult.setNeedVoid(false);
		tradeResult.setTransactionType(tradeType);
		tradeResult
				.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setResultDescription("交易失败");
		tradeResult.setFailedDescription(cause);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		AipGlobalParams.isTradeProcess = false;
		this.disconnect();
		this.finishTrade();
		if (tradeFinishListener != null) {
			tradeFinishListener.onTradeFailed(tradeResult);
		}

		clearListeners();
	}

	@Override
	protected void sendMacRequest() {
		logDebug("calculateMac");
		try {
			// Pre-increment sets the same new value as both invoice and trace, so TRACE 41 gives
			// 42 for each. The global counter advances even if the MAC step later fails.
			int trace = ++AipGlobalParams.TRACE;
			sendTradeData.setInvoice(trace);
			sendTradeData.setTrace(AipGlobalParams.TRACE);
			sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
			byte[] macBuffer = new byte[8];
			int i;
			String s = new String();
			// The serialized JSON already holds the new trace and batch, so the MAC covers them
			// and any setter values applied before this call.
			s = JSON.toJSONString(sendTradeData);
			MessageDigest instance = MessageDigest.getInstance("md5");
			byte[] md5byte = instance.digest(s.getBytes("UTF-8"));
			// fold the 16-byte digest into 8 bytes for the reader's MAC input
			for (i = 0; i < 8; i++) {
				// Byte i is XORed with byte i+8, so macBuffer[0] = md5[0] ^ md5[8], up to
				// macBuffer[7] = md5[7] ^ md5[15].
				macBuffer[i] = (byte) (md5byte[i] ^ md5byte[i + 8]);
			}
			logDebug("md5:" + HexUtil.byteArray2HexString(md5byte));
			logDebug("明文:" + HexUtil.byteArray2HexString(macBuffer));
			macStage = 0;
			// On success the reader's MAC bytes go to onCalcMac. Any reader error fails the trade
			// with code FF000002.
			reader.calculateMac(MacParamFactory.createCalculateMacParam(
					(byte) 1, (byte) 0, macBuffer),
					new AIPReaderListeners.CalcMacListener() {

						@Override
						public void onCalcMacSucc(byte[] macData) {
							onCalcMac(macData);
						}

						@Override
						public void onError(int errorCode, String errorMessage) {
							onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
						}
					});
		} catch (NoSuchAlgorithmException e) {
			Log.e(logTag, "生成MAC异常", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "getBytes(\"GBK\")异常", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
		}
	}

	@Override
	protected void send() {
		if (progressListener != null) {
			progressListener.onTradeProgress("发送数据");
		}

		String JsonStr = JSON.toJSONString(sendTradeData);

		logDebug("send json: " + JsonStr);
		byte[] sendDataBuffer;
		try {
			// With a MAC, the payload is the UTF-8 JSON followed by the raw MAC bytes. transCode
			// is the first 8 hex characters, which is the first 4 MAC bytes, so a shorter MAC
			// would throw on substring.
			if (mac != null) {
				String strMac = StringUtil.bytesToHexString(mac, mac.length);
				transCode = strMac.substring(0, 8);
				logDebug("MAC:" + strMac);
				logDebug("transCode:" + transCode);
				byte[] macTmp = mac;
				byte[] sendTmp = JsonStr.getBytes("UTF-8");
				sendDataBuffer = new byte[sendTmp.length + macTmp.length];
				System.arraycopy(sendTmp, 0, sendDataBuffer, 0, sendTmp.length);
				System.arraycopy(macTmp, 0, sendDataBuffer, sendTmp.length, macTmp.length);
			} else {
				logDebug("MAC is NULL");
				sendDataBuffer = JsonStr.getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}

		// two-byte big-endian length prefix
		byte byteLen[] = new byte[2];
		// A payload of 300 bytes (0x012C) gives the prefix 0x01, 0x2C. Only the low 16 bits of the
		// length are kept.
		byteLen[0] = (byte) ((sendDataBuffer.length >> 8) & 0xFF);
		byteLen[1] = (byte) ((sendDataBuffer.length) & 0xFF);
		byte sendData[] = new byte[sendDataBuffer.length
				+ byteLen.length];
		System.arraycopy(byteLen, 0, sendData, 0, byteLen.length);
		System.arraycopy(sendDataBuffer, 0, sendData, byteLen.length,
				sendDataBuffer.length);
		socketOperator.send(sendData);
	}

	@Override
	public void onGetDateTime(String datetime) {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}
		// The first eight characters become the POS date and the rest the POS time. A string
		// shorter than eight characters throws here.
		sendTradeData.setPos_date(datetime.substring(0, 8));
		sendTradeData.setPos_time(datetime.substring(8));
		waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD);

	}
	
	/**
	 * These setters write straight into sendTradeData. Values set before sendMacRequest are
	 * covered by the MAC and sent, while later ones change only the JSON built by send.
	 */
	public void setAccount2(String account2) {
		sendTradeData.setAccount2(account2);
	}

	public void setHolder_name(String holder_name) {
		sendTradeData.setHolder_name(holder_name);
	}

	public void setHolder_name2(String holder_name2) {
		sendTradeData.setHolder_name2(holder_name2);
	}
	

	public void setPan(String pan) {
		sendTradeData.setPan(pan);
	}

	public void setTelephone(String telephone) {
		sendTradeData.setTelephone(telephone);
	}
}
