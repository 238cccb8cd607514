/*
 * Holds the single connection to the terminal. openDevice or openDeviceWithPin gets a
 * CommunicationManagerBase for the chosen channel and stores it in mCommunicateManager, and
 * sendData, hasConnect, cancelExchange and closeDevice then use that manager. A successful open
 * and closeDevice announce the state to the app's own package through a broadcast with a connected
 * extra. Every open and exchange shares the one cbImp callback; sendData gives it the timeout
 * before the exchange and starts its timer once the exchange is accepted. Printing and firmware
 * download each get a separate Bluetooth manager.
 */
package com.landicorp.android.mispos;

import android.content.Context;
import android.content.Intent;

import com.landicorp.android.m35class.CoreData;
import com.landicorp.android.util.DebugHelper;
import com.landicorp.android.util.MisposAppPara;
import com.landicorp.liu.comm.api.CommParamLoader;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.api.HeadsetPlugReceiver;
import com.landicorp.robert.comm.setting.AudioCommParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理类
 */
public class DeviceManager implements HeadsetPlugReceiver.OnHeadsetDetechedChangeListener {
	/**
	 * Created lazily by getInstance and then reused for every call.
	 */
	private static DeviceManager instance = null;
	private boolean isAudioIn = false;
	private CommParamLoader<AudioCommParam> param;

	DeviceManager() {
		param = new CommParamLoader<AudioCommParam>("audio");
	}

	/**
	 * Captured at construction; getInstance fills it in later if CoreData.appContext was still
	 * null at that time.
	 */
	private Context context = CoreData.appContext;
	/**
	 * Communication Manager
	 */
	public CommunicationManagerBase mCommunicateManager;
	/**
	 * The one callback passed to every open and exchange; sendData also uses it to carry the wait
	 * timeout.
	 */
	public CommunicationCallBackImp cbImp = new CommunicationCallBackImp();

	/**
	 * @return DeviceManager类的单件
	 */
	public static DeviceManager getInstance() {
		if (instance == null)
			instance = new DeviceManager();
		if(instance.context == null)//默认认为只有一个APPlication
			instance.context =  CoreData.appContext;
		return instance;
	}

	private void sendConnectStateBroadcast(boolean bSuccess) {
		DebugHelper.fwh(MisposAppPara.getInstance().getBroadcastActionName()
				+ ":SendBroadcast");
		// The broadcast is limited to this app's package, so other apps do not receive the
		// connection state.
		Intent it = new Intent().setPackage(context.getPackageName());
		it.setAction("com.landicorp.android.ConnectState");
		it.putExtra("connected", bSuccess);
		context.sendBroadcast(it);
	}

	/**
	 * 强行中断设备的打开流程（openDevice、openDeviceWithPin）。
	 */
	public void breakOpenProcess() {
		if (mCommunicateManager != null)
			mCommunicateManager.breakOpenProcess();
	}

	/**
	 * 取消正常的数据通信
	 */
	public boolean cancelExchange() {
		// Returns false when no device was ever opened, and true only when the manager returns 0.
		if (mCommunicateManager == null)
			return false;
		if (mCommunicateManager.cancelExchange() == 0)
			return true;
		else
			return false;
	}

	/**
	 * 关闭连接，释放资源
	 */
	public void closeDevice() {
		// With no Context nothing is closed and no broadcast is sent. With a Context, the
		// disconnected broadcast goes out even if no manager was ever opened.
		if (!isReady("closeDevice"))
			return;
		DebugHelper.fwh("closeDevice");
		if (mCommunicateManager != null)
		{
			mCommunicateManager.closeResource();
		}
		sendConnectStateBroadcast(false);
	}

	public boolean hasConnect() {

		// Returns false both with no Context and before any open; startTrans uses this result to
		// refuse a trade.
		if (!isReady("hasConnect "))// 防止context为null而造成的异常
			return false;
		boolean rs = false;
		if (mCommunicateManager != null) {
			rs = mCommunicateManager.isConnected();
		}

		DebugHelper.fwh("hasConnect = " + rs);
		return rs;
	}

	public boolean isAudioCommunicatiom() {
		if (mCommunicateManager == null)
			return false;
		// True only when the manager's channel is AUDIOJACK; false before any open.
		if (mCommunicateManager.getDeviceCommunicationChannel().compareTo(
				CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK) == 0)
			return true;
		return false;
	}

	/**
	 * Gate for the methods that need a Context; it logs the caller's label when the Context is
	 * null.
	 */
	boolean isReady(String where) {
		if (context == null) {
			DebugHelper.fwh(where + "error!  context=null");
			return false;
		} else
			return true;
	}

	public boolean openM15Device() {
		return true;
	}

	@Override
	public void onHeadsetDetechedChanged(boolean isPlugin) {

		if (isPlugin) {
			DebugHelper.fwh("检测到音频设备插入");
			isAudioIn = true;
		} else {
			DebugHelper.fwh("检测到音频设备拔出");
			isAudioIn = false;
		}
	}

	/**
	 * 打开设备；节约时间，不包含公私钥配置
	 */
	public boolean openDevice(String identifier) {
		if (!isReady("openDevice"))// 防止context为null而造成的异常
			return false;
		DebugHelper.fwh("openDevice begin");
		DeviceInfo deviceInf = new DeviceInfo();
		// A null or empty identifier selects the audio jack with no identifier; any other
		// identifier uses the channel stored in CoreData.channel.
		if (identifier == null || identifier.length() == 0) {
			deviceInf
					.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK);
			deviceInf.setIdentifier(null);
		} else {
			deviceInf.setDevChannel(CoreData.channel);
			deviceInf.setIdentifier(identifier);
		}
		// The stored manager is replaced before the open result is known, so after a failed open
		// mCommunicateManager is still set and hasConnect queries it.
		mCommunicateManager = CommunicationManagerBase.getInstance(
				deviceInf.getDevChannel(), context);
		if (mCommunicateManager == null) {
			DebugHelper.fwh("openDevice false");
			return false;
		}

