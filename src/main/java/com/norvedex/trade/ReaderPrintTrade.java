/*
 * Runs a reader-based trade whose approved result ends in a printed receipt. start() reports
 * location first, and onSendPositionResult then starts the base trade flow. onGetDateTime fills
 * the POS date and time before asking for signature or receipt. sendMacRequest raises the global
 * trace, folds an MD5 of the request JSON into 8 bytes and has the reader compute a MAC. send()
 * frames JSON plus MAC behind a 2-byte length. completeTrade prints on "00" and only finishes the
 * trade from onPrint, while proError routes paper and printer errors using the shared printing
 * flag and tradeResult.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * 业务逻辑类 (处理与设备）的交易
 */
public class ReaderPrintTrade extends BaseTrade {
	/**
	 * Reader instance picked in the constructor; it computes the MAC and drives the printer.
	 */
	private AIPReaderInterface reader;

	public void setPan(String pan) {
		sendTradeData.setPan(pan);
	}

	public void setAccount2(String account2) {
		sendTradeData.setAccount2(account2);
	}

	public void setHolder_name(String holder_name) {
		sendTradeData.setHolder_name(holder_name);
	}

	public void setHolder_name2(String holder_name2) {
		sendTradeData.setHolder_name2(holder_name2);
	}

	/**
	 * Kept both in the inherited businessCode field and in the outgoing data so the two stay
	 * equal.
	 */
	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
		sendTradeData.setBusiness_code(businessCode);
	}

	public void setTelephone(String telephone) {
		sendTradeData.setTelephone(telephone);
	}

	/**
	 * Set to true only by printReceipt; proError reads it to treat later reader errors as printer
	 * errors rather than trade errors.
	 */
	private Boolean printing = false;

	public ReaderPrintTrade(String host, int port,
			String cert, String certPassword, int timeout,
			AIPDeviceInfo readerInfo, Context appContext,
			Handler paperListener) {
		super(host, port, cert, certPassword, timeout, readerInfo,
				appContext, paperListener);
		// The reader implementation is looked up by the device name in readerInfo, so that name
		// must match a registered factory.
		reader = AIPReaderFactoryManager.getFactory(readerInfo.getName())
				.getAIPReaderInstance();
	}

	
	@Override
	public void start() {
		startLocation("02");
		if (progressListener != null)
			progressListener.onTradeProgress("设备认证中");
	}
	 @Override
	    protected void completeTrade(String code) {
	        tradeResult = new TradeResult();
	        tradeResult.setTransactionType(tradeType);
	        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
	        tradeResult.setServerReturnCode(code);
	        tradeResult.setTraceNumber(sendTradeData.getTrace());
	        serverCode = new ServerCode();
	        String codeDesc = serverCode.getCodeDesc(code);
	        tradeResult.setAmount(receivedTradeData.getAmount());
	        // The card number comes from the server reply here, while failTrade uses the
	        // unformatted one that was sent.
	        tradeResult.setPayPan(CommonUtil.formatCard(receivedTradeData.getPan()));
	        if (code.equalsIgnoreCase("00")) {
	            tradeResult.setInvoice(sendTradeData.getTrace());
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
	            tradeResult.setNeedLastQuery(false);
	            tradeResult.setResultDescription(codeDesc);
	            tradeResult.setFailedDescription(null);
	            printReceipt();
	        } else {

	            if (code.trim().length() == 0) {// 返回码为空，需要查询上次交易结果
	                tradeResult.setNeedLastQuery(true);
	            }

	            // With no known description, the raw code itself becomes both texts, e.g. code
	            // "A1" with no entry shows "A1".
	            if (codeDesc == null || codeDesc.trim().length() == 0) {
	                tradeResult.setFailedDescription(code);
	                tradeResult.setResultDescription(code);
	            } else {
	                tradeResult.setFailedDescription(codeDesc);
	                tradeResult.setResultDescription(codeDesc);
	            }
	            tradeResult.setSignPage(getSignJbgImage());
	            super.completeTrade(code);
	        }
	    }

	    @Override
	    protected void failTrade(String reason) {
	        tradeResult = new TradeResult();
	        tradeResult.setTransactionType(tradeType);
	        tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
	        tradeResult.setServerReturnCode(null);
	        tradeResult.setPayPan(sendTradeData.getPan());
	        tradeResult.setResultDescription("交易失败");
	        tradeResult.setFailedDescription(reason);
	        // Only send or receive failures keep the signature image and ask for a last-trade
	        // query, since the server may have booked the trade.
	        if (reason.indexOf("发送数据失败") != -1 || reason.indexOf("接收数据失败") != -1) {
	            tradeResult.setSignPage(getSignJbgImage());
	            tradeResult.setNeedLastQuery(true);//通信失败，需要查询上次交易结果
	        } else
	            tradeResult.setNeedLastQuery(false);
	        tradeResult.setTraceNumber(sendTradeData.getTrace());
	        super.failTrade(reason);
	    }
	    @Override
	    protected  void sendMacRequest() {
	        logDebug("calculateMac");
	        try {
				// The trace is raised before serialization so the JSON being hashed carries the
				// new value; 41 becomes 42 for both invoice and trace.
				int i = ++AipGlobalParams.TRACE;
				sendTradeData.setInvoice(i);
				sendTradeData.setTrace(AipGlobalParams.TRACE);
				sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
				String msg = new String();
				// Any change to sendTradeData after this point makes the JSON built in send()
				// differ from what the MAC covers.
				msg = JSON.toJSONString(sendTradeData);
				MessageDigest md5 = MessageDigest.getInstance("md5");
				byte[] data = md5.digest(msg.getBytes("UTF-8"));
				//MD5摘要前8字节与后8字节异或，得到8字节
				byte[] txData = new byte[8];
				for (int j = 0; j < txData.length; j++) {
					// Folds 16 digest bytes to 8; e.g. data[0]=0x12 and data[8]=0x34 give 0x26.
					txData[j] = (byte) (data[j] ^ data[8 + j]);
				}
				logDebug("md5:" + HexUtil.byteArray2HexString(data));
				logDebug("明文:" + HexUtil.byteArray2HexString(txData));
				// macStage is reset before the reader call, because the result arrives through
				// onCalcMac.
				macStage = 0;
				reader.calculateMac(MacParamFactory.createCalculateMacParam((byte) 0x01,
						(byte) 0x00, txData), new AIPReaderListeners.CalcMacListener() {
					@Override
					public void onCalcMacSucc(byte[] mac) {

						onCalcMac(mac);
					}

					@Override
					public void onError(int errorCode, String message) {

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
		if (progressListener != null)
			progressListener.onTradeProgress("发送数据");
		String json = JSON.toJSONString(sendTradeData);
		byte[] sData;
		logDebug("send json: " + json);
		try {
			if(mac != null) {
				String  mac_tmp = StringUtil.bytesToHexString(mac, mac.length) ;
				// The first 8 hex characters of the MAC become transCode, which the receipt prints
				// right-aligned; this needs a MAC of at least 4 bytes.
				transCode = mac_tmp.substring(0, 8) ;
				logDebug("MAC:"+mac_tmp);
				logDebug("transCode:"+transCode);
				byte[] mac_send = mac ;
				byte [] sData_temp = json.getBytes("UTF-8");
				sData = new byte[sData_temp.length+mac_send.length] ;
				System.arraycopy(sData_temp, 0, sData, 0, sData_temp.length);
				System.arraycopy(mac_send, 0, sData, sData_temp.length, mac_send.length);
			} 
			else {
				logDebug("MAC is NULL");
				sData =  json.getBytes("UTF-8");
			}	
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
			return;
		}
		byte[] len = new byte[2];
		// Only the low 16 bits of the body length are written; a 300-byte body gives prefix bytes
		// 0x01 and 0x2C.
		len[0] = (byte) ((sData.length >> 8) & 0xff);
		len[1] = (byte) ((sData.length) & 0xff);
		byte[] sendBuff = new byte[sData.length + 2];
		System.arraycopy(len, 0, sendBuff, 0, len.length);
		System.arraycopy(sData, 0, sendBuff, 2, sData.length);
		socketOperator.send(sendBuff);
	}

	@Override
	public void onGetDateTime(String dateTime) {
		if (progressListener != null)
			progressListener.onTradeProgress("获取POS时间成功");
		   // The first 8 characters go to pos_date and the rest to pos_time; a 14-character value
		   // splits 8 and 6, and fewer than 8 characters throw.
		   sendTradeData.setPos_date(dateTime.substring(0,8));
		   sendTradeData.setPos_time(dateTime.substring(8));
		requestSignOrReceipt();

	}

	@Override
	public void onPutPaperComplete() {
		// 开始打印
		printReceipt();
	}

	@Override
	public void proError(int errorCode, String errorMsg) {
		// The error code is compared in hex form; 0x8E31 gives "8e31", which matches ignoring case
		// and triggers a paper request instead of an error.
		String errorCodeS = Integer.toHexString(errorCode);
		if ("8E31".equalsIgnoreCase(errorCodeS)) {
			paperListener.requestPaper(this);
			return;
		}
		// Every printer error ends the trade with "00" through the base class, and the stored
		// server result is left unchanged.
		if(printing){//打印机出错
			if(errorCode==3){//错误码3视为打印结束
				onPrint();
				return;
			}
			//打印出错
			if(tradeResult != null) {
				// An approved trade keeps its server result; the print error only ends printing.
				if(tradeResult.getServerReturnCode().equals("00")){
					super.completeTrade("00");
					return;
				}
				super.completeTrade("00");
				return;
			}
			super.completeTrade("00");
			return;
		}
		super.proError(errorCode, errorMsg);
	}

	/**
	 * Common end point for print success, printer errors and devices without a printer; it
	 * finishes through the base class with "00".
	 */
	public void onPrint() {
		super.completeTrade("00");
	}


	@Override
	public void onSendPositionResult(MemberShip.RequestResult result) {
		super.start();
		
	}

	/**
	 * Prints only when the saved device capability reports printer support; otherwise it finishes
	 * at once through onPrint.
	 */
	private void printReceipt() {
		if(AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportPrint()) {		
			// printing is set before the print call so that errors reported by the reader are
			// handled by the printer branch of proError.
			printing = true;
			paperListener.requestPrint();
			ArrayList<MPosAIPPrintLine> printLines = new
					ArrayList<MPosAIPPrintLine>();
			buildReceiptLines(printLines,PRINT_STYLE_NONE);
			// Copy count comes from the saved page count, and the reader is given
			// PRINT_TIMEOUT_MS, 60000 ms.
			reader.print(AipSharedPreferences.getInstance(context)
					.getPageCount(), printLines,
					PRINT_TIMEOUT_MS, new AIPReaderListeners.PrintListener() {
						@Override
						public void onError(int i, String s) {										
							proError(i, s);
						}

						@Override
						public void onPrintSucc() {
							onPrint();
						}
					});
		}else {
			logDebug("不支持打印");
			onPrint();
		}

		
	
	}
	private static final int PRINT_STYLE_NONE = 0;
	private static final int PRINT_TIMEOUT_MS = 60000;

	/**
	 * Appends receipt lines in print order to printLines; every line after the first two uses
	 * style, which is PRINT_STYLE_NONE from printReceipt.
	 */
	private void buildReceiptLines(ArrayList<MPosAIPPrintLine> printLines,int style) {
		//商户存根
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL, (byte) 1,
				"商户存根"));
		//持卡人存根
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL, (byte) 2,
				"持卡人存根"));
		//logo
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"logo1"));
		// The first two lines pass 1 and 2 instead of style, the values that go with the merchant
		// and cardholder copy labels.
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"商户名称(MERCHANT NAME):"));

		//商户名称
		if(receivedTradeData.getMerchant_name()!=null){
			String ss = String.valueOf(receivedTradeData.getMerchant_name());
			int length = ss.length();
			// Names longer than 12 characters split into two lines; 20 characters print as 12 and
			// 8, and anything past 24 still stays on the second line.
			if (length > 12) {
				String firstLine = ss.substring(0, 12);//一行12个字
				String secondLine = ss.substring(12, length);
				printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
						MPosAIPPrintLine.Font.ZOME2X2,(byte)style,firstLine));
				printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
						MPosAIPPrintLine.Font.ZOME2X2,(byte)style,secondLine));
			} else {
				ss = receivedTradeData.getMerchant_name();
				printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
						MPosAIPPrintLine.Font.ZOME2X2,(byte)style,ss));
			}
		}
		//商户编号
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"商户编码(MERCHANT NO):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.ZOME2X2,(byte)style,
				receivedTradeData.getMerchant_id()));
		//终端编号
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.ZOME2X2,(byte)style,
				receivedTradeData.getTerminal_id()+"     0001"));
		//打印交易类别
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"交易类别(TRANS TYPE):"));
		String typeDesc = "扫码支付";
		String totalMi = "0.00";
		// Reserved is split on "|"; a trailing "|" gets "0" appended because split drops trailing
		// empty strings, so "a|b|c|" becomes four parts ending in "0".
		if(receivedTradeData.getReserved() != null && receivedTradeData.getReserved().trim().length() != 0) {
			String[] rsvs = null;
			String rsv = receivedTradeData.getReserved();
			if(rsv.endsWith("|")){
				rsv += "0";
				rsvs = rsv.split("\\|");
			}else {
				rsvs = rsv.split("\\|");
			}
			String addfield = rsvs[rsvs.length-1];
			// A last field of exactly 26 characters holds two 12-digit amounts at offsets 2 and
			// 14, and their sum is printed as the discount.
			if(addfield != null && addfield.trim().length() == 26) {
				String am_mi = addfield.substring(2, 14);
				am_mi = CommonUtil.recoverAmount(am_mi);
				String ac_mi = addfield.substring(14, 26);
				ac_mi = CommonUtil.recoverAmount(ac_mi);
				BigDecimal b_ac = new BigDecimal(ac_mi);
				BigDecimal b_am = new BigDecimal(am_mi);
				BigDecimal mi = b_am.add(b_ac);
				totalMi = mi.toString();
			}
			// This needs at least three fields, since the third-from-last one names the payment
			// type.
			typeDesc = "扫码支付—"+rsvs[rsvs.length-3];
		}
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.ZOME2X2,(byte)style,typeDesc));
		//日期时间
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"日期/时间(DATE/TIME):"));
		// A parse failure only drops the date value line; its label has already been added.
		try {
			printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
					MPosAIPPrintLine.Font.ZOME2X2,(byte)style,
					DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_date(), "yyyyMMdd"), "yyyy/MM/dd")
							+ " "
							+ DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_time(), "HHmmss"), "HH:mm:ss")));
		} catch (ParseException e) {
			logDebug("日期转换错误");
			e.printStackTrace();
		}
		//批次号
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"批次号(BATCH NO):        凭证号(VOUCHER NO):"));
		// Batch number and trace come from the outgoing data and are each formatted by
		// FormatUtils.intForString with width 6.
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.ZOME2X2,(byte)style,
				FormatUtils.intForString(sendTradeData.getlBatchNo(),6)
						+ "       "
						+ FormatUtils.intForString(sendTradeData.getTrace(),	6)));
		//参考号
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"参考号(REFER NO):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.ZOME2X2,(byte)style,
				receivedTradeData.getRetriRefNum()));
		//金额
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"金额(AMOUNT):"));
		// The server amount is converted by CommonUtil.recoverAmount before the RMB prefix is
		// added.
		String am = CommonUtil.recoverAmount(receivedTradeData.getAmount());
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID,
				MPosAIPPrintLine.Font.ZOME2X2,(byte)style, "RMB " + am));
		//减免金额
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"优惠金额(DISCOUNT AMOUNT):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID,
				MPosAIPPrintLine.Font.ZOME2X2,(byte)style, "RMB " +totalMi));
		//持卡人签名
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"持卡人签名(CARDHOLDER SIGNATURE)"));
		// A signature image is printed only when one is needed and non-empty; otherwise
		// extInfoText and a blank line take its place.
		if(needSignature && getSignJbgImage() != null&&getSignJbgImage().length != 0) {
			//电子签名
			printLines.add(new MPosAIPPrintElecSignCache(MPosAIPPrintLine.AlignPosition.MID,
				(byte)style,getSignJbgImage()))	;
		} else {
			//附加文字，后跟一排空格
			MPosAIPPrintTextLine copyTextLines = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
					MPosAIPPrintLine.Font.NORMAL,(byte)style,extInfoText);
			MPosAIPPrintTextLine orderNo = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
					MPosAIPPrintLine.Font.NORMAL,(byte)style,"                   ");
			printLines.add(copyTextLines);
			printLines.add(orderNo);
		}
		//交易码 居右
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.RIGHT,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				transCode.toUpperCase()));
		//重要提示
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"本人确认以上交易，同意将其记入本卡账户"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID,
				MPosAIPPrintLine.Font.NORMAL,(byte)style,
				"GOODS SERVICES"));

	}

}
