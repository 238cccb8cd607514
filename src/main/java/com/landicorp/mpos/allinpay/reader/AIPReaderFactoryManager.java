/*
 * Selects a reader factory by device model and discovers nearby readers. getFactory replaces the
 * shared current factory on every call, and getCurrentFactory returns whatever was chosen last, or
 * null before any call. Each nested factory lazily keeps its own static reader, so switching
 * models switches which cached reader is handed out.
 */
package com.landicorp.mpos.allinpay.reader;

import android.content.Context;

import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;

/**
 * 刷卡头工厂类，按设备型号区分。
 */
public class AIPReaderFactoryManager {

	/**
	 * Written only by getFactory, which stores a new factory object on each call; the cached
	 * readers live in the factory classes' own static fields.
	 */
	private static SignletonFactory instance;

	/**
	 * 获取一个对应的工厂
	 * @param model 设备型号
	 * @return 对应的工厂
	 */
	public static SignletonFactory getFactory(String model){
		// Example: "M35" or "XM36A" select the Landi factory, and any other model selects the
		// NewLand one. A null model throws NullPointerException from contains.
		if(model.contains("M35") || model.contains("M36")){
			instance = new LandiSingletonFactory();
		}else{
			instance = new NewLandSingletonFactory();
		}

		return instance;
	}

	/**
	 * 获取当前的工厂对象
	 * @return 当前的工厂
	 */
	public static SignletonFactory getCurrentFactory(){
		return instance;
	}



	private static class NewLandSingletonFactory implements SignletonFactory{

		private static AIPReaderInterface instance;

		/**
		 * Creates the reader on the first call and reuses it afterwards. If construction throws,
		 * the trace is printed, null is returned, and the next call tries again.
		 */
		@Override
		public AIPReaderInterface getAIPReaderInstance() {
			// 如果instance为null，则创建AIPReader的实例
			if (instance == null) {
				try {
					instance = new AIPReader();
				} catch (Exception e) {
					e.printStackTrace();
					instance = null;
				}
			}
			return instance;
		}
	}

	private static class LandiSingletonFactory implements SignletonFactory{

		private static AIPReaderInterface instance;

		/**
		 * Works like the NewLand factory but has a separate static cache, so each factory hands
		 * out its own AIPReader object.
		 */
		@Override
		public AIPReaderInterface getAIPReaderInstance() {
			// 如果instance为null，则创建AIPReader的实例
			if (instance == null) {
				try {
					instance = new AIPReader();
				} catch (Exception e) {
					e.printStackTrace();
					instance = null;
				}
			}
			return instance;
		}
	}

	public interface SignletonFactory{
		AIPReaderInterface getAIPReaderInstance();
	}

	/**
	 * 搜索刷卡头
	 * @param maxTime 最大搜索时间
	 * @param context 当前上下文
	 * @param searchListener 回调，接收搜索到的设备和搜索完成的通知
	 */
	public static void searchDevice(int maxTime, Context context, final DeviceSearchListener searchListener){
		CommunicationManagerBase.searchDevices(new CommunicationManagerBase.DeviceSearchListener() {
			@Override
			public void discoverComplete() {
				searchListener.discoverComplete();
			}

			@Override
			public void discoverOneDevice(DeviceInfo device) {
				AIPDeviceInfo aipDeviceInfo = new AIPDeviceInfo();
				// Only AUDIOJACK keeps its channel; every other channel is reported as BLUETOOTH.
				if(device.getDevChannel() == CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK){
					aipDeviceInfo.setDevChannel(AIPDeviceInfo.DeviceCommunicationChannel.AUDIOJACK);
				}else{
					aipDeviceInfo.setDevChannel(AIPDeviceInfo.DeviceCommunicationChannel.BLUETOOTH);
				}
				aipDeviceInfo.setName(device.getName());
				aipDeviceInfo.setIdentifier(device.getIdentifier());

				searchListener.discoverOneDevice(aipDeviceInfo);
			}
		},false,true, maxTime,context);
	}

	//回调接口
	public interface DeviceSearchListener{
		/**
		 * 搜索到一个刷卡头
		 * @param model 搜索到的刷卡头明细
		 */
		void discoverOneDevice(AIPDeviceInfo model);

		/**
		 *  搜索完毕
		 */
		void discoverComplete();
	}
}
