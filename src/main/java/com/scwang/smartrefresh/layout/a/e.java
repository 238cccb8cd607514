package com.scwang.smartrefresh.layout.a;

/**
 * 头部接口
 */
public interface e extends f {
    /**
     * 下拉距离改变事件
     * @param percent 下拉的百分比
     * @param offset 下拉的偏移量
     * @param headerHeight Header标准高度
     * @param extendHeight Header拖动高度
     */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /**
     * 下拉释放事件
     * @param percent 下拉的百分比
     * @param offset 下拉的偏移量
     * @param headerHeight Header标准高度
     * @param extendHeight Header拖动高度
     */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /**
     * 释放时事件后的刷新动画
     * @param refreshLayout 刷新布局
     * @param headerHeight Header标准高度
     * @param extendHeight Header拖动高度
     */
    void onRefreshReleased(h refreshLayout, int headerHeight, int extendHeight);
}
