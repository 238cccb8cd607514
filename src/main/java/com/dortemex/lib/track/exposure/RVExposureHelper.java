/*
 * Connects one RecyclerView collector to the data processor. Collection passes start on data
 * change, on page visible, and on resume when auto collecting is on. Each finished pass is handed
 * to the processor. Uploads happen when the page becomes invisible, and on pause when auto upload
 * is on. The helper is the collector's own listener, so results flow back through
 * onExposureCollectEnd.
 */
package com.dortemex.lib.track.exposure;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The collect paths do nothing until bindRecyclerView has made the collector.
 */
public class RVExposureHelper extends ExposureHelper implements ExposureCollectListener {
    private static final String TAG = "RVExposureHelper";

    private ExposureCollector collector;

    RVExposureHelper(Context context) {
        super(context);
    }

    /**
     * 初始化Collector
     *
     * @param recyclerView
     */
    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        // Each call builds a fresh collector and replaces the field. An earlier collector's scroll
        // listener stays registered on its RecyclerView and still reports here.
        collector = new RecyclerViewExposureCollector();
        collector.bindRecyclerView(recyclerView, this);
    }

    @Override
    public void onDataChange() {
        Log.d(TAG, " onDataChange ");
        if (collector != null) {
            collector.startCollecting(RecyclerViewExposureCollector.SCENE_DATA_CHANGE);
        }
    }

    @Override
    public void onExposureCollectEnd(List<ExposureItemEntity> itemEntityList) {
        Log.d(TAG, "onExposureCollectEnd :" + itemEntityList.size());
        // A pass that finishes before a processor is set is dropped.
        if (exposureDataProcessor != null) {
            //收集完成处理
            exposureDataProcessor.putExposureItemEntityList(itemEntityList);
        }
    }

    @Override
    public void onPageInvisible() {
        Log.d(TAG, " onPageInvisible ");
        // Uploads whatever openAutoUpload says, unlike onPause.
        if (exposureDataProcessor != null) {
            //隐藏,上传一次
            exposureDataProcessor.upload();
        }
    }

    @Override
    public void onPageVisible() {
        Log.d(TAG, " onPageVisible ");
        if (collector != null) {
            collector.startCollecting(RecyclerViewExposureCollector.SCENE_PAGE_VISIBLE);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Log.d(TAG, " onPause ");
        if (openAutoUpload && exposureDataProcessor != null) {
            exposureDataProcessor.upload();
        }

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Log.d(TAG, " onResume ");
        if (openAutoCollecting && collector != null) {
            collector.startCollecting(RecyclerViewExposureCollector.SCENE_RESUME);
        }

    }
}
