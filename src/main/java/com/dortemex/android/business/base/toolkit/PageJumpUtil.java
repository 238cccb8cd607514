package com.dortemex.android.business.base.toolkit;

import android.app.Activity;

/**
 * Older name for page jumps; the jumps themselves live in {@link JumpHelper}.
 */
public class PageJumpUtil {

    public static void jumpHelpH5Activity(Activity context, String from) {
        JumpHelper.jumpHelpH5Activity(context, from);
    }
}
