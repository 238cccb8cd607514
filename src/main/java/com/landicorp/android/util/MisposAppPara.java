/*
 * Keeps app configuration as key/value strings in one shared SyncedSettings store, which init
 * creates once per singleton. Every setValue and removeValue is followed by sync(). Until init has
 * run, getters return "" or the caller's default. The M35 device fields, transaction step,
 * broadcast name and random value are all kept as plain strings under fixed keys.
 */
package com.landicorp.android.util;

import android.content.Context;

import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;

public class MisposAppPara {
	private static MisposAppPara instance = new MisposAppPara();
	
	public static MisposAppPara getInstance() {
		return instance;
	}
	
	public SyncedSettings appSettings = null;
	
	public void init(Context ctx) {
		// Later calls do nothing once appSettings is set. Defaults are written only when
		// "first.flag" is missing from the store, which happens on its first use.
		if (appSettings == null) {
			appSettings = new SyncedSettings(ctx, "misposappconfigpara.dat");
			String flag = appSettings.getValue("first.flag");
			if (flag == null) {
				appSettings.setValue("first.flag", "false");
				setValue(SOKET_IP, "127.0.0.1");
				setValue(SOKET_PORT, "8888");
				setValue(SOKET_CONNECTTIME, "30");
				setValue(SOKET_RECIVETIME, "30");
				setBroadcastActionName("AIDLServiceBroadcast");
				appSettings.sync();
			}
		}
	}
	
	public String getValue(String key) {
		String val = "";
		if (appSettings != null) {
			val = appSettings.getValue(key);
		}
		// A missing key and an uninitialized store both yield "" rather than null.
		return val != null ? val : ""; 
	}
	
	public String getValue(String key, String defVal) {
		String val = "";
		if (appSettings != null) {
			val = appSettings.getValue(key);
		}
		// An empty stored value also falls back to defVal, so "" cannot be read back through this
		// getter.
		return val != null && val.length()>0 ? val : defVal;
	}
	
	public void setValue(String key, String value) {
		if (appSettings != null) {
			appSettings.setValue(key, value);
			appSettings.sync();
		}
	}
	
	public void removeValue(String key) {
		if (appSettings != null) {
			appSettings.remove(key);
			appSettings.sync();
		}
	}
	
	public static String SOKET_IP = "SOKET_IP";
	public static String SOKET_PORT = "SOKET_PORT";
	public static String SOKET_CONNECTTIME = "SOKET_CONNECTTIME";
	public static String SOKET_RECIVETIME = "SOKET_RECIVETIME";
	public DeviceInfo getM35DeviceInfo() {
		String name = getValue("M35device.name");
		String identifier = getValue("M35device.identifier");
		String chantype = getValue("M35device.channel");
		// All three fields must be non-empty. valueOf throws IllegalArgumentException if the
		// stored channel text is not an enum constant name.
		if (name != null && identifier != null && chantype != null
				&& name.length()>0 && identifier.length()>0 && chantype.length()>0) {
			DeviceInfo info = new DeviceInfo();
			info.setName(name);
			info.setIdentifier(identifier);
			info.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.valueOf(chantype));
			return info;
		}
		return null;
	}
	
	public void saveM35DeviceInfo(DeviceInfo info) {
		// Only Bluetooth devices are saved. A null info or any other channel leaves the stored
		// values untouched.
		if (info != null && info.getDevChannel() == CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH) {
			setValue("M35device.name", info.getName());
			setValue("M35device.identifier", info.getIdentifier());
			setValue("M35device.channel", info.getDevChannel().name());
		}
	}
	
	
	public void removeM35DeviceInfo() {
		removeValue("M35device.name");
		removeValue("M35device.identifier");
		removeValue("M35device.channel");
	}
	
	
	
	//ms交易步骤
	public int getTransStep() {
		// A missing value gives 0. A non-numeric stored value makes parseInt throw
		// NumberFormatException.
		return getValue("TRANSSTEP").length()<=0?0:Integer.parseInt(getValue("TRANSSTEP")) ;
	} 
	
	public String getBroadcastActionName() {
		return getValue("BroadcastName");
	}
	
	public void setBroadcastActionName(String name) {
		setValue("BroadcastName", name);
	}
	
	public String getRandom() {
		return getValue("RANDEM");
	} 
	
}
