package com.dortemex.android.lib.widget.recyclerview;

/**
 * 列表间距的方向，用于 {@link SpaceItemDecoration}。
 */
public interface Decoration {
    /** 每项上方留间距，第一项除外 */
    int TOP = 1;
    /** 每项下方留间距，最后一项除外 */
    int BOTTOM = 2;
    /** 每项左侧留间距，第一项（网格时第一列）除外 */
    int LEFT = 3;
    /** 每项右侧留间距，最后一项（网格时最后一列）除外 */
    int RIGHT = 4;
    /** 每项上方都留间距，包括第一项 */
    int TOP_NEED_SPACE = 5;
    /** 每项下方都留间距，第一项上方也留间距 */
    int BOTTOM_NEED_TOP_SPACE = 6;
    /** 每项左侧都留间距，最后一项右侧也留间距 */
    int LEFT_NEED_RIGHT_SPACE = 7;
}
