/*
 * Builder for RecyclerView exposure tracking. It creates an RVExposureHelper in its constructor,
 * so the inherited setters can forward to it straight away, and returns that helper from
 * buildRecyclerViewExposureHelper.
 */
package com.dortemex.android.lib.track.exposure;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>RecyclerView曝光事件Builder构造器</p>
 */
public class RecyclerExposureBuilder extends ExposureBuilder {
    private static final String TAG = "i";

    /**
     * 在构造时，直接创建对应的ExposureHelper
     *
     * @param context context
     */
    public RecyclerExposureBuilder(@NonNull Context context) {
        super(context);
        this.exposureHelper = new RVExposureHelper(context);
    }

    /**
     * 结合exposureHelper中的方法
     *
     * @param recyclerView 具体列表自动实时监听（例如：RV/LV）
     * @return RecyclerExposureBuilder 返回类, 用于链式调用, 参考Dialog Builder
     */
    @Override
    public RecyclerExposureBuilder setRecyclerView(RecyclerView recyclerView) {
        exposureHelper.bindRecyclerView(recyclerView);
        return this;
    }

    @Override
    public RVExposureHelper buildRecyclerViewExposureHelper() {
        // The cast holds while exposureHelper keeps the RVExposureHelper set in the constructor.
        return (RVExposureHelper) exposureHelper;
    }

}
