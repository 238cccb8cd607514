/*
 * A PhoneValueSource that reports the TelephonyManager network type as a boxed Integer, with 0
 * when the query cannot be made.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class NetworkType implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	NetworkType(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object getValue() {
        int networkType=0;
        // Any Throwable from getNetworkType is swallowed here, so getValue never propagates a
        // failure.
        try{
            networkType=this.telephonyManager.getNetworkType();
        }catch(Throwable ignored){
            // falls back to 0
        }
        return networkType;
    }
}
