/*
 * A PhoneValueSource that returns the network operator's display name, read from the wrapped
 * TelephonyManager every time getValue runs.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class NetworkOperatorName implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getNetworkOperatorName();
	}

	NetworkOperatorName(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
