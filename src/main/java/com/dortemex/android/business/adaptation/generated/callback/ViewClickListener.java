/*
 * Adapts a ClickCallback to View.OnClickListener: each click passes the stored sourceId and the
 * clicked view to the callback, then reports the click through SensorsDataAutoTrackHelper.
 */
package com.dortemex.android.business.adaptation.generated.callback;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ViewClickListener implements android.view.View.OnClickListener {
    final ClickCallback callback;
    /**
     * Tells the callback which bound view fired, so one callback can serve several listeners.
     */
    final int sourceId;

    public ViewClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        
        // If the callback throws, the tracking call below is never reached.
        callback._internalCallbackOnClick(sourceId,v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId,View v);
    }
}
