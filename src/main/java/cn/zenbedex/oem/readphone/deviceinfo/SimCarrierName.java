/*
 * A PhoneValueSource that returns the SIM operator name from the wrapped TelephonyManager, read
 * again whenever getValue is called.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class SimCarrierName implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getSimOperatorName();
	}

	SimCarrierName(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
