/*
 * Shows a screen confirming that a submission succeeded. Its title-bar back button simply closes
 * it, while the delivery button opens the purchase order list with an "index" extra of 2 and then
 * closes this screen, so going back from the list does not return here.
 */
package cn.dortemex.merchant.auto_parts_one_stop.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.dortemex.merchant.R
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder

class PurchaseSubmitResultActivity : BaseV2Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qpl_purchse_submit_result)
        initTitleBar()
        initDeliveryButton()
    }

    /**
     * 初始化头部
     */
    private fun initTitleBar() {
        // Uses the shared title bar layout, shows its back button and sets its background to
        // white.
        TitleBarHolder(findViewById<View>(R.id.view_title_bar_ref)).apply {
            title.text = "提交成功"
            ll_back.visibility = View.VISIBLE
            ll_back.setOnClickListener{
                finishTransparent()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            setTitleBarColor(titleBarBg, R.color.th_color_white)
        }
    }

    /**
     * 发货按钮
     */
    private fun initDeliveryButton() {
        findViewById<QMUIRoundButton>(R.id.qrbToDelivery).setOnClickListener {
            startActivity(Intent(this, PurchaseOrderListActivity::class.java).apply {
                putExtra("index", 2)
            })
            finishTransparent()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
