/*
 * Test screen that opens a typed URL in the enhanced web view. When WebBusinessConfig.isZhuQueYUN
 * is true, the raw text is appended as the query of a zhuque route and handed to EwInitializer.
 * Otherwise http URLs are wrapped in an enhancedWebView route, and text that already names that
 * route is routed unchanged. Any other input only shows a toast.
 */
package com.dortemex.android.business.web.main.ew.test

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.web.initconfig.WebBusinessConfig
import com.dortemex.android.business.web.main.ew.EwInitializer
import com.dortemex.android.business.web.main.h5.R
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import java.net.URLEncoder

@Route(path = "/web/ewTest")
class EWTestActivity : TuhuShopBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_web_activity_ew_test)
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white)
        findViewById<ButtonBgUi>(R.id.btStartTest).setOnClickListener {
            onStartTestClick(it)
        }
    }

    @SensorsDataInstrumented
    private fun onStartTestClick(view: View) {
        val etUrl = findViewById<AppCompatEditText>(R.id.etUrl)
        val url = etUrl?.text?.toString()
        if (ObjectUtil.checkNull(url)) {
            showToast("请输入地址")
        } else if (WebBusinessConfig.isZhuQueYUN()) {
            // The text is not encoded here, so any query characters it has become part of the
            // zhuque URL itself.
            val zhuQueUrl = "zhuque:///web/ew?${url}"
            EwInitializer.handleEW(this, zhuQueUrl)
        } else if (url != null) {
            when {
                url.startsWith("http") -> {
                    val openUrl = "tuhushop:///common/enhancedWebView?debugUrl${"=" + URLEncoder.encode(url, "UTF-8")}"
                    RouterHelper.goActivityByRouter(openUrl)
                }
                url.contains("/common/enhancedWebView") -> {
                    RouterHelper.goActivityByRouter(url)
                }
                else -> {
                    showToast("输入的地址不符合规则")
                }
            }
        }
        // Runs after every branch, so each tap is tracked, rejected ones included.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
