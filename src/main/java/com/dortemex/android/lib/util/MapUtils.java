package com.dortemex.android.lib.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Map helpers for request parameters.
 */
public class MapUtils {

    /**
     * Drops the entries whose value is null, in place, so they are not sent. A null map is left as
     * it is.
     */
    public static void removeNullEntry(Map<?, ?> map) {
        if (map == null) {
            return;
        }
        Iterator<? extends Map.Entry<?, ?>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == null) {
                iterator.remove();
            }
        }
    }
}
