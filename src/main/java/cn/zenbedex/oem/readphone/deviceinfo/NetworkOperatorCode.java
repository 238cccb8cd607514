/*
 * A PhoneValueSource that gives the network operator string reported by the held TelephonyManager,
 * reading it each time getValue is invoked.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class NetworkOperatorCode implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getNetworkOperator();
	}

	NetworkOperatorCode(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
