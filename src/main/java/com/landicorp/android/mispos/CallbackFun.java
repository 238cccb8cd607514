/*
 * Sends trade data to a payment terminal and passes the terminal's replies back to the app.
 * startTrans, receivePospData, receiveAppProgressData and sendTransDeny wrap TLV data, and
 * optionally 8583 hex, in a MessageDefine frame and send it through the DeviceManager singleton.
 * onReceive and onProgress decode incoming frames and dispatch them to the listener in
 * CoreData.transCB or to the other CoreData listeners. The shared state is CoreData.isTraning,
 * which startTrans sets and the ending paths clear, and MessageDefine.random, which the reply and
 * deny frames carry and the ending paths clear.
 */
package com.landicorp.android.mispos;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.landicorp.android.m35class.CoreData;
import com.landicorp.android.m35class.ErrorResult;
import com.landicorp.android.m35class.MessageDefine;
import com.landicorp.android.m35class.TLVField;
import com.landicorp.android.util.DebugHelper;
import com.landicorp.android.util.MisposUtils;

import java.util.Arrays;

/**
 * Callback 回调函数集合
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CallbackFun {

/**
 * Listener held in CoreData.transCB that receives progress text, failures, final results and 8583
 * data the terminal routes to the app.
 */
public static interface TransCallBack{
	public void onTradeOperMessage(String code,String desc,TLVField data);
	public void onTradeFail(String tag, String desc, TLVField data);
	public void onTradeResult(TLVField data);
	public void onTradeToApp(String data8583, TLVField data);
}

/**
 * Forwards only when CoreData.transCB is set, so the event is dropped when no listener is
 * registered.
 */
public static void onTradeOperMessage(String code,String desc,TLVField data)
{
	if(CoreData.transCB!=null)
		CoreData.transCB.onTradeOperMessage(code, desc, data);
}
/**
 * The trade is ended before the listener is told: the random value is cleared and isTraning reset
 * first, so a new trade started from inside onTradeFail begins from a cleared state.
 */
public static void onTradeFail(String tag,String desc,TLVField data)
{	
	MessageDefine.clearRandom();
	CoreData.isTraning = false;
	if(CoreData.transCB!=null)
		CoreData.transCB.onTradeFail(tag,desc,data);
}
public static void onTradeResult(TLVField data)
{
	CoreData.isTraning = false;
	MessageDefine.clearRandom();
	if(CoreData.transCB!=null)
		CoreData.transCB.onTradeResult(data);
}
/**
 * Like onTradeOperMessage, this leaves isTraning and the random value unchanged, so the trade
 * stays open.
 */
public static void onTradeToApp(String data8583,TLVField data)
{
	if(CoreData.transCB!=null)
		CoreData.transCB.onTradeToApp(data8583,data);
}

/**
 * 启动交易数据上送
 * @param data:上送的交易数据.为了便于管理,要求都采用TLV的方式
 * @param timeout:单位为秒
 * @param operationMessage:操作界面显示的字符串
 * @return 启动是否成功
 */
public static boolean startTrans(TLVField data,int timeout,String operationMessage)
{
	// With no connection nothing changes and no callback fires; the user only sees a toast.
	if(!DeviceManager.getInstance().hasConnect())
	{
		MisposUtils.showToast(LG.get("未连接不能交易！", "cant trans without connected!"));
		return false;
	}
	// The flag is set before the send and cleared below if sendData returns false or throws, so it
	// stays true only while a send is pending.
	CoreData.isTraning = true;
	if(!TextUtils.isEmpty(operationMessage))
		CallbackFun.onTradeOperMessage("", operationMessage, null);
	boolean rs = false;
	try {
		MessageDefine define = new MessageDefine(data);
		rs = DeviceManager.getInstance().sendData(define.toData(), timeout);
	} catch (Exception e) {
		e.printStackTrace();
	}
	if(!rs)
		CoreData.isTraning = false;
	return rs;
}
/**
 * 给服务器发送数据
 * @param request8583 服务器请求发送的8583数据
 * @param data 由客户APP自己传递提交的数据，签名等
 */
public static void receiveServiceData(byte[] request8583,TLVField data)
{
	// The raw 8583 bytes are sent as hex with CoreData.waitTermTimeout, and the result of the send
	// is discarded.
	receivePospData(MisposUtils.bytes2HexString(request8583), data,CoreData.waitTermTimeout);
}
/**
 * 给服务器发送数据
 * @param request8583 服务器请求发送的8583数据
 */
public static void receiveServiceData(byte[] request8583)
{
	receivePospData(MisposUtils.bytes2HexString(request8583), null,CoreData.waitTermTimeout);
}
/**
 * 将8583数据及TLV数据发送给终端
 */
