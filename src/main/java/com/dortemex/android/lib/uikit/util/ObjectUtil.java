/*
 * Provides an emptiness test shared by the UI kit, plus bounds-checked list access built on it.
 */
package com.dortemex.android.lib.uikit.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class ObjectUtil {
    public static <T> boolean checkNotNull(T var) {
        return !checkNull(var);
    }

    /**
     * null、空字符串、"null"、空List和空Map均视为空
     */
    public static <T> boolean checkNull(T var) {
        if (var == null) {
            return true;
        } else if (var instanceof String) {
            String vars= (String) var;
            // Lower-cases first, so "NULL" and "Null" count as empty as well.
            return TextUtils.isEmpty(vars)|| TextUtils.equals("null",vars.toLowerCase());
        } else {
            if (var instanceof List) {
                return ((List)var).size()==0;
            } else {
                // Any other non-null object, such as a Set or an array, is never considered empty.
                return var instanceof Map&&((Map)var).size()==0;
            }
        }
    }

    public static <T> T getListPosition(List<T> list, int position) {
        // Returns null for a null or empty list or for a position at or past the size.
        return checkNotNull(list) && list.size() > position ? list.get(position) : null;
    }
}
