/*
 * Ranks states as 1, 2 and 3, where the lowest number is the top tier: benchmark, then excellent,
 * then keep going.
 */
package com.dortemex.android.business.homepage.constant;

public class StateTypes {

    // 状态
    public static final int TYPE_FIRST = 1; // 标杆

    public static final int TYPE_SECOND = 2; // 优秀

    public static final int TYPE_THIRD = 3; // 加油
}
