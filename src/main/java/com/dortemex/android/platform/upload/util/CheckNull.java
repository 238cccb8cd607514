package com.dortemex.android.platform.upload.util;

import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 判空
 */
public class CheckNull {

    private CheckNull() {
    }

    /**
     * null, an empty or "null" text, an empty List and an empty Map count as empty.
     */
    public static <T> boolean checkNull(T var) {
        return ObjectUtil.checkNull(var);
    }
}
