/*
 * Sends sendTradeData to the server as fastjson-serialized GBK JSON, optionally followed by a MAC,
 * behind a two-byte length, and maps the reply or failure into a TradeResult. The trade type given
 * to setTradeType is held in tradeType2 and applied to trans_type only when onGetDateTime runs,
 * just before connecting.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class SocketTradeSender extends BaseTrade {
	private AIPReaderInterface reader;

	public SocketTradeSender(String addr, int port, String socketCert, String socketCertPsw, int timeout,
			AIPDeviceInfo deviceInfo, Context context, Handler handler) {
		super(addr, port, socketCert, socketCertPsw, timeout, deviceInfo, context, handler);
		reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
	}

	/**
	 * Set by setTradeType, which does not call the base version; onGetDateTime copies it into
	 * sendTradeData.
	 */
	private int tradeType2;

	@Override
	protected void completeTrade(String responseCode) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(responseCode);
		serverCode = new ServerCode();
		String resultDescription = serverCode.getCodeDesc(responseCode);
		tradeResult.setNeedVoid(false);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		tradeResult.setResultDescription(resultDescription);
		tradeResult.setFailedDescription(null);
		tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
		tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
		super.completeTrade(responseCode);
	}

	@Override
	protected void failTrade(String failedDescription) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(null);
		tradeResult.setResultDescription("交易失败");
		tradeResult.setFailedDescription(failedDescription);
		tradeResult.setNeedVoid(false);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
		super.failTrade(failedDescription);
	}

	@Override
	protected void send() {
		if (progressListener != null) {
			progressListener.onTradeProgress("发送数据");
		}
		// Pre-increments the global trace so invoice and trace carry the same new number: TRACE 41
		// makes both 42.
		sendTradeData.setInvoice(++AipGlobalParams.TRACE);
		sendTradeData.setTrace(AipGlobalParams.TRACE);
		sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
		String result = JSON.toJSONString(sendTradeData);
		byte[] sendByteData = null;
		logDebug("send json: " + result);
		try {
			// 有MAC时将MAC附加在数据之后
			if (mac != null) {
				String hexString = StringUtil.bytesToHexString(mac, mac.length);
				// transCode keeps the first 8 hex characters, which are the first 4 MAC bytes.
				transCode = hexString.substring(0, 8);
				logDebug("MAC:" + hexString);
				logDebug("transCode:" + transCode);
				byte[] macBytes = mac;
				byte[] bodyBytes = result.getBytes("GBK");
				byte[] packet = new byte[bodyBytes.length + macBytes.length];
				System.arraycopy(bodyBytes, 0, packet, 0, bodyBytes.length);
				System.arraycopy(macBytes, 0, packet, bodyBytes.length, macBytes.length);
				sendByteData = packet;
			} else {
				logDebug("MAC is NULL");
				sendByteData = result.getBytes("GBK");
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}
		// 两字节长度头（高位在前）+ 数据
		byte[] buffer = new byte[2];
		int length = sendByteData.length;
		// Lengths above 65535 lose their high bits.
		buffer[0] = (byte) ((length >> 8) & 0xff);
		buffer[1] = (byte) (length & 0xff);
		byte[] lastSendData = new byte[sendByteData.length + buffer.length];
		System.arraycopy(buffer, 0, lastSendData, 0, buffer.length);
		System.arraycopy(sendByteData, 0, lastSendData, buffer.length, sendByteData.length);
		socketOperator.send(lastSendData);
	}

	@Override
	public void onGetDateTime(String dateTime) {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}
		// The first 8 characters become the date and the rest the time; a value shorter than 8
		// characters throws.
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));
		sendTradeData.setTrans_type(tradeType2);
		connect();
	}

	/**
	 * Keeps the code in the base businessCode field as well as on sendTradeData.
	 */
	public void setBusiness_code(String businessCode1) {
		businessCode = businessCode1;
		sendTradeData.setBusiness_code(businessCode);
	}

	@Override
	public void setTradeType(int tradeType) {
		tradeType2 = tradeType;
	}

	@Override
	protected boolean requiresServerMac() {
		return false;
	}
}
