/*
 * Lists the result codes for widening the check-in circle when a meeting starts and shrinking it
 * back when the meeting ends. Each of four outcomes has one code for each direction: success,
 * position outside the check-in range, no location permission, and a failed location lookup. The
 * eight strings therefore come in expand and roll_up pairs.
 */
package com.dortemex.android.business.homepage.constant;

public class ExpandStateCodes {
    /**
     * 开会扩圈-成功
     */
    public static final String SUCCESS_EXPAND = "success_expand";

    /**
     * 会议结束缩圈-成功
     */
    public static final String SUCCESS_ROLL_UP = "success_roll_up";

    /**
     * 开会扩圈-不在打卡范围内
     */
    public static final String POSITION_NOT_MATCH_EXPAND = "position_not_match_expand";

    /**
     * 会议结束缩圈-不在打卡范围内
     */
    public static final String POSITION_NOT_MATCH_ROLL_UP = "position_not_match_roll_up";

    /**
     * 开会扩圈-无定位权限
     */
    public static final String NOT_LOCATION_PERMISSIONS_EXPAND = "not_location_permissions_expand";

    /**
     * 会议结束缩圈-无定位权限
     */
    public static final String NOT_LOCATION_PERMISSIONS_ROLL_UP = "not_location_permissions_roll_up";

    /**
     * 开会扩圈-定位失败
     */
    public static final String GET_POSITION_FAIL_EXPAND = "get_position_fail_expand";

    /**
     * 会议结束缩圈-定位失败
     */
    public static final String GET_POSITION_FAIL_ROLL_UP = "get_position_fail_roll_up";
}
