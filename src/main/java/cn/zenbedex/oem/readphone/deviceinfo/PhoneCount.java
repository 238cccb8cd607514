/*
 * A PhoneValueSource that returns TelephonyManager.getPhoneCount, the number of phones the device
 * reports, read on each getValue call.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

public class PhoneCount implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	PhoneCount(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}

	@Override
	public final Object getValue() {
		return this.telephonyManager.getPhoneCount();
	}
}
