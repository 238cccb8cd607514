/*
 * Concrete builder that creates an RVExposureHelper up front, binds the RecyclerView through it,
 * and returns that same instance from build. Calling build again yields the same helper.
 */
package com.dortemex.lib.track.exposure;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewExposureBuilder extends ExposureHelperBuilder {
    private static final String TAG = "j";

    public RecyclerViewExposureBuilder(@NonNull Context context) {
        super(context);
        exposureHelper = new RVExposureHelper(context);
    }


    @Override
    public RecyclerViewExposureBuilder setRecyclerView(RecyclerView recyclerView) {
        exposureHelper.bindRecyclerView(recyclerView);

        return RecyclerViewExposureBuilder.this;
    }

    @Override
    public RVExposureHelper buildRecyclerViewExposureHelper() {
        // The cast holds because the constructor assigns an RVExposureHelper.
        return (RVExposureHelper) exposureHelper;
    }

}
