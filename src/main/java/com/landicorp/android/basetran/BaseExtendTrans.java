/*
 * Wraps one BaseTrans held in a static field and forwards device and transaction-setup calls to
 * it. Because every constructor replaces that static field, the most recently built instance
 * decides which BaseTrans all instances and subclasses use. PIN-based opening and stopping a
 * search go to the DeviceManager singleton instead of to baseTrans. Device search is static on
 * BaseTrans, so it does not touch the instance field either.
 */
package com.landicorp.android.basetran;

import android.content.Context;

import com.landicorp.android.m35class.TransType;
import com.landicorp.android.mispos.DeviceManager;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

/**
 * 交易服务类
 * 使用时先调用【init】初始化一次，然后寻找蓝牙设备，设备连接成功后发起交易
 */
public class BaseExtendTrans {
	/**
	 * Shared by every instance and subclass; each constructor overwrites it, so an earlier
	 * instance silently switches to the newer BaseTrans.
	 */
	protected static BaseTrans baseTrans = null;

	public BaseExtendTrans() {
		baseTrans = new BaseTrans(null);
	}

	public BaseExtendTrans(TransType transType) {
		baseTrans = new BaseTrans(transType);
	}
	
	public void breakOpenProcess() {
		baseTrans.breakOpenProcess();
	}

	/**
	 * 关闭设备连接
	 * @return
	 */
	public boolean closeDevice() {
		baseTrans.closeDevice();
		// Returns true whatever baseTrans.closeDevice did, so callers cannot detect a failed close
		// here.
		return true;
	}
	/**
	 * 【首先调用】application初始化时调用
	 */
	public void init(Context context) {
		baseTrans.init(context);
	}

	/**
	 * 检查设备是否连接正常
	 * 
	 * @return
	 */
	public boolean isConnected() {
		return baseTrans.isConnected();
	}

	/**
	 * 连接蓝牙设备
	 * 
	 * @param deviceName
	 * @return
	 */
	public boolean openDevice(String deviceName) {
		return baseTrans.openDevice(deviceName);
	}

	/**
	 * 密码连接蓝牙设备，pin-码
	 */
	public boolean openDeviceWithPin(String deviceName ,String pin) {
		return DeviceManager.getInstance().openDeviceWithPin(deviceName, pin);
	}

	/**
	 * 连接M15设备
	 * 
	 * @param dev
	 * @return
	 */
	public boolean openM15Device(String dev) {
		// A null name falls back to the no-argument openM15Device(); any other name takes the same
		// path as openDevice.
		if (dev == null)
			return baseTrans.openM15Device();
		else
			return baseTrans.openDevice(dev);
	}

	/**
	 * 搜索设备
	 * 
	 * @param deviceSearchListener
	 * @param timeout
	 */
	public void searchDevices(CommunicationManagerBase.DeviceSearchListener deviceSearchListener,
			long timeout) {
		BaseTrans.searchDevices(deviceSearchListener,
				timeout);
	}

	/**
	 * 设置商户名
	 * 
	 * @param appName
	 */
	public void setAppName(byte[] appName) {
		baseTrans.setAppName(appName);
	}

	/**
	 * 设置后台通讯接口
	 */
	public void setCommnucation(BaseTrans.Commnunication commnunication) {
		baseTrans.setCommnucation(commnunication);
	}
	
	public void setNewCommnucation(BaseTrans.NewCommnunication newCommnunication) {
		baseTrans.setNewCommnucation(newCommnunication);
	}
	/**
	 * 设置会话ID ,用于 事务组 保存后续使用
	 */
	public void setSessionId(String sessionId) {
		// Written directly into the shared BaseTrans, so it applies to whatever later calls read
		// sessionId.
		baseTrans.sessionId = sessionId;
	}

	/**
	 * 停止搜索设置
	 */
	public void stopSearching() {
		DeviceManager.getInstance().stopSearching();
	}

}
