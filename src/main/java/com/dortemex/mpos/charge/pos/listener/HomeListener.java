package com.dortemex.mpos.charge.pos.listener;

import android.content.Context;

import com.dortemex.android.lib.util.android.HomeKeyWatcher;

/**
 * Watches for the Home key while a POS signature screen is open; the watching itself is
 * {@link HomeKeyWatcher}'s, under the listener name these screens use.
 */
public class HomeListener extends HomeKeyWatcher {

    public interface OnHomeBtnPressLitener extends OnHomeBtnPressListener {
    }

    public HomeListener(Context context) {
        super(context);
    }
}
