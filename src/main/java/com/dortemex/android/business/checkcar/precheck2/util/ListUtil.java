/*
 * Static helpers that compare two lists by content and convert lists to and from JSON with Gson.
 */
package com.dortemex.android.business.checkcar.precheck2.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListUtil {

    /**
     * Treats null and an empty list as equal, then requires equal sizes and containment in both
     * directions, so element order is ignored: [1,2] equals [2,1], while null against [1] gives
     * false.
     */
    public static <E> boolean isListEqual(List<E> l1, List<E> l2) {

        if (l1 == l2)
            return true;

        if (l1 == null && l2 != null && l2.size() == 0)
            return true;

        if (l2 == null && l1 != null && l1.size() == 0)
            return true;

        if (l1 == null || l2 == null)
            return false;

        if (l1.size() != l2.size())
            return false;

        boolean result = l1.containsAll(l2) && l2.containsAll(l1);

        return result;

    }

    /**
     * 将json字符串转化成 List<T>
     */
    public static <T> List<T> jsonToList(String jsonStr) {
        return new Gson().fromJson(jsonStr, new TypeToken<List<T>>() {
        }.getType());
    }

    /**
     * 将List<T>转换为json格式的字符串返回
     */
    public static <T> String listToJson(List<T> list) {
        return new Gson().toJson(list);
    }

}
