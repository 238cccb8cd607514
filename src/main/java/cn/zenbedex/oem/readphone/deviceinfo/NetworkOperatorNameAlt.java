/*
 * A PhoneValueSource that gives the registered network operator name, queried from the held
 * TelephonyManager on each getValue call.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class NetworkOperatorNameAlt implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getNetworkOperatorName();
	}

	NetworkOperatorNameAlt(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
