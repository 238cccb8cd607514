/*
 * Runs a card payment in two network rounds over one connection: a payment request, then, if it
 * returns "00", an order request to the order platform, and finally prints the sales slip and
 * reports the result. isJsonProtocol starts true and is switched to false only in completeTrade
 * after a successful first round. sendMacRequest, buildRequestJson, send and onDataReceived all
 * branch on it to pick the charset and the body layout. Each round goes sendMacRequest (the reader
 * computes a MAC over a folded MD5), then send (length prefix, body, MAC), then onDataReceived,
 * then onTradeSucceeded and completeTrade. lastTradeResult keeps the first-round result so that a
 * second-round failure reports it with needVoid set. Printing runs through printReceipt, proError
 * and onPutPaperComplete, and ends in onPrint.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.core.model.OrderSharedPrefereces;
import com.norvedex.core.model.PayInfo;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.norvedex.utils.Md5Util;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.AlignPosition;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.Font;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IC卡、磁条卡消费，成功后向订单平台发送订单信息并打印签购单
 *
 */
public class AipReaderCardTrade extends PbocConsumeTrade {

	/**
	 * Flag byte for the lines printed on every copy; setPrintContent casts it to byte, and only
	 * the two stub header lines use their own flags 1 and 2.
	 */
	public static final int DEFAULT_FLAG=0;
	/**
	 * Print timeout passed to reader.print: 1000*60 = 60000 ms.
	 */
	public static final int PRINT_TIMEOUT_MS=1000*60;
	/**
	 * The order_no sent is orderNo followed by the posp trace formatted to 6 characters. orderNo
	 * is blanked when the order platform returns a host code other than "0000", so the slip then
	 * leaves out the order number.
	 */
	private String orderNo,orderType;
	private PayInfo payInfo=null;
	/**
	 * Must be JSON object text: buildOrderJson parses it with new JSONObject, and a parse failure
	 * there is caught, leaving only the fields already put.
	 */
	private String addtnlData=null;
	/**
	 * True during the payment round and false during the order round; it changes the charset, the
	 * request body, the response parsing and the failure handling.
	 */
	private boolean isJsonProtocol=true;

	/**
	 * Reader looked up by device name in the constructor; it computes MACs, prints, and is handed
	 * to the TC upload.
	 */
	private AIPReaderInterface reader;
	/**
	 * Filled in sendMacRequest, and only during the order round.
	 */
	private OrderInfo orderInfo=null;

	/**
	 * When true, setPrintContent adds the "(需手动匹配收款)" line to the slip; it is set when the order
	 * platform rejects the order, or when EMV is aborted in the order round.
	 */
	private boolean needManualMatch=false;

	/**
	 * First-round result saved before the order round starts; second-round failures report this
	 * object instead of a fresh one.
	 */
	private TradeResult lastTradeResult=null;

	/**
	 * Set only when printReceipt really starts a print job; proError uses it to handle print
	 * errors differently from errors that came earlier.
	 */
	private Boolean printStarted=false;

	/**
	 * deviceInfo must be non-null, because its name selects the reader factory.
	 */
	public AipReaderCardTrade(String host, int port, String cert,
							   String certPassword, int timeout, AIPDeviceInfo deviceInfo, Context context, Handler handler) {
		super(host, port, cert, certPassword, timeout, deviceInfo, context, handler);
		orderInfo=new OrderInfo();
		reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
	}

	/**
	 * Reads the print capability from the stored device info. When printing is supported, it marks
	 * printStarted, notifies paperListener, builds the lines and prints the stored page count of
	 * copies; success ends in onPrint and errors go to proError. Without print support it calls
	 * onPrint directly, so the trade still finishes.
	 */
	private void printReceipt(){
        boolean supportPrint=AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportPrint();
        if(supportPrint){
        	printStarted=true;
    		paperListener.requestPrint();
    		ArrayList<MPosAIPPrintLine>  list=new ArrayList<MPosAIPPrintLine>();
    		   setPrintContent(list, DEFAULT_FLAG,orderNo);
    		reader.print(AipSharedPreferences.getInstance(context).getPageCount(), list,PRINT_TIMEOUT_MS, new AIPReaderListeners.PrintListener() {
    			@Override
    			public void onPrintSucc() {
    				onPrint();
    			}
    			
    			@Override
    			public void onError(int errorId, String message) {
    				proError(errorId,message);
    			}
    		});
        }else{
        	logDebug("不支持打印");
        	onPrint();
        }       
	}

