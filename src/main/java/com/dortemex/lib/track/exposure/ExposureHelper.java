/*
 * Shared state for exposure helpers: the context, the two auto flags and the data processor, which
 * subclasses consult in their callbacks. Because it implements PageVisibilityListener,
 * ExposureDataChangeListener and DefaultLifecycleObserver, one object receives page, data and
 * lifecycle events.
 */
package com.dortemex.lib.track.exposure;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ExposureHelper implements PageVisibilityListener, ExposureDataChangeListener, DefaultLifecycleObserver {
    private static final String TAG = RVExposureHelper.class.getSimpleName();

    protected Context context;
    protected boolean openAutoCollecting;
    protected boolean openAutoUpload;
    protected ExposureDataProcessor exposureDataProcessor;    //数据处理

    ExposureHelper(Context context) {
        this.context = context;
        // Only a FragmentActivity context gets onResume and onPause calls automatically. Any other
        // context leaves those callbacks uncalled unless the helper is registered elsewhere.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * 曝光处理
     *
     * @param processor ExposureDataProcessor
     */
    public void setExposureDataProcessing(ExposureDataProcessor processor) {
        exposureDataProcessor = processor;
    }

    public void setIsOpenAutoCollecting(boolean openAutoCollecting) {
        this.openAutoCollecting = openAutoCollecting;
    }

    public void setIsOpenAutoUpload(boolean openAutoUpload) {
        this.openAutoUpload = openAutoUpload;
    }

    public abstract void bindRecyclerView(RecyclerView recyclerView);

}