		// Only a return of 0 counts as opened and sends the connected broadcast; a failure sends
		// no broadcast.
		int iret = mCommunicateManager.openDevice(deviceInf.getIdentifier(),
				cbImp);
		if (iret == 0) {
			DebugHelper.fwh("openDevice true");
			sendConnectStateBroadcast(true);
			return true;
		} else {
			DebugHelper.fwh("openDevice false");
			return false;
		}
	}

	/**
	 * Chooses the channel the same way as openDevice, but opens in duplex mode with a pin and
	 * passes the identifier argument itself instead of the one stored in DeviceInfo.
	 */
	public boolean openDeviceWithPin(String identifier, String pin) {
		if (!isReady("openDeviceWithPin"))// 防止context为null而造成的异常
			return false;
		DebugHelper.fwh("openDeviceWithPin begin");
		DeviceInfo deviceInf = new DeviceInfo();
		if (identifier == null || identifier.length() == 0) {
			deviceInf
					.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK);
			deviceInf.setIdentifier(null);
		} else {
			deviceInf.setDevChannel(CoreData.channel);
			deviceInf.setIdentifier(identifier);
		}
		mCommunicateManager = CommunicationManagerBase.getInstance(
				deviceInf.getDevChannel(), context);
		if (mCommunicateManager == null) {
			DebugHelper.fwh("openDeviceWithPin false");
			return false;
		}
		CommunicationManagerBase.CommunicationMode mode = CommunicationManagerBase.CommunicationMode.MODE_DUPLEX;
		int iret = mCommunicateManager.openDeviceWithSetpin(identifier,pin,
				cbImp, mode);
		if (iret == 0) {
			DebugHelper.fwh("openDeviceWithPin true");
			sendConnectStateBroadcast(true);
			return true;
		} else {
			DebugHelper.fwh("openDeviceWithPin false");
			return false;
		}
	}

	public boolean printSlip(String identifier, byte[] slip) {
		DebugHelper.fwh("printSlip");
		// Printing uses a Bluetooth manager of its own, independent of the open connection.
		if (!isReady("printSlip"))
			return false;
		CommunicationManagerBase mPrintManager = CommunicationManagerBase
				.getInstance(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH, context);
		// Returns false with no Context or no manager; otherwise it returns true only when printer
		// returns 0.
		if (mPrintManager == null)
			return false;
		int iret = mPrintManager.printer(identifier, slip);
		return iret == 0;
	}

	/**
	 * @param callback
	 *            搜索结果的回调
	 * @param isAudioSearch
	 *            是否为扫描音频模式.
	 * @param onOff
	 *            启动或关闭搜索
	 * @param timeout
	 *            搜索超时时间
	 * @param context
	 *            Context
	 * */
	public void searchDevices(
			CommunicationManagerBase.DeviceSearchListener callback,
			boolean isAudioSearch, boolean onOff, long timeout, Context context) {
		// Static passthrough that uses the Context given here, not this instance's.
		CommunicationManagerBase.searchDevices(callback, isAudioSearch, onOff,
				timeout, context);
	}

	/**
	 * 发送数据到设备
	 * 
	 * @param data
	 * @param timeout
	 *            秒
	 */
	public boolean sendData(byte[] data, int timeout) {
		if (!isReady("sendData "))// 防止context为null而造成的异常
			return false;
		DebugHelper.fwh("sendData timeout = " + timeout);
		if (mCommunicateManager == null)
			return false;
		// The exchange API takes a List of Byte, so the array is boxed one element at a time.
		List<Byte> boxedData = new ArrayList<Byte>();
		for(int i=0;i< data.length;i++)
		{
			boxedData.add(data[i]);
		}
		// The timeout is stored on cbImp before the exchange, and startTimer runs only after the
		// exchange is accepted, so a rejected send starts no timer. The manager gets the same
		// timeout in milliseconds; for example, 60 seconds becomes 60000.
		cbImp.setWaitTimeout(timeout);
		int iret = mCommunicateManager.exchangeData(boxedData, timeout * 1000, cbImp);
		if (iret == 0) {
			cbImp.startTimer();
			return true;
		} else
			return false;
	}

	/**
	 * 停止搜索,也就是cancel扫描.
	 */
	public void stopSearching() {
		CommunicationManagerBase.stopSearchDevices();

	}

	/**
	 * @param firwarePath
	 *            升级固件的路径
	 * @param callback
	 *            升级固件的回调函数
	 */
	public void updateFirmware(String firwarePath, DownloadCallback callback) {
		// Reports -1 through the callback here and when no Bluetooth manager is available, so the
		// caller hears back on both failures; the callback must be non-null.
		if (!isReady("updateFirmware")) {
			callback.onDownloadError(-1);
			return;
		}
		CommunicationManagerBase mDevComMgr = CommunicationManagerBase
				.getInstance(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH,
						context.getApplicationContext());
		if (mDevComMgr == null) {
			callback.onDownloadError(-1);
			return;
		}
		mDevComMgr.downLoad(firwarePath, callback);
	}
}
