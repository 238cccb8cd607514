/*
 * Forwards the quote detail page's load time to the sensor tracker under a fixed page path.
 */
package com.dortemex.android.business.quotation.quotationv2

import com.dortemex.android.platform.sensor.bury.SensorTracker
import logging.LoadEndNotifier

/**
 * 页面加载监听
 */
object PageLoadListener : LoadEndNotifier.LoadEndListener {
    override fun onLoadEnd(loadTime: Long) {
        SensorTracker.trackPagePerformanceMonitor("/receiveCheck/quoteDetailV2", loadTime)
    }
}
