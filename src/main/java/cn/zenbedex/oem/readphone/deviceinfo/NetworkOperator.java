/*
 * A PhoneValueSource that returns the current network operator string from the wrapped
 * TelephonyManager, queried anew on every getValue call.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class NetworkOperator implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getNetworkOperator();
	}

	NetworkOperator(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
