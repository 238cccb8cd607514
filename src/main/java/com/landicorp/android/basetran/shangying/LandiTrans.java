/*
 * Lazily created singleton that exposes the service's transactions to callers, built on
 * BaseExtendTrans with LandiTranstype. Most transaction methods build a fresh TLVField, put the
 * session ID and any extra inputs in it, and call the shared baseTrans. They pass a listener
 * adapter from getResultListener, which converts every TLVField result into LandiTransData before
 * calling the caller's LandiTransResult. init must run first: besides the base init, it registers
 * extended transaction types and TLV fields 192 to 196. setTermParaTran and
 * LandiTransData.changeData look those fields up by number. Firmware update bypasses baseTrans and
 * reports through UpdateTerminal's callback instead.
 */
package com.landicorp.android.basetran.shangying;

import android.content.Context;
import android.graphics.Bitmap;

import com.landicorp.android.basetran.BaseExtendTrans;
import com.landicorp.android.basetran.BaseTrans;
import com.landicorp.android.m35class.TLVField;
import com.landicorp.android.mispos.UpdateTerminal;

/**
 * 交易服务类 对外服务
 * 
 */
public class LandiTrans  extends BaseExtendTrans {

	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	private static LandiTrans instance;
	private LandiTrans() {
		// Building this object also replaces BaseExtendTrans.baseTrans with one using the
		// LandiTranstype type set.
		super(new LandiTranstype());
	}

	public static LandiTrans getInstance() {
		if (instance == null) {
			instance = new LandiTrans();
		}
		return instance;
	}
	/**
	 * 简单结算
	 * 
	 * @param resultListener
	 */
	public void balanceTran(LandiTransResult resultListener, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.balanceTran(inputFields, getResultListener(resultListener));
	}

	/**
	 * 撤销
	 * 
	 * @param resultListener
	 */
	public void cancelTran(LandiTransResult resultListener, String batchNo,
			double amount, String voucherNo, String tradeDate, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.cancelTran(inputFields, getResultListener(resultListener),
				batchNo, amount, voucherNo, tradeDate, null);
	}

	/**
	 * 结算
	 */
	public void checkOutTran(LandiTransResult resultListener,String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.checkOutTran(inputFields, getResultListener(resultListener));
	}
	/**
	 * 消费
	 * 
	 * @param amount
	 * @param resultListener
	 */
	public void consumeTran(LandiTransResult resultListener, double amount,String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.consumeTran(inputFields, getResultListener(resultListener),
				amount);
	}
	
	/**
	 * 广义圈存
	 * @param resultListener
	 * @param amount
	 * @param sessionId
	 */
	public void eCashLoadingTran(LandiTransResult resultListener,double amount,String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.eCashLoadingTran(inputFields,getResultListener(resultListener),amount);
	}
	
	/**
	 * 广义圈存余额查询
	 * @param resultListener
	 * @param sessionId
	 */
	public void electonicCashQueryTran(LandiTransResult resultListener, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.electonicCashQueryTran(inputFields,getResultListener(resultListener));
	}
	
	/**
	 * 事务组接口数据转换
	 * @param resultListener
	 * @return
	 */
	BaseTrans.TransResultListener getResultListener(final LandiTransResult resultListener) {
		// Every callback converts through LandiTransData.changeData, which returns an empty object
		// for null input, so callers never receive null outs from this adapter.
		return new BaseTrans.TransResultListener() {

			@Override
			public void onFail(String code, String message, TLVField outs) {
				resultListener.onFail(code, message,LandiTransData.changeData( outs));
			}

			@Override
			public void onProgress(String code, String message, TLVField outs) {
				resultListener.onProgress(code, message,
						LandiTransData.changeData(outs));
			}

			@Override
			public void onSucc(TLVField outs) {
				resultListener.onSucc(LandiTransData.changeData(outs));

			}
		};
	}
	
