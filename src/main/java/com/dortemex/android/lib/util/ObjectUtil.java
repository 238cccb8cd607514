package com.dortemex.android.lib.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Null and emptiness checks shared by the business modules.
 */
public class ObjectUtil {

    public static <T> boolean checkNotNull(T var) {
        return !checkNull(var);
    }

    /**
     * null, an empty string, the text "null", an empty List and an empty Map all count as empty.
     */
    public static <T> boolean checkNull(T var) {
        if (var == null) {
            return true;
        }
        if (var instanceof String) {
            String text = (String) var;
            return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text);
        }
        if (var instanceof List) {
            return ((List<?>) var).isEmpty();
        }
        return var instanceof Map && ((Map<?, ?>) var).isEmpty();
    }

    /**
     * The item at position, or null when the list is empty or too short.
     */
    public static <T> T getListPosition(List<T> list, int position) {
        return checkNotNull(list) && position >= 0 && list.size() > position ? list.get(position) : null;
    }
}