public static boolean receivePospData(String request8583,TLVField data,int timeout)
{
	boolean rs = false;
	try {
		// A null TLV becomes an empty TLVField, so MessageDefine always gets an object.
		if(data == null)
			data = new TLVField();
		MessageDefine define = new MessageDefine(MessageDefine.random,"01","00",request8583,data);
		rs = DeviceManager.getInstance().sendData(define.toData(), timeout);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return rs;
}

public static void receiveAppProgressData(String request8583, TLVField data,int timeout) {
	try {
		if(data == null)
			data = new TLVField();
		// This builds a "03" frame. Unlike receivePospData, a failed send or an exception is
		// reported through onTradeFail, which also ends the trade.
		MessageDefine define = new MessageDefine(MessageDefine.random,"03",request8583,data);
		boolean ok = DeviceManager.getInstance().sendData(define.toData(), timeout);
		if(!ok)
			CallbackFun.onTradeFail("", LG.get("发送数据失败", "fail to send data"), data);
	} catch (Exception e) {
		e.printStackTrace();
		CallbackFun.onTradeFail("", LG.get("发送数据失败", "fail to receive data"), data);
	}
}
/**
 * 把用户交易的拒绝消息发送给终端
 */
public static boolean sendTransDeny(String code,String reason,boolean tranend,int timeout)
{
	DebugHelper.fwh("交易拒绝："+"CODE="+code+"  REASON="+reason+"  ENDTRAN="+tranend+"  timeout="+timeout);
	boolean rs = false;
	try {
		TLVField data = new TLVField();
		data.TRANS_RESULT_DESC.setValue(reason);
		// The frame is built first, so it still carries the random value that tranend clears next;
		// the local trade ends even if the send then fails.
		MessageDefine define = new MessageDefine(MessageDefine.random,"01",code,data);
		if(tranend)
		{
			MessageDefine.clearRandom();
			CoreData.isTraning = false;
		}
		
		rs = DeviceManager.getInstance().sendData(define.toData(), timeout);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	return rs;
}


public static void onReceive(byte[] data) {
	MessageDefine define = new MessageDefine();
	boolean rs = define.resolveData(data);
	// A frame that cannot be parsed ends the trade as a failure with no data.
	if(rs == false)
	{
		onTradeFail("", LG.get("解析终端返回报文出错","fail to resolve message") ,null);
		return ;
	}
	// retcode is the whole return code as hex and is used as the failure tag; code is only its
	// first byte, read as a signed Java byte.
	String retcode = MisposUtils.bytes2HexString(define.retCode.getValue());
	int code = define.retCode.getValue()[0];
	if(code == 0)
	{
		// On code 0 the first byte of path picks the route: path 0 ends the trade through
		// onTradeResult, and path 1 passes the 8583 hex to the app while the trade stays open.
		int path = define.path.getValue()[0];
		switch (path) {
		case 0:{
			onTradeResult(define.tlvField);//交易成功
			}break;
		case 1:{
			onTradeToApp(define.data8583.getHexString(),define.tlvField);
			}break;
		// Path 2 ends the current trade here, then hands the TLV to CoreData.transNew if it is
		// set.
		case 2:{
			MessageDefine.clearRandom();//清空随机数
			CoreData.isTraning = false;
			if(CoreData.transNew !=null)//存在回调接口
				CoreData.transNew.onRequestNewTrans(define.tlvField);//终端要求启动交易
			}break;
		// Path 3 leaves the trade running and only informs CoreData.progressExchange.
		case 3:{
			if(CoreData.progressExchange !=null)//存在回调接口
				CoreData.progressExchange.onTradeProcessExchange(define.tlvField);//service通知APP获信息
		}break;
		default:
			// Any other path ends the trade; this text does not go through LG, so it is Chinese in
			// either language.
			onTradeFail("", "返回路径不正确" ,null);//交易失败
			break;
		}
	}
	else if(code == 2 && define.tlvField.RESP_CODE.getStringValue().equalsIgnoreCase("00"))//终端拒绝
	{
		CallbackFun.onTradeFail(retcode, LG.get("终端交易拒绝","terminal reject tran"), define.tlvField);
	}
	else
		if(!define.tlvField.TRANS_RESULT_DESC.isEmpty())
			CallbackFun.onTradeFail(retcode, define.tlvField.TRANS_RESULT_DESC.getStringValue(), define.tlvField);
		else
			CallbackFun.onTradeFail(retcode, ErrorResult.getErrorDesc(30+code), define.tlvField);
}
/**
 * Listener held in CoreData.transNew, called by onReceive on path 2 after the current trade has
 * ended.
 */
public static interface RequestNewTrans{
	/**
	 * 启动一次新的交易
	 * @param data
	 */
	public void onRequestNewTrans(TLVField data);
}

/**
 * Listener held in CoreData.progressExchange, called on path 3 while the trade stays open.
 */
public static interface ProcessExchangeTrans
{
	public void onTradeProcessExchange(TLVField data);
}

public static void onProgress(byte[] data) {
	if(data == null)
		return ;
	DebugHelper.dumpHex("过程消息", data);
	TLVField field = new TLVField();
	// A two-byte payload is only a progress code: if its hex is "CE01", the code passed on is "01"
	// and the text comes from ProgressTips.
	if(data.length == 2)
	{
		String prog = MisposUtils.bytes2HexString(data);
		onTradeOperMessage(prog.toUpperCase().substring(2, 4),ProgressTips.getTipsDesc(prog),field);
	}
	else if(data.length>2)
	{
		String prog = MisposUtils.bytes2HexString(Arrays.copyOfRange(data, data.length-2, data.length));
		try
		{
			// Parse errors are swallowed, so the progress message still goes out with the text
			// looked up from the code.
			field.resolveData(Arrays.copyOfRange(data, 0, data.length-2));
			DebugHelper.fwh(field.printDebugMsg());
		}
		catch(Exception e)
		{
		}
		String message = ProgressTips.getTipsDesc(prog.toUpperCase());
		// A PROGRESSMSG sent by the terminal replaces the ProgressTips text.
		if(!TextUtils.isEmpty(field.PROGRESSMSG.getStringValue()))
			message = field.PROGRESSMSG.getStringValue();
		onTradeOperMessage(prog.toUpperCase(),message,field);	
	}
}
}
