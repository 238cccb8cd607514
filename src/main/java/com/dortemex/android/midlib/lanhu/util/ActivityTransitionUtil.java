package com.dortemex.android.midlib.lanhu.util;

import com.dortemex.android.lib.util.android.UiHelper;

/**
 * The page transition helpers (finishTransparent …) under the name some older screens use; they
 * are {@link UiHelper}'s.
 */
public class ActivityTransitionUtil extends UiHelper {

    private ActivityTransitionUtil() {
    }
}
