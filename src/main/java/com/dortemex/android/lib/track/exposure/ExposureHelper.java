/*
 * Base for helpers that connect a list to an ExposureDataProcessor and tie collection and upload
 * to the hosting activity's lifecycle. ExposureBuilder pushes the processor and the two auto flags
 * in through the setters. Subclasses bind the RecyclerView and override only the lifecycle
 * callbacks they react to.
 */
package com.dortemex.android.lib.track.exposure;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>曝光事件辅助类</p>
 */
public abstract class ExposureHelper implements ExposureCallback, ExposureLifecycleObserver, DefaultLifecycleObserver {
    private static final String TAG = RVExposureHelper.class.getSimpleName();

    /**
     * Null until setExposureDataProcessing runs, so subclasses check it before each use.
     */
    protected ExposureDataProcessor exposureDataProcessor;
    //是否自动上报
    protected boolean openAutoUpload;
    //是否自动收集
    protected boolean openAutoCollecting;
    protected Context context;

    /**
     * Only a FragmentActivity context registers the helper as a lifecycle observer. With any other
     * context, onPause and onResume are not delivered through this registration, so the auto
     * upload and auto collecting flags have no trigger.
     */
    ExposureHelper(Context context) {
        this.context = context;
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    public abstract void bindRecyclerView(RecyclerView recyclerView);

    public void setExposureDataProcessing(ExposureDataProcessor exposureDataProcessing) {
        this.exposureDataProcessor = exposureDataProcessing;
    }

    public void setIsOpenAutoCollecting(boolean isOpenAutoCollecting) {
        this.openAutoCollecting = isOpenAutoCollecting;
    }

    public void setIsOpenAutoUpload(boolean isOpenAutoUpload) {
        this.openAutoUpload = isOpenAutoUpload;
    }

    /**
     * These overrides only delegate to the default no-op methods, so a subclass overrides just the
     * events it needs.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }


    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

}
