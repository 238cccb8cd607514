/*
 * Runs a card consume trade in which the card reader, not the app, computes the MAC sent with the
 * request. onGetDateTime stamps the POS date and time and then waits for a swiped or inserted
 * card. sendMacRequest advances the global trace, hashes the JSON request and asks the reader for
 * a MAC; a reader error or a hashing failure goes to onTradeFailed2, a success to onCalcMac. send
 * then frames the JSON and the MAC for the socket. completeTrade and failTrade build the
 * TradeResult, clear the global in-progress flag, disconnect, notify the finish listener and then
 * drop all listeners.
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

/**
 * 使用读卡器计算MAC并发送的交易
 * 获取POS时间后等待刷卡或插卡
 * 
 */
public class ReaderMacTrade extends PbocConsumeTrade {
	/**
	 * Comes from the reader factory matching the device name; in this class it is used to compute
	 * the MAC.
	 */
	private AIPReaderInterface cardReader;//通过这个接口来操作设备
	
	public ReaderMacTrade(String host, int port,
			String cert, String certPassword, int timeout, AIPDeviceInfo mPos, Context context, Handler mHandler) {
		super(host, port, cert, certPassword, timeout, mPos, context, mHandler);
		// The factory is picked by mPos.getName(), so mPos must be non-null when this trade is
		// built.
		cardReader = AIPReaderFactoryManager.getFactory(mPos.getName()).getAIPReaderInstance();
	}


	@Override
	protected void completeTrade(String serverReturnCode) {
		tradeResult = new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(serverReturnCode);
		tradeResult.setTraceNumber(sendTradeData.getTrace());
        serverCode = new ServerCode();
        String codeDesc = serverCode.getCodeDesc(serverReturnCode);
        // Amount and PAN are copied from the response on every branch, including the failure
        // branches.
        tradeResult.setAmount(receivedTradeData.getAmount());
        tradeResult.setPayPan(receivedTradeData.getPan());
        // A return code of "00" (case ignored) copies the host's date, time, terminal, merchant,
        // bank and batch details into the result. Numeric fields are turned into strings with +
        // "", so a batch number of 12 becomes "12".
        if (serverReturnCode.equalsIgnoreCase("00")) {
            tradeResult.setTradedate(receivedTradeData.getHost_date());
            tradeResult.setTradetime(receivedTradeData.getHost_time());
            tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
            tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
            tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
            tradeResult.setPosSN(AipGlobalParams.POSSN);
            tradeResult.setBank_id(receivedTradeData.getBank_id());
            tradeResult.setBank_name(receivedTradeData.getBank_name());
            tradeResult.setExpire_date(receivedTradeData.getExpire_date());
            tradeResult.setlBathch_no(receivedTradeData.getlBatchNo() + "");
            tradeResult.setOld_trace(receivedTradeData.getOld_trace() + "");
            tradeResult.setMerchant_name(receivedTradeData.getMerchant_name());
            tradeResult.setTrace(receivedTradeData.getTrace() + "");
            tradeResult.setAuthNumber("");
            tradeResult.setResultDescription(receivedTradeData.getReturn_describe());
            tradeResult.setFailedDescription(null);
            // Each branch ends with the same steps: clear the flag, disconnect, finishTrade,
            // notify, clearListeners. Listeners are cleared last so tradeFinishListener still gets
            // the result.
            AipGlobalParams.isTradeProcess = false;
            disconnect();
            finishTrade();
            if (tradeFinishListener != null) {
                tradeFinishListener.onTradeResult(tradeResult);
            }
            clearListeners();

        } else if(serverReturnCode.equalsIgnoreCase("96") || serverReturnCode.indexOf("卡片拒绝") != -1){
        	tradeResult.setResultDescription(serverReturnCode);
        	tradeResult.setNeedVoid(false);
        	tradeResult.setFailedDescription(null);
        	AipGlobalParams.isTradeProcess = false;
        	disconnect();
        	finishTrade();
        	if (tradeFinishListener != null) {
        		tradeFinishListener.onTradeResult(tradeResult);
        	}
        	clearListeners();
        } else {
            // Every other code is described by the ServerCode table.
            tradeResult.setResultDescription(codeDesc);
            tradeResult.setNeedVoid(false);
            tradeResult.setFailedDescription(null);
            AipGlobalParams.isTradeProcess = false;
            disconnect();
            finishTrade();
            if (tradeFinishListener != null) {
                 tradeFinishListener.onTradeResult(tradeResult);
            }
            clearListeners();
        }
        
	}
	
	
	@Override
	protected void failTrade(String reason) {
		// On the first failure with an IC card, the reason is kept in failedDesc and the EMV flow
		// is stopped instead of reporting. Any later call takes the else branch, because
		// emvAborted is now true.
		if(!emvAborted && cardType == AIPReaderListeners.CardType.IC_CARD){
			emvAborted = true;
			failedDesc = reason;
			emvStop();
		}else{
			// Reached for non-IC cards or after the EMV abort. It reports a failure with no server
			// code through onTradeFailed.
			tradeResult = new TradeResult();
	        tradeResult.setNeedVoid(false);
	        tradeResult.setTransactionType(tradeType);
	        tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
	        tradeResult.setServerReturnCode(null);
	        tradeResult.setResultDescription("交易失败");
	        tradeResult.setFailedDescription(reason);
	        tradeResult.setTraceNumber(sendTradeData.getTrace());
	        AipGlobalParams.isTradeProcess = false;
	        disconnect();
	        finishTrade();
	        if (tradeFinishListener != null) {
	                  tradeFinishListener.onTradeFailed(tradeResult);
	        }
	        clearListeners();
		}
	}

