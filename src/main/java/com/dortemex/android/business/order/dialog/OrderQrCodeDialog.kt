/*
 * Shows a QMUI dialog that fills a fixed layout from one BatteryWarrantyResultModel. Its message
 * and remark go into two text views, and its qrCodeUrl is loaded into an image view through
 * ImageLoaderUtils.displayBanner. The confirm button runs the caller's click listener. Views are
 * looked up only after onCreate sets the content view.
 */
package com.dortemex.android.business.order.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.battery.model.BatteryWarrantyResultModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils

/**
 * 车电一体二维码信息弹窗
 */
class OrderQrCodeDialog(
    context: Context,
    private val model: BatteryWarrantyResultModel,
    private val listener: View.OnClickListener
) : QMUIDialog(context) {

    private fun initView() {
        // Each !! throws if the layout lacks that id; this code never dismisses the dialog on
        // confirm, so the listener must do so if needed.
        findViewById<TextView>(R.id.tv_message)!!.text = model.message
        findViewById<TextView>(R.id.tv_content)!!.text = model.remark
        findViewById<QMUIRoundButton>(R.id.qrb_confirm)!!.setOnClickListener(listener)
        ImageLoaderUtils.INSTANCE.displayBanner(findViewById<ImageView>(R.id.iv_qr_code), model.qrCodeUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because findViewById has no views to return until the layout
        // is set.
        setContentView(R.layout.dialog_order_qr_code_info)
        initView()
    }
}
