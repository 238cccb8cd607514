/*
 * Shared click listener whose only job is to record the tapped view with the analytics SDK.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 点击事件埋点
 */
object TrackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
