/*
 * A PhoneValueSource whose getValue reads the network country ISO code from the wrapped
 * TelephonyManager on each call, not at construction.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class NetworkCountryIso implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	@Override
	public final Object getValue() {
		return this.telephonyManager.getNetworkCountryIso();
	}

	NetworkCountryIso(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}
}
