/*
 * Shows the app's version on an about screen. onCreate inflates the layout first, then
 * checkGuideIfNeeded sets up the shared title bar with a back button, and requestHasGuide writes
 * the version name into the page.
 */
package cn.dortemex.merchant.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.dortemex.merchant.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.android.AppInfo2
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder

class AboutVersionActivity : BaseV2Activity() {

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(cn.dortemex.merchant.R.layout.activity_about_version)
        // The layout must be set before this call, because both helpers look up their views with
        // findViewById.
        checkGuideIfNeeded()
        requestHasGuide()
    }

    private fun checkGuideIfNeeded() {
        MessageInboxViewHolder(findViewById(R.id.view_title_bar_ref)).apply {
            title.text = "关于版本"
            ll_back.visibility = View.VISIBLE
            ll_back.setOnClickListener {
                finishTransparent()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            setTitleBarColor(titleBarLayout, R.color.th_color_white)
        }
    }

    private fun requestHasGuide() {
        // The version name from AppInfo2 gets a V prefix, so a name of 2.3.1 is shown as V2.3.1.
        findViewById<TextView>(cn.dortemex.merchant.R.id.tv_version_name).text = String.format("V%s", AppInfo2.getVersionName(this))
    }


}
