package com.dortemex.android.business.quotation.quotationv2

import com.dortemex.android.midlib.lanhu.util.HttpLoadTimeHelper
import com.dortemex.android.platform.sensor.bury.SensorTracker

/**
 * 页面加载监听
 */
object PageLoadListener : HttpLoadTimeHelper.OnHttpLoadEndListener {
    /**
     * Reports the measured load time to sensor tracking under the quote detail page path.
     */
    override fun httpLoadEnd(loadTime: Long) {
        SensorTracker.trackPagePerformanceMonitor("/receiveCheck/quoteDetailV2", loadTime)
    }
}