	@Override
	protected void sendMacRequest() {
		logDebug("calculateMac");
		try {
			// The trace is bumped before serializing, so the digest covers the new value; invoice
			// and trace share it. For example, TRACE 41 becomes 42 for both.
			AipGlobalParams.TRACE += 1;
			sendTradeData.setInvoice(AipGlobalParams.TRACE);
			sendTradeData.setTrace(AipGlobalParams.TRACE);
			sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
			String s = new String();
			s = JSON.toJSONString(sendTradeData);
			// MD5 over the UTF-8 JSON always yields 16 bytes, so b[i + 8] stays in range for i <
			// 8.
			byte b[] = MessageDigest.getInstance("md5").digest(s.getBytes("UTF-8"));
			// MD5前8字节与后8字节异或，得到参与MAC计算的8字节
			byte result[] = new byte[8];
			for(int i = 0;i < 8;i++){
				// Worked example: b[0] = 0x12 and b[8] = 0x34 give result[0] = 0x26.
				result[i] = (byte) (b[i]^b[i+8]); 
			}
			logDebug("md5:" + HexUtil.byteArray2HexString(b));
			logDebug("明文:" + HexUtil.byteArray2HexString(result));
			macStage = 0;
			// The 8 folded bytes go to the reader with parameter bytes 1 and 0. A reader error
			// maps to FF000002, and a success passes the MAC on to onCalcMac.
			cardReader.calculateMac(MacParamFactory.createCalculateMacParam((byte)1, (byte)0, result), new AIPReaderListeners.CalcMacListener() {
				@Override
				public void onError(int code, String message) {
					onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
				}
				@Override
				public void onCalcMacSucc(byte[] mac) {
					onCalcMac(mac);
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
		if(progressListener!=null){
			progressListener.onTradeProgress("发送数据");
		}
		// The request is serialized again here, so the digest made in sendMacRequest only matches
		// if sendTradeData has not changed in between.
		String s = JSON.toJSONString(sendTradeData);
		logDebug("send json: " + s);
		byte[] body;
		try {
			// With a MAC, the body is the JSON bytes followed by the raw MAC bytes. transCode
			// takes the first 8 hex characters, that is, the first four MAC bytes.
			if(this.mac != null){
				String mac = StringUtil.bytesToHexString(this.mac, this.mac.length);
				transCode = mac.substring(0, 8);
				logDebug("MAC:" + mac);
				logDebug("transCode:" + transCode);
				byte macBytes[] = this.mac;
				
				byte dataBytes[] = s.getBytes("UTF-8");
				
				body = new byte[dataBytes.length + macBytes.length];
				System.arraycopy(dataBytes, 0, body, 0, dataBytes.length);
				System.arraycopy(macBytes, 0, body, dataBytes.length, macBytes.length);
			}else{
				logDebug("MAC is NULL");
				// Without a MAC, the body is the JSON alone.
				body =s.getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}
		// 两字节长度头（高位在前）
		byte sendHead[] = new byte[2];
		// For a 300-byte body the header is 0x01, 0x2C. Lengths above 65535 keep only their low 16
		// bits.
		sendHead[0] = (byte) ((body.length >> 8)&0xFF);
		sendHead[1] = (byte) (body.length&0xFF);
		
		byte sendData[] = new byte[body.length + 2];
		System.arraycopy(sendHead, 0, sendData, 0, 2); 
		System.arraycopy(body, 0, sendData, 2, body.length); 
		
		socketOperator.send(sendData);
	}
	
	@Override
	public void onGetDateTime(String dateTime) {
		if(progressListener!=null){
			progressListener.onTradeProgress("获取POS时间成功");
		}
		// The first 8 characters become the date and the rest the time, so a 14-character value
		// splits 8 + 6. A value shorter than 8 characters throws.
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));
		// Instead of connecting here, the trade waits for a magnetic or IC card.
		waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD);
	}
	
	/**
	 * Fills the second account in the request, so it must be called before the request is
	 * serialized.
	 */
	public void setAccount2(String account2){
		sendTradeData.setAccount2(account2);
	}
	
	public void setHolder_name2(String holder_name2){
		sendTradeData.setHolder_name2(holder_name2);
	}
}
