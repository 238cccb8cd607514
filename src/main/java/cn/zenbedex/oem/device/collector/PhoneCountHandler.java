/*
 * Adapts TelephonyManager.getPhoneCount to InvokeHandler, so invoke returns the count autoboxed as
 * an Integer.
 */
package cn.zenbedex.oem.device.collector;

import android.telephony.TelephonyManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class PhoneCountHandler implements InvokeHandler {
    private TelephonyManager telephonyManager;

    PhoneCountHandler(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object invoke() {
        // Throws NullPointerException if the handler was built with a null manager.
        return telephonyManager.getPhoneCount();
    }
}
