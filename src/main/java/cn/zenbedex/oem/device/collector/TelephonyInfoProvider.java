package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class TelephonyInfoProvider implements Computation {
    private final Context context;
    private final TelephonyManager telephonyManager;

    private TelephonyInfoProvider(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    static TelephonyInfoProvider create(Context context, TelephonyManager telephonyManager) {
        return new TelephonyInfoProvider(context, telephonyManager);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectTelephony(this.context, this.telephonyManager);
    }
}
