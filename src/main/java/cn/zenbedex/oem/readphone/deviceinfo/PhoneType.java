/*
 * A PhoneValueSource that returns the TelephonyManager phone type constant as a boxed int, read
 * fresh every time getValue runs.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class PhoneType implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	PhoneType(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object getValue() {
        return this.telephonyManager.getPhoneType();
    }
}
