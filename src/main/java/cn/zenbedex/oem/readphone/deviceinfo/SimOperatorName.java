/*
 * A PhoneValueSource that gives the SIM operator name reported by the held TelephonyManager,
 * queried every time getValue runs.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class SimOperatorName implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getSimOperatorName();
	}

	SimOperatorName(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
