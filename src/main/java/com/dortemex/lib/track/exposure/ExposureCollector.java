/*
 * Base for RecyclerView collectors. bindRecyclerView must fill recyclerView and collectListener
 * before startCollecting runs, since subclasses read both fields during a pass and report its
 * results to the listener.
 */
package com.dortemex.lib.track.exposure;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 内部的Collect框架实现
 */
public abstract class ExposureCollector {
    protected ExposureCollectListener collectListener; //内部回调

    protected RecyclerView recyclerView;

    /**
     * 绑定RecyclerView和收集回调
     *
     * @param recyclerView
     * @param listener
     */
    public abstract void bindRecyclerView(RecyclerView recyclerView, ExposureCollectListener listener);

    /**
     * 开始收集
     *
     * @param sceneWhich
     */
    public abstract void startCollecting(String sceneWhich);

}
