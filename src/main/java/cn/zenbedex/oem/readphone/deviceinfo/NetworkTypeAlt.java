/*
 * A PhoneValueSource that returns the TelephonyManager network type through a private helper,
 * boxed as an Integer.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.readphone.deviceinfo.TelephonyCollector.PhoneValueSource;

final class NetworkTypeAlt implements PhoneValueSource {
	private TelephonyManager telephonyManager;

	NetworkTypeAlt(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object getValue() {
        return this.readNetworkType();
    }

    /**
     * Starts from 0 and keeps it when getNetworkType throws anything, so callers get 0 rather than
     * an exception.
     */
    private Integer readNetworkType() {
        int networkType=0;
        try{
            networkType=this.telephonyManager.getNetworkType();
        }catch(Throwable ignored){
            // falls back to 0
        }
        return networkType;
    }
}
