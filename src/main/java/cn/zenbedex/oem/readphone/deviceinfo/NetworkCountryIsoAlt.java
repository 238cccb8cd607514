/*
 * A PhoneValueSource that returns the network country ISO code, read fresh from the held
 * TelephonyManager each time getValue runs.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class NetworkCountryIsoAlt implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getNetworkCountryIso();
	}

	NetworkCountryIsoAlt(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