	/**
	 * 获取终端信息
	 * @param resultListener
	 */
	public void getTerminalMsgTran(LandiTransResult resultListener, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.getTerminalMsgTran(inputFields,getResultListener(resultListener));
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void init(Context context) {
		// Base init runs first, then the extended types and fields are registered; tags 195 and
		// 196 used by setTermParaTran come from this registration.
		super.init(context);
		LandiTranstype.addExtendTransType();
		LandiTransData.initExtendField();
	}

	/**
	 * 密钥下载
	 * @param resultListener
	 */
	public void kEKDownloadTran(LandiTransResult resultListener, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.kEKDownloadTran(inputFields,getResultListener(resultListener));
	}
	/**
	 * 签到
	 * @param resultListener
	 */
	public void loginTran(LandiTransResult resultListener, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.loginTran(inputFields,getResultListener(resultListener));
	}
	/**
	 * M36打印
	 * @param resultListener
	 * @param printData
	 * @param sessionId
	 */
	public void m36PrintTran(LandiTransResult resultListener,byte[] printData,String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		// Unlike the other calls, the print data goes before the listener in the argument list.
		baseTrans.printM36Tran(inputFields,printData,getResultListener(resultListener));
	}
	
	/**
	 * 参数下载
	 * @param resultListener
	 */
	public void paraDownloadTran(LandiTransResult resultListener, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.paraDownloadTran(inputFields,getResultListener(resultListener));
	}

	/**
	 * 闪付
	 * @param resultListener
	 * @param amount
	 */
	public void quickPayTran(LandiTransResult resultListener,double amount, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.quickPayTran(inputFields,getResultListener(resultListener), amount);
	}
	
	/**
	 * 退货
	 */
	public void refundTran(LandiTransResult resultListener,		
			String batchNo,double amount, String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.refundTran(inputFields,getResultListener(resultListener), batchNo, amount);
	}
	
	/**
	 * 地址
	 *
	 * @param defLongitude
	 */
	public void setPosition(String defLongitude,String defLatitude,String defCoordinate) {
		// Stored on the shared BaseTrans, so the position applies to every transaction started
		// afterwards, not just the next one.
		baseTrans.defLongitude = defLongitude;
		baseTrans.defLatitude = defLatitude;
		baseTrans.defCoordinate = defCoordinate;
	}
	
	/**
	 * 终端配置
	 * @param resultListener
	 * @param terminalNo
	 * @param merchantNo
	 * @param batchNo
	 * @param operatorNo
	 * @param backendTimeout
	 * @param reversalCount
	 * @param sessionId
	 */
	public void setTermParaTran(LandiTransResult resultListener,
			String terminalNo, 
			String merchantNo,
			String batchNo, 
			String operatorNo,
			String backendTimeout,
			String reversalCount,String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		// 195: 接受后台超时时间, 196: 冲正次数
		inputFields.getTlv(195).setValue(backendTimeout);
		inputFields.getTlv(196).setValue(reversalCount);
		baseTrans.setTermParaTran(inputFields,terminalNo,merchantNo,batchNo,getResultListener(resultListener));
	}
	
	/**
	 * 电子现金结算
	 * @param resultListener
	 */
	public void settleTran(LandiTransResult resultListener,String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.settleTran(inputFields,getResultListener(resultListener));
	}
	
	/**
	 * 签名
	 * @param resultListener
	 * @param bitmap
	 * @param voucherNo
	 * @param sessionId
	 */
	public void signUpTran(LandiTransResult resultListener,Bitmap bitmap,String voucherNo,String sessionId){
		TLVField inputFields = new TLVField();
		// Besides the session ID, only the signing flow also sets the voucher number on the input
		// fields.
		inputFields.VOUCHER_NO.setValue(voucherNo);
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.signUpTran(inputFields,bitmap,600,getResultListener(resultListener));
	}
	
	/**
	 * 交易确认
	 * @param resultListener
	 */
	public void transResultEnsureTran(LandiTransResult resultListener,String sessionId) {
		TLVField inputFields = new TLVField();
		// The session ID goes to BaseTrans as a separate argument rather than into inputFields,
		// unlike every other transaction here.
		baseTrans.transResultEnsureTran(inputFields, sessionId, getResultListener(resultListener));

	}
	
	/**
	 * 固件更新
	 * @param filePath
	 * @param resultListener
	 */
	public  void updateFirmware(String filePath,final LandiTransResult resultListener) {
		// Adapts UpdateTerminal's callback to LandiTransResult; every call passes null outs, so
		// listeners must tolerate null here even though the transaction adapter never sends it.
		UpdateTerminal.UpdateCallback updateCallback = new UpdateTerminal.UpdateCallback() {

			@Override
			public void onProgress(int frameIndex, int frameCount) {
				TLVField tlvField = new TLVField();
				int v = (frameIndex/frameCount) *100;
				try {
					tlvField.getTlv(116).setValue(v+"");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Progress is reported only as text, e.g. frame 3 of 10 gives a message naming 3
				// and 10, with an empty code.
				resultListener.onProgress("", "已更新" + frameIndex + "帧，总帧数" + frameCount + ".", null);
			}

			@Override
			public void onSucc() {
				resultListener.onProgress("", "固件下载成功！\n终端重启中，请稍后。", null);
				// Blocks the callback thread for ten seconds, matching the restart notice above,
				// so onSucc reaches the caller only after that delay.
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				resultListener.onSucc(null);
			}

			@Override
			public void onError(String errorCode, String message) {
				// The listener gets the device error code and the message.
				resultListener.onFail(errorCode, message, null);
			}
		};
		UpdateTerminal.updateFirmware(filePath, updateCallback);
	}
	
	/**
	 * 补登 补报接口
	 * @param resultListener
	 */
	public void uploadOffTran(LandiTransResult resultListener,String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.uploadOffTran(inputFields,getResultListener(resultListener));
	}
	/**
	 * 作废
	 * @param resultListener
	 * @param sessionId
	 */
	public void voidTran(LandiTransResult resultListener,String sessionId) {
		TLVField inputFields = new TLVField();
		inputFields.SESSIONID.setValue(sessionId);
		baseTrans.voidTran(inputFields,getResultListener(resultListener));
	}

	/**
	 * Callback contract for callers; code strings and messages are passed through from BaseTrans
	 * or UpdateTerminal unchanged.
	 */
	public interface LandiTransResult {
		public void onProgress(String code, String message,
                               LandiTransData outs);

		public void onFail(String code, String message, LandiTransData outs);

		public void onSucc(LandiTransData outs);
	}
}
