/*
 * Fluent builder that passes each setting straight to an ExposureHelper and also keeps a copy in
 * its own fields. A subclass constructor must create exposureHelper before any setter runs,
 * because every setter dereferences it.
 */
package com.dortemex.lib.track.exposure;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ExposureHelperBuilder {
    protected boolean openAutoCollecting;
    protected boolean openAutoUpload;
    protected ExposureDataProcessor dataProcessor;
    /**
     * The subclass constructor creates it, the setters write into it, and
     * buildRecyclerViewExposureHelper returns it.
     */
    protected ExposureHelper exposureHelper;
    protected Context context;

    public ExposureHelperBuilder(@NonNull Context context) {
        this.context = context;
    }

    public ExposureHelperBuilder setExposureDataProcessing(ExposureDataProcessor processor) {
        this.dataProcessor = processor;
        exposureHelper.setExposureDataProcessing(dataProcessor);
        return this;
    }

    public ExposureHelperBuilder setOpenAutoCollecting(boolean isOpen) {
        this.openAutoCollecting = isOpen;
        exposureHelper.setIsOpenAutoCollecting(openAutoCollecting);
        return this;
    }

    public ExposureHelperBuilder setOpenAutoUpload(boolean openAutoUpload) {
        this.openAutoUpload = openAutoUpload;
        exposureHelper.setIsOpenAutoUpload(openAutoUpload);
        return this;
    }

    public abstract RecyclerViewExposureBuilder setRecyclerView(RecyclerView recyclerView);

    public abstract RVExposureHelper buildRecyclerViewExposureHelper();

}
