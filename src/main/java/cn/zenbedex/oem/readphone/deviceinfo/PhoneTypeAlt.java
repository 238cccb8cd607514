/*
 * A PhoneValueSource that gives the phone type constant from the held TelephonyManager, queried
 * anew on each getValue call.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class PhoneTypeAlt implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getPhoneType();
	}

	PhoneTypeAlt(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