	/**
	 * Needs receivedTradeData from the payment round for the merchant and terminal ids and the
	 * posp trace; pay_info is the nested object parsed from buildPayInfoJson's text. A
	 * JSONException is only printed, and the object is returned with whatever fields were put
	 * before the failure.
	 */
	private JSONObject buildOrderJson() {
		JSONObject orderJSONobj=new  JSONObject();
		try {
			orderJSONobj.put("merchant_id",receivedTradeData.getMerchant_id());
			orderJSONobj.put("terminal_id",receivedTradeData.getTerminal_id());			
			orderJSONobj.put("order_type", orderType);
			String posNo=FormatUtils.intForString(receivedTradeData.getPosp_trace(), 6);
			 orderJSONobj.put("order_no", orderNo+posNo);
			orderJSONobj.put("addtnl_data", new JSONObject(addtnlData));
			orderJSONobj.put("pay_info", new JSONObject(buildPayInfoJson()));
			if(AipGlobalParams.isLog)
				 Log.i(logTag,orderJSONobj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		return orderJSONobj;
		
	}	
	
	// 构建生成JSON格式字符串
	private String buildRequestJson() {		
		// In the payment round the body is the whole sendTradeData serialized after its batch
		// number is set. In the order round it is a fixed field set with trans_type 926, plus
		// mall_order_json, which carries the order object and its sign_code.
		String json=new String();
		if(isJsonProtocol){
			sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
			json=JSON.toJSONString(sendTradeData);
		}else{
			JSONObject json_obj=new JSONObject();
			JSONObject sendJSONobj=new  JSONObject();
			try {
				json_obj.put("json_data", this.buildOrderJson());

				 
				// A second order object is built here for signing, so json_data and the signed
				// text come from separate buildOrderJson calls.
				String orderJson = buildOrderJson().toString();

				// Each replace hits every occurrence, even inside values; for example
				// {"a":1,"b":2} becomes { "a": 1, "b": 2 }, and the MD5 sign_code is taken over
				// that spaced text, not over the compact json_data.
				orderJson = orderJson.replace("{", "{ ");
				orderJson = orderJson.replace(":", ": ");
				orderJson = orderJson.replace(",", ", ");
				orderJson = orderJson.replace("}", " }");

				String signCode = Md5Util.toMd5(HexUtil.getUTF8BytesFromGBKString(orderJson));

		        if(AipGlobalParams.isLog)
			        Log.i(logTag, signCode);

		        json_obj.put("sign_code", signCode);
				sendJSONobj.put("mall_order_json", json_obj);
				sendJSONobj.put("pos_date", sendTradeData.getPos_date());
				sendJSONobj.put("pos_time", sendTradeData.getPos_time());
				sendJSONobj.put("psam_no", sendTradeData.getPsam_no());
				sendJSONobj.put("business_code", sendTradeData.getBusiness_code());
				sendJSONobj.put("os_category", sendTradeData.getOs_category());
				sendJSONobj.put("tradeOrinKey", sendTradeData.getTradeOrinKey());
				sendJSONobj.put("trans_type", 926);
				sendJSONobj.put("tradeOrin", sendTradeData.getTradeOrin());
				sendJSONobj.put("trace", sendTradeData.getTrace());
				sendJSONobj.put("amount", sendTradeData.getAmount());
				sendJSONobj.put("pan", sendTradeData.getPan());
				// old_trace is given the same value as trace.
				sendJSONobj.put("old_trace", sendTradeData.getTrace());
				sendJSONobj.put("member_no", sendTradeData.getMember_no());
				json=sendJSONobj.toString();				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;		
	}
	
	/**
	 * The amount, PAN and expiry come from the outgoing request, and the rest comes from the
	 * payment-round response, so this is only meaningful after that response is parsed. trans_code
	 * is fixed to "1011". trans_datetime is pos_date followed directly by pos_time, with no
	 * separator.
	 */
	private String  buildPayInfoJson(){
		String json=new String();
		payInfo=new PayInfo();
		payInfo.setTrans_amt(sendTradeData.getAmount());
		payInfo.setCurrcy_code(AipGlobalParams.MONEYTYPE);
		payInfo.setCard_no(sendTradeData.getPan());
		payInfo.setExp_date(sendTradeData.getExpire_date());
		payInfo.setReference(receivedTradeData.getRetriRefNum());
		payInfo.setBank_code(receivedTradeData.getBank_id());
	    payInfo.setIns_id_cd(receivedTradeData.getAcq_bank_id());
		payInfo.setTrans_code("1011");
		payInfo.setMerchant_id(receivedTradeData.getMerchant_id());
		payInfo.setTerminal_id(receivedTradeData.getTerminal_id());
		payInfo.setBatch_no(receivedTradeData.getlBatchNo()+"");
		payInfo.setTerm_ssn(receivedTradeData.getInvoice()+"");
		payInfo.setMcht_name(receivedTradeData.getMerchant_name());
		String datetime=receivedTradeData.getPos_date()+receivedTradeData.getPos_time();
		payInfo.setTrans_datetime(datetime);
		json=JSON.toJSONString(payInfo);
		return json;
	}
	/**
	 * Builds tradeResult from the response. Payment round: "00" starts the order round on the same
	 * socket. Any other code finishes, with needVoid true only for "96" or a code containing
	 * "卡片拒绝", in which case the raw code becomes the description. Order round: "00" prints in both
	 * cases, and a host code other than "0000" also blanks orderNo and flags manual matching. A
	 * non-"00" code reports lastTradeResult with needVoid true.
	 */
	@Override
	protected void completeTrade(String returnCode) {
		serverCode=new ServerCode();
	    String desc=serverCode.getCodeDesc(returnCode);
	    tradeResult=new TradeResult();
		tradeResult.setTransactionType(tradeType);
		tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
		tradeResult.setServerReturnCode(returnCode);
		tradeResult.setPayPan(receivedTradeData.getPan());
        tradeResult.setAmount(receivedTradeData.getAmount());
        tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
        tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
        tradeResult.setInvoice(receivedTradeData.getInvoice());
        tradeResult.setTrace(receivedTradeData.getTrace()+"");	
		if(isJsonProtocol){
			if(returnCode.equals("00")){
				isJsonProtocol=false;
				// Re-registers this object so the order-round response comes back to
				// onDataReceived.
				socketOperator.setSocketOperatorListener(this);
				if(progressListener != null){
					progressListener.onTradeProgress("向订单平台发送订单信息");
				}
				lastTradeResult=this.tradeResult;
				new OrderSharedPrefereces(context).clearData();// 清除上次订单数据
				// Starts the order round: sendMacRequest now takes the isJsonProtocol=false branch
				// and builds the order request.
				sendMacRequest();		
			}else{
				if(returnCode.equalsIgnoreCase("96") || returnCode.indexOf("卡片拒绝")!=-1){
					tradeResult.setNeedVoid(true);
				    tradeResult.setResultDescription(returnCode);
				}else{
					tradeResult.setNeedVoid(false);
					tradeResult.setResultDescription(desc);
				}
				tradeResult.setFailedDescription(null);
            	AipGlobalParams.isTradeProcess=false;				
				disconnect();
			    if(tradeFinishListener!=null){
			    	tradeFinishListener.onTradeResult(tradeResult);
			    }
			}
		}else {
			tradeResult.setTransactionType(926);	
			String hostReturnCode=receivedTradeData.getHost_ret_code();
			tradeResult.setTradedate(receivedTradeData.getHost_date());
			tradeResult.setTradetime(receivedTradeData.getHost_time());
				if(returnCode.equals("00")){
					if(hostReturnCode.equals("0000")){
						needManualMatch=false;
						tradeResult.setResultDescription(desc);
						printReceipt();
						
					}else{
						// A blank orderNo makes setPrintContent skip the order-number lines.
						orderNo="";
						 // The host code is turned into its description text before being stored
						 // as the result description.
						 hostReturnCode =serverCode.getCodeDesc(hostReturnCode);
						tradeResult.setResultDescription(hostReturnCode);
						needManualMatch=true;
						printReceipt();
					}	
				}else{
					lastTradeResult.setNeedVoid(true);
					lastTradeResult.setFailedDescription(null);
					lastTradeResult.setResultDescription(receivedTradeData.getReturn_describe());
					AipGlobalParams.isTradeProcess=false;	
					disconnect();
				    if(tradeFinishListener!=null){
				    	tradeFinishListener.onTradeResult(lastTradeResult);
				    }
				}
			}
		}	

	/**
	 * For an IC card, the first failure only records the cause and stops EMV; onEMVStop then
	 * reports it, and emvAborted stops this path from repeating. Payment round: type 927, with
	 * needVoid true only when the cause contains the send or receive failure text, reported
	 * through onTradeFailed. Order round: the payment already succeeded, so lastTradeResult is
	 * reported through onTradeResult with needVoid true.
	 */
	@Override
	protected void failTrade(String failCause) {
		if(!emvAborted && cardType == AIPReaderListeners.CardType.IC_CARD){
			// IC卡首次失败时先结束EMV流程，结果在onEMVStop中返回
			this.emvAborted=true;
			this.failedDesc=failCause;
			emvStop();
			return;
		}
			tradeResult=new TradeResult();
			if(isJsonProtocol){
				tradeResult.setTransactionType(927);
			}else{
				tradeResult.setTransactionType(926);
			}
			tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
			tradeResult.setServerReturnCode(null);
			if(isJsonProtocol){
				tradeResult.setResultDescription("交易失败");
				tradeResult.setFailedDescription("交易失败,"+failCause);
				if(failCause.indexOf("发送数据失败")!=-1 || failCause.indexOf("接收数据失败")!=-1){
					if(isJsonProtocol){
						tradeResult.setNeedVoid(true);	
					}
				}else{
					tradeResult.setNeedVoid(false);
				}
			}else{
				tradeResult.setNeedVoid(true);
			}
			
			tradeResult.setTraceNumber(sendTradeData.getTrace());
        	AipGlobalParams.isTradeProcess=false;
        	if(isJsonProtocol){
        		disconnect();
        		if(tradeFinishListener!=null){
        			tradeFinishListener.onTradeFailed(tradeResult);	
        		}
        		this.clearListeners();
        	}else{
    			lastTradeResult.setNeedVoid(true);
    			lastTradeResult.setFailedDescription(null);
    			lastTradeResult.setResultDescription(receivedTradeData.getReturn_describe());
    			AipGlobalParams.isTradeProcess=false;	
    			disconnect();
    		    if(tradeFinishListener!=null){
    		    	tradeFinishListener.onTradeResult(lastTradeResult);
    		    }
        	}
	}
	/**
	 * Each call advances the global TRACE by one and uses the new value as both invoice and trace,
	 * so every round gets a fresh number. The request is hashed as GBK in the payment round and as
	 * UTF-8 in the order round. In the order round orderInfo is also filled, with host date and
	 * time formatted as "yyyy/MM/dd HH:mm:ss"; a parse failure there leads to ParseException
	 * below.
	 */
	@Override
	protected void sendMacRequest() {		
		AipGlobalParams.TRACE=AipGlobalParams.TRACE+1;
		int flow=AipGlobalParams.TRACE;
		try {
			sendTradeData.setInvoice(flow);
			sendTradeData.setTrace(AipGlobalParams.TRACE);
			MessageDigest md=MessageDigest.getInstance("md5");
			byte[] cipher;
			if(isJsonProtocol){
				cipher=md.digest(buildRequestJson().getBytes("GBK"));
			}else{
				cipher=md.digest(buildRequestJson().getBytes("UTF-8"));	
				orderInfo.setJsonString(buildOrderJson().toString());
				orderInfo.setRetriRefNum(receivedTradeData.getRetriRefNum());
				String amount=CommonUtil.recoverAmount(receivedTradeData.getAmount());
				orderInfo.setAmount(amount);
				String tradeTime=DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_date(),"yyyyMMdd"),"yyyy/MM/dd")+" "+
						DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_time(),"HHmmss"), "HH:mm:ss");
				orderInfo.setTrade_time(tradeTime);
				orderInfo.setMember_no(sendTradeData.getMember_no());
				orderInfo.setPos_sn(AipGlobalParams.POSSN);
				orderInfo.setBusiness_code(businessCode);
				orderInfo.setPan(sendTradeData.getPan());
				orderInfo.setTrade_date(receivedTradeData.getHost_date());
			}		
		    // Folds the 16-byte MD5 into 8 bytes: data16[i] = cipher[i] XOR cipher[i+8]. For
		    // example, cipher[0]=0x12 and cipher[8]=0x30 give data16[0]=0x22.
		    byte[] data16=new byte[8];
		    byte b=0;	    		    
		    for(int i=0;i<8;i++){
		    	b= cipher[i];
		    	int secondHalfIndex=i+8;
		    	b=(byte) (b^cipher[secondHalfIndex]);
		    	data16[i]=b;
		    }
		    if(AipGlobalParams.isLog){
			   logDebug("md5:"+HexUtil.byteArray2HexString(cipher));
			   logDebug("明文:"+HexUtil.byteArray2HexString(data16));
		    }
		    macStage=0;
		    AIPReaderInterface bluetoothReader = reader;
		    // The MAC result arrives asynchronously in onCalcMac, which leads on to send; reader
		    // errors go to proError.
		    bluetoothReader.calculateMac(MacParamFactory.createCalculateMacParam((byte) 1, (byte) 0, data16), new AIPReaderListeners.CalcMacListener() {
			    @Override
			    public void onCalcMacSucc(byte[] bytes) {
				    onCalcMac(bytes);
			    }
			    @Override
			    public void onError(int i, String s) {
				    proError(i,s);
			    }
		    });

		} catch (NoSuchAlgorithmException e) {
			Log.e(logTag,"生成MD5异常",e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag,"getBytes(\"UTF-8\")异常",e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
		}catch(ParseException e){
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
		}
	}
	/**
	 * An IC card in the payment round first finishes EMV through emvComplete, and the outcome
	 * returns in onEMVStop. In the order round it goes straight to completeTrade with the new
	 * return code. A magnetic card skips EMV and goes to afterOnTransferSuccess.
	 */
	@Override
	protected void onTradeSucceeded() {		
		if(cardType == AIPReaderListeners.CardType.IC_CARD){
			if(isJsonProtocol){
				emvComplete();
			}else{
				completeTrade(receivedTradeData.getReturn_code());
			}	
		}else{
			afterOnTransferSuccess();
		}

	}	
	/**
	 * Frame layout: a 2-byte big-endian length of body plus MAC, then the body, then the MAC. For
	 * example, a 300-byte body with an 8-byte MAC gives length 308 = 0x0134, sent as 0x01 0x34.
	 * Only the low 16 bits of the length fit in the prefix.
	 */
	@Override
	protected void send(){
		if(progressListener != null){
			progressListener.onTradeProgress("发送数据");
		}
		byte[] buff=null;	
		String charset;
		if(isJsonProtocol){
			charset="GBK";
		}else{
			charset="UTF-8";
		}
		 try {
			if(this.mac!=null){
			    if(isJsonProtocol){	    	
			    	// In the payment round transCode becomes the first 4 MAC bytes as 8 hex
			    	// digits, which setPrintContent prints in upper case at the foot of the slip.
			    	transCode=StringUtil.bytesToHexString(mac, mac.length).substring(0,8);
			    }
			    if(AipGlobalParams.isLog){
				    logDebug("MAC:"+StringUtil.bytesToHexString(mac, mac.length));
			    }
				byte[] macBuff=mac;				
				// The body is rebuilt from the same fields that sendMacRequest hashed, using the
				// same charset as that round's hash.
				byte[] dataBuff=buildRequestJson().getBytes(charset);
				buff=new byte[macBuff.length+dataBuff.length];
				System.arraycopy(dataBuff, 0, buff, 0, dataBuff.length);
				System.arraycopy(macBuff, 0, buff, dataBuff.length, macBuff.length);
			}else{
				logDebug("MAC is NULL");			
				buff=buildRequestJson().getBytes(charset);
			}
			if(AipGlobalParams.isLog){
				 logDebug("send json: "+buildRequestJson());
			}
			// The length counts body plus MAC but not the two prefix bytes.
			byte[] startBuff={(byte) ((buff.length>>8)&0xff), (byte) (buff.length&0xff)};
			byte[] sendBuff=new byte[buff.length+startBuff.length];
			System.arraycopy(startBuff, 0, sendBuff, 0, startBuff.length);
			System.arraycopy(buff, 0, sendBuff, startBuff.length, buff.length);
			socketOperator.send(sendBuff);	
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag,"待发送的数据格式错误",e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
		}	
	}
	
	/**
	 * Expects the 2 length bytes, then the JSON body, then an 8-byte MAC at the end. For a
	 * 320-byte frame, respData is bytes 2..311 and expectedMac is bytes 312..319. A frame shorter
	 * than 10 bytes gives a negative array size, which is caught below as FF000008.
	 */
	@Override
	public void onDataReceived(byte[] data) {
		Log.i(logTag,"接收数据成功");
		try {
			byte[] respData = new byte[data.length - 8 - 2];
			expectedMac = new byte[8];
			System.arraycopy(data, data.length - 8, expectedMac, 0,
					expectedMac.length);
			System.arraycopy(data, 2, respData, 0, respData.length);
			if(this.isJsonProtocol){
				// ISO-8859-1 maps each byte to one char, so the text fields below can be turned
				// back into their raw bytes. The merchant name is then decoded as UTF-8, and the
				// trans name, bank name and return description as GBK.
				String jsonStr = new String(respData,"ISO8859-1");
				if(AipGlobalParams.isLog)
					logDebug("receive json: " + jsonStr);
				receivedTradeData = JSON.parseObject(jsonStr, JsonTradeData.class);
				if(receivedTradeData.getMerchant_name()!=null){
					byte[] merchantNameBytes=receivedTradeData.getMerchant_name().getBytes("ISO8859-1");		
					logDebug("merchantNameBytes:"+HexUtil.byte2hex(merchantNameBytes));
					String merchantName=new String(merchantNameBytes, "UTF-8");
					logDebug("merchantName:"+merchantName);
					receivedTradeData.setMerchant_name(merchantName);
				}
				if(receivedTradeData.getTrans_name()!=null){
					byte[] transNameBytes=receivedTradeData.getTrans_name().getBytes("ISO8859-1");	
					if(AipGlobalParams.isLog)
						logDebug("transNameBytes:"+HexUtil.byte2hex(transNameBytes));
					String transName=new String(transNameBytes, "GBK");	
					if(AipGlobalParams.isLog)
						logDebug("transName:"+transName);
					receivedTradeData.setTrans_name(transName);
				}
				if(receivedTradeData.getBank_name()!=null){
					byte[] bankNameBytes=receivedTradeData.getBank_name().getBytes("ISO8859-1");	
					if(AipGlobalParams.isLog)
						logDebug("bankNameBytes:"+HexUtil.byte2hex(bankNameBytes));
					String bankName=new String(bankNameBytes, "GBK");
					if(AipGlobalParams.isLog)
						logDebug("bankName:"+bankName);
					receivedTradeData.setBank_name(bankName);
				}
				if(receivedTradeData.getReturn_describe()!=null){
					byte[] returnDescribeBytes=receivedTradeData.getReturn_describe().getBytes("ISO8859-1");
					logDebug("returnDescribeBytes:"+HexUtil.byte2hex(returnDescribeBytes));
					String returnDescribe=new String(returnDescribeBytes, "GBK");		
		            logDebug("returnDescribe:"+returnDescribe);
		            receivedTradeData.setReturn_describe(returnDescribe);
				}
			}else{				
				// The order-round response is not mapped onto receivedTradeData. Only trans_name
				// and return_describe are replaced, and only when the first-round values are
				// non-null; host_ret_code is always set. Every other field keeps its payment-round
				// value.
				String jsonStr = new String(respData,"ISO8859-1");
				if (AipGlobalParams.isLog)
					logDebug("receive json: " + jsonStr);
				JSONObject resultObject = new JSONObject(jsonStr);	
				if(receivedTradeData.getTrans_name()!=null){
					byte[] transNameBytes=resultObject.getString("trans_name").getBytes("ISO8859-1");	
					if (AipGlobalParams.isLog)
					logDebug("transNameBytes:"+HexUtil.byte2hex(transNameBytes));
					String transName=new String(transNameBytes, "GBK");	
					if (AipGlobalParams.isLog)
					logDebug("transName:"+transName);
					receivedTradeData.setTrans_name(transName);
				}
				if(receivedTradeData.getReturn_describe()!=null){
					byte[] returnDescribeBytes=resultObject.getString("return_describe").getBytes("ISO8859-1");
					logDebug("returnDescribeBytes:"+HexUtil.byte2hex(returnDescribeBytes));
					String returnDescribe=new String(returnDescribeBytes, "GBK");		
		            logDebug("returnDescribe:"+returnDescribe);
		            receivedTradeData.setReturn_describe(returnDescribe);
				}
				 receivedTradeData.setHost_ret_code(resultObject.getString("host_ret_code"));
			}
			if(progressListener != null){
				progressListener.onTradeProgress("接收成功");
			}

			// With a server MAC required, the response is verified first; otherwise it goes
			// straight on to onTradeSucceeded.
			if(this.requiresServerMac()) {
				calculateServerMac(respData);
			}else{
				onTradeSucceeded();
			}	
		} catch (Exception e) {
			Log.e(logTag,"接收数据出错",e);
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000008"));
		}
	}	
	/**
	 * With emvAborted set by failTrade, it reports a failure. needVoid is true only for types 901
	 * and 902 when the cause contains the send or receive failure text, and type 910 is always
	 * false. In the order round it also flags manual matching and calls onPrint, which sends
	 * tradeResult through onTradeResult as well.
	 */
	@Override
	public void onEMVStop() {
		if(emvAborted){
			disconnect();
			finishTrade();
			TradeResult failResult=new TradeResult();
			failResult.setTransactionType(tradeType);
			failResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
			failResult.setServerReturnCode(null);
			failResult.setResultDescription("交易失败");
			failResult.setFailedDescription(failedDesc);
			switch(this.tradeType){
			case 900:
				failResult.setNeedVoid(false);
				break;
			case 901:
			case 902:
			case 910:
				failResult.setTraceNumber(sendTradeData.getTrace());
				if(failedDesc.indexOf("发送数据失败")!=-1 || failedDesc.indexOf("接收数据失败")!=-1){	
					failResult.setNeedVoid(true);	
				}else{
					failResult.setNeedVoid(false);
				}
				if(tradeType == 910){
					failResult.setNeedVoid(false);
				}
				break;
			case 903:
				failResult.setNeedVoid(false);
				break;
			case 904:
				failResult.setNeedVoid(false);
				break;
			case 905:
				failResult.setNeedVoid(false);
				break;
			default :
				failResult.setNeedVoid(false);
			}
			if(tradeFinishListener!=null){
				tradeFinishListener.onTradeFailed(failResult);
			}
			if(!isJsonProtocol){
				needManualMatch=true;
				onPrint();
			}
			this.clearListeners();
			return;
		}
		
		// With no EMV completion result, the trade simply continues as a success.
		if(emvCompleteResult == null) {
			this.afterOnTransferSuccess();
			return;
		}
		// When the card returned response data, that data is uploaded with a clone of the received
		// data over the same socket, and the outcome returns through onEmvTcUploadSuccess or
		// onEmvTcUploadFailed.
		if(emvCompleteResult.getResponDOL() != null){
			responDol=emvCompleteResult.getResponDOL();
			JsonTradeData tradeData=(JsonTradeData)this.receivedTradeData.clone();
			EmvTcUploadTrade uploadtrade=new EmvTcUploadTrade(reader,socketOperator, tradeData, sendTradeData.getPan(), responDol, new EmvTcUploadTrade.UploadListener2() {
				
				@Override
				public void onEmvTcUploadSuccess(String message) {
					AipReaderCardTrade.this.onEmvTcUploadSuccess(message);
				}
				
				@Override
				public void onEmvTcUploadFailed(String message) {
					AipReaderCardTrade.this.onEmvTcUploadFailed(message);
				
				}
			});
			uploadtrade.setMember_no(memberNo);
			uploadtrade.setOnTradeProgressListener(progressListener);		
			uploadtrade.start();
		}else if(receivedTradeData.getReturn_code().equalsIgnoreCase("00")){
			
			// A "00" from the host with a card denial is passed to completeTrade with the FF00020C
			// description as its return code; since that is not "00", the failure branch runs.
			if(emvCompleteResult.getAc() == MPosAIPEMVCompleteResult.AC.AC_APPROVE) {
				logDebug("onEMVComplete AC.AC_APPROVE NO EMVData");
				afterOnTransferSuccess();
			} else {
				logDebug("onEMVComplete AC.AC_DENIAL");
				completeTrade(ErrorCodes.getErrorDesc("FF00020C"));
			}
		}else{
			afterOnTransferSuccess();
			
		}
	}
	
	/**
	 * In the order round the connection is closed first. Then it makes the same approve or deny
	 * decision as onEMVStop, using the FF00020E description for a denial; a null receivedTradeData
	 * is treated as success.
	 */
	@Override
	public void onEmvTcUploadSuccess(String message){
		if(!isJsonProtocol){
			disconnect();
		}
		logDebug("TC/脚本上送成功");
			if(receivedTradeData!=null){
				if(receivedTradeData.getReturn_code().equalsIgnoreCase("00")){
					if(emvCompleteResult.getAc() != MPosAIPEMVCompleteResult.AC.AC_APPROVE) {
						logDebug("onEMVComplete AC.AC_DENIAL");
						completeTrade(ErrorCodes.getErrorDesc("FF00020E"));
					}else{
						afterOnTransferSuccess();
					}
				}else{
					afterOnTransferSuccess();
				}
				
			}else{
				afterOnTransferSuccess();
			}

	}

	/**
	 * The first 8 characters of dateTime become pos_date and the rest pos_time; a 14-character
	 * value splits into 8 and 6. It then waits for either a magnetic or an IC card.
	 */
	@Override
	public void onGetDateTime(String dateTime) {
		if(progressListener != null){
			progressListener.onTradeProgress("获取POS时间成功");
		}
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));
		waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD);
	}

	/**
	 * Last step of every print path: clears the busy flag, disconnects, finishes, delivers
	 * tradeResult and drops the listeners.
	 */
	@Override
	public void onPrint() {
		AipGlobalParams.isTradeProcess=false;
		disconnect();
		finishTrade();
        if(tradeFinishListener != null) {
            tradeFinishListener.onTradeResult(tradeResult);
        }
		this.clearListeners();
	}

	/**
	 * Once paper is loaded, the whole slip is built and printed again from the start.
	 */
	@Override
	public void onPutPaperComplete() {
		printReceipt();
	}

	/**
	 * Integer.toHexString gives lower case, so 0x8E31 = 36401 becomes "8e31" and matches
	 * case-insensitively; it asks paperListener for paper, with this object as the callback. After
	 * printing has started, code 3 finishes through onPrint and any other code goes to
	 * super.completeTrade("00"). Before printing, code 3 records the print failure text and either
	 * goes to the superclass (payment round) or finishes through onPrint (order round).
	 */
	@Override
	public void proError(int errorCode, String errorMsg) {
	    if("8E31".equalsIgnoreCase(Integer.toHexString(errorCode))) { //放纸

	        	paperListener.requestPaper(this);

        }else if(printStarted){ //已启动打印		
	    	if(errorCode == 3){
	    		onPrint();
	    	}else{		   
	    		  super.completeTrade("00");
	    	}
	    }else{ //未启动打印
		    if(errorCode == 3){
				tradeResult.setFailedDescription("打印签购单"+errorMsg);
				if(isJsonProtocol){
					super.proError(errorCode, errorMsg);
				}else{
					onPrint();
				}

			}else{
	           super.proError(errorCode, errorMsg);
		    }
	    }
    }
	/**
	 * Must be JSON object text, because buildOrderJson parses it into addtnl_data.
	 */
	public void setAddJsonString(String addJsonString) {
		this.addtnlData=addJsonString;
	}
	/**
	 * The next four setters store request fields: app_ver and order_number go into sendTradeData,
	 * while order_no and order_type are kept here for buildOrderJson.
	 */
	public void setApp_ver(String app_ver) {
		sendTradeData.setApp_ver(app_ver);
	}
	public void setOrder_no(String order_no) {
		this.orderNo=order_no;
	}
	public void setOrder_num(String order_num) {
		sendTradeData.setOrder_number(order_num);
	}
	public void setOrder_type(String order_type) {
		this.orderType=order_type;
	}
	/**
	 * The first two lines label the merchant and cardholder stubs with flags 1 and 2, and every
	 * later line uses aFlag. A merchant name longer than 12 characters is split into the first 12
	 * and the rest, so 20 characters print as 12 then 8. Expiry prints its first two and next two
	 * characters joined by "/", for example "2512" gives "25/12". order_no must be non-null,
	 * because it is trimmed; when it is blank the order lines are skipped. A date parse failure is
	 * logged and the date line is left out.
	 */
	public void setPrintContent(ArrayList<MPosAIPPrintLine> list,int aFlag,String order_no){
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,(byte) 1,"商户存根"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,(byte) 2,"持卡人存根"));
		byte flag=(byte) aFlag;
		list.add(new MPosAIPPrintTextLine(AlignPosition.MID,Font.NORMAL,flag,"logo1"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"商户名称(MERCHANT NAME):"));
		String merchantName=receivedTradeData.getMerchant_name();
		if(merchantName!=null){
			int len=merchantName.length();
			if(len>12){
				String firstLine=merchantName.substring(0,12);
				String secondLine=merchantName.substring(12,len);
				list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,firstLine));
				list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,secondLine));
			}else{
				String strMerchantName=receivedTradeData.getMerchant_name();
				list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,strMerchantName));
			}
		}
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"商户编码(MERCHANT NO):"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,receivedTradeData.getMerchant_id()));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,receivedTradeData.getTerminal_id()+"     0001"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"卡号(CARD NO):"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,CommonUtil.formatCard(receivedTradeData.getPan())));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"发卡机构(ISSUER):        收单机构(ACQUIRE):"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,
				receivedTradeData.getBank_name()+"     "+receivedTradeData.getAcq_bank_id()));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"交易类别(TRANS TYPE):"));	
		// Stays empty unless manual matching is flagged; the line at the end is added either way,
		// so an empty line is printed when it is not needed.
		String lastStr="";
		if(needManualMatch){
			lastStr="(需手动匹配收款)";
		}
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,receivedTradeData.getTrans_name()));	
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"日期/时间(DATE/TIME):"));	
		try {
			list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,
					DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_date(),"yyyyMMdd"),"yyyy/MM/dd")+" "+
					DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_time(),"HHmmss"),"HH:mm:ss")));			
		} catch (ParseException e) {
			logDebug("日期转换错误");
			e.printStackTrace();
		}
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"有效期(EXP DATE):"));
		String expiryDate=receivedTradeData.getExpire_date();
		if(expiryDate!=null && expiryDate.length()>=4){
			list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,expiryDate.substring(0,2)+"/"+expiryDate.substring(2,4)));		
		}
		if(!(order_no.trim().equals(""))){
			list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"订单号(ORDER NUMBER):"));
			list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,order_no ));
		}		
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"批次号(BATCH NO):        凭证号(VOUCHER NO):"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,
				FormatUtils.intForString(sendTradeData.getlBatchNo(),6)+"       "+
						FormatUtils.intForString(receivedTradeData.getTrace(), 6)));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"参考号(REFER NO):"));		
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.ZOME2X2,flag,
				receivedTradeData.getRetriRefNum()));
		list.add(new MPosAIPPrintTextLine(AlignPosition.LEFT,Font.NORMAL,flag,"金额(AMOUNT):"));
		
		String amount=CommonUtil.recoverAmount(receivedTradeData.getAmount());
		list.add(new MPosAIPPrintTextLine(AlignPosition.MID,Font.ZOME2X2,flag,"RMB "+amount));
		list.add(new MPosAIPPrintTextLine(AlignPosition.MID,Font.ZOME2X2,flag,lastStr));
 		list.add(new MPosAIPPrintTextLine(AlignPosition.MID,Font.NORMAL,flag,"持卡人签名(CARDHOLDER SIGNATURE)"));
		// Without a signature image, two blank lines are printed to leave room for a hand
		// signature.
		if(getSignJbgImage().length==0){
			MPosAIPPrintTextLine textLine = new MPosAIPPrintTextLine(
					AlignPosition.LEFT, Font.NORMAL, flag,
					"                ");
			list.add(textLine);
			list.add(textLine);
		}else{
			list.add(new MPosAIPPrintElecSignCache(AlignPosition.MID, flag, getSignJbgImage()));
		}
		list.add(new MPosAIPPrintTextLine(AlignPosition.RIGHT,Font.NORMAL,flag,transCode.toUpperCase()));
		list.add(new MPosAIPPrintTextLine(AlignPosition.MID,Font.NORMAL,flag,"本人确认以上交易，同意将其记入本卡账户"));
		list.add(new MPosAIPPrintTextLine(AlignPosition.MID,Font.NORMAL,flag,"I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE GOODS SERVICES"));
	}
	/**
	 * Sets which round the next build, send and parse steps follow; it starts as true.
	 */
	public void setTrade(boolean isJsonProtocol) {
		this.isJsonProtocol=isJsonProtocol;
	}
	/**
	 * Stored in sendTradeData, so it is sent with the serialized payment-round request.
	 */
	public void setTrans_code(String trans_code) {
		sendTradeData.setTrans_code(trans_code);
	}

}
