package com.scwang.smartrefresh.layout.a;

/**
 * 尾巴接口
 */
public interface d extends f {
    /**
     * 上拉距离改变事件
     * @param percent 上拉的百分比
     * @param offset 上拉的偏移量
     * @param footerHeight Footer标准高度
     * @param extendHeight Footer拖动高度
     */
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    /**
     * 上拉释放事件
     * @param percent 上拉的百分比
     * @param offset 上拉的偏移量
     * @param footerHeight Footer标准高度
     * @param extendHeight Footer拖动高度
     */
    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /**
     * 加载完成时的动画事件
     * @param refreshLayout 刷新布局
     * @param footerHeight Footer标准高度
     * @param extendHeight Footer拖动高度
     */
    void onLoadmoreReleased(h refreshLayout, int footerHeight, int extendHeight);

    /**
     * 当加载数据完成的时候是否还有更多数据
     * @param noMoreData 是否有更多数据？ true 代表已经没有过多的数据
     * @return 是否处理成功
     */
    boolean setLoadmoreFinished(boolean noMoreData);
}
