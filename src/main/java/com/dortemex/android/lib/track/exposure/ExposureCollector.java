/*
 * Abstract base for collectors that watch a bound RecyclerView and report exposed items through an
 * ExposureDataListener.
 */
package com.dortemex.android.lib.track.exposure;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>曝光事件数据收集类</p>
 * <p>对外暴露方法: bindRecyclerView、startCollecting</p>
 */
public abstract class ExposureCollector {

    /**
     * 绑定的列表
     */
    protected RecyclerView recyclerView;

    /**
     * 列表类（RV/LV）的曝光实时监听回调
     */
    protected ExposureDataListener exposureListener;

    /**
     * 展示列表RV自动曝光实时监听
     *
     * @param recyclerView 具体列表类（RV）
     */
    public abstract void bindRecyclerView(RecyclerView recyclerView, ExposureDataListener exposureListener);

    /**
     * source names the trigger; RVExposureHelper passes onDataChange, onPageVisible or onResume.
     */
    public abstract void startCollecting(String source);

}
