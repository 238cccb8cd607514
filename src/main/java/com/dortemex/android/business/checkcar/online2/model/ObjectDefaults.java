/*
 * Supplies a null fallback helper whose default must itself be non-null, failing fast with
 * NullPointerException otherwise.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.util.Objects;

public final class ObjectDefaults {

    /**
     * 变量为空时返回默认值（默认值不能为空）
     */
    public static Object defaultIfNull(final Object object, final Object defaultObj) {
        Object obj = object != null ? object : Objects.requireNonNull(defaultObj, "defaultObj");
        return obj;
    }

}
