/*
 * Returns a mode value chosen by the stored mode number. A mode of 121 asks DeviceUtils for the
 * mode from the context, 308 asks for the default mode, and any other number yields an empty
 * string. The private constructor sets the field once.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.params.config.Collector;

final class ModeCollector implements Collector {
    private int mode;
    private final Context context;

    // The requested mode is ignored; instances always use mode 121.
    static ModeCollector create(Context context, int mode) {
        return new ModeCollector(context, 121);
    }

    private ModeCollector(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final Object collect() throws Throwable {
        return mode == 121 ? DeviceUtils.getModeFromContext(context) : (mode == 308 ? DeviceUtils.getDefaultMode() : "");
    }
}
