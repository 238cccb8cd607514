/*
 * Drives exposure tracking for one RecyclerView. A RecyclerExposureTracker created on binding
 * collects visible items and calls back here, the items go into the processor's buffer, and page
 * invisibility or an auto-upload pause sends them. Collection starts on data changes and page
 * visibility, and also on resume when auto collecting is on.
 */
package com.dortemex.android.lib.track.exposure;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * <p>RecyclerView曝光事件辅助类</p>
 */
public class RVExposureHelper extends ExposureHelper implements ExposureDataListener {
    private static final String TAG4 = RVExposureHelper.class.getSimpleName();

    //曝光收集器
    private ExposureCollector collector;

    RVExposureHelper(Context context) {
        super(context);
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        // Each call builds a new collector, so binding again replaces the previous one.
        this.collector = new RecyclerExposureTracker();
        collector.bindRecyclerView(recyclerView, this);
    }

    @Override
    public void onDataChange() {
        Log.d(TAG4, " onDataChange ");
        // collector is null until bindRecyclerView is called. Before that, this method,
        // onPageVisible and onResume with auto collecting do nothing.
        if (collector != null) {
            collector.startCollecting("onDataChange");
        }
    }

    @Override
    public void onExposureCollectEnd(List<ExposureItemEntity> exposureItemList) {
        Log.d(TAG4, "onExposureCollectEnd :" + exposureItemList.size());
        //收集结束后，交给上报处理类缓存
        if (exposureDataProcessor != null) {
            // Items that arrive before a processor is set are dropped, not kept for later.
            exposureDataProcessor.putExposureItemEntityList(exposureItemList);
        }
    }

    @Override
    public void onPageInvisible() {
        Log.d(TAG4, " onPageInvisible ");
        //当页面不可见时，进行上报处理
        if (exposureDataProcessor != null) {
            // Uploads whenever the page is reported invisible, regardless of openAutoUpload.
            exposureDataProcessor.upload();
        }
    }

    @Override
    public void onPageVisible() {
        Log.d(TAG4, " onPageVisible ");
        //当页面可见时，进行 collecting
        if (collector != null) {
            // Collects regardless of openAutoCollecting, which only governs the onResume trigger.
            collector.startCollecting("onPageVisible");
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Log.d(TAG4, " onPause ");
        //在onPause状态下，自动上报为true且 exposureDataProcessor上报处理类不为空，则触发上报
        if (openAutoUpload && exposureDataProcessor != null) {
            exposureDataProcessor.upload();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Log.d(TAG4, " onResume ");
        // 在onResume状态下，自动收集为true，则触发收集
        if (openAutoCollecting && collector != null) {
            collector.startCollecting("onResume");
        }
    }

}
