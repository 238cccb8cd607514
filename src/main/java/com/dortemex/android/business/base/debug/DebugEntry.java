/*
 * Adds a debug-panel entry to the Doraemon kit, showing the launcher icon and the app name string;
 * a click routes through ARouter to the debug tools page at /debug/index, and app init does
 * nothing.
 */
package com.dortemex.android.business.base.debug;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.base.R;

import doraemonkit.DoraemonEntry;

public class DebugEntry extends DoraemonEntry {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.tuhu_app_name;
    }

    @Override
    public void onClick(@Nullable Context context) {
        ARouter.getInstance()
                .build("/debug/index")
                .navigation();
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }
}
