package com.dortemex.android.lib.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 类型转换
 */
public class CastUtil {

    private CastUtil() {
    }

    /**
     * 把未知类型的对象（如 Intent extra 里的列表）转成 ArrayList&lt;T&gt;：
     * 只保留其中类型为 clazz 的元素；obj 不是集合时返回空列表
     */
    public static <T> ArrayList<T> castList(Object obj, Class<T> clazz) {
        ArrayList<T> result = new ArrayList<>();
        if (obj instanceof Collection) {
            for (Object item : (Collection<?>) obj) {
                if (clazz.isInstance(item)) {
                    result.add(clazz.cast(item));
                }
            }
        }
        return result;
    }
}
