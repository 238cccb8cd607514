/*
 * Bottom-anchored alert about changing wheel positions, created through newInstance and shown in
 * one of two modes chosen by a quality-page flag. The flag is stored both in a static companion
 * field and in the fragment arguments, and bindData prefers the arguments. The two-button mode
 * reports done or not done through OnCarChangePositionListener, while the single-button mode
 * reports through OnKnownListener. A listener that was never set makes its click do nothing.
 */
package com.dortemex.android.business.checkcar.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.dialog.base.ViewHolder
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.widget.RoundImageView

class TireChangeAlertDialog : BaseDialog(){

    private var carChangeListener: OnCarChangePositionListener? = null

    private var knownListener: OnKnownListener? = null

    companion object {

        /**
         * Static, so it is shared by every instance: the last value written wins, and it stays
         * null until set.
         */
        private var qualityPage: Boolean? = null

        private const val KEY_QUALITY_PAGE = "quality_page"

        fun newInstance(context: Context, isQuality: Boolean): TireChangeAlertDialog {
            setQualityPage(isQuality)
            val dialog =  TireChangeAlertDialog()
            // Requests full width, wrap-content height and bottom placement.
            dialog.configs(-1, R.layout.business_checkcar_qualitycheck_safe_alert_dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, BaseDialog.LayoutIndexs.Bottom,null)
            (dialog.arguments ?: Bundle().also { dialog.arguments = it }).putBoolean(KEY_QUALITY_PAGE, isQuality)
            return dialog
        }

        fun setQualityPage(isQualityPage: Boolean?) {
            qualityPage = isQualityPage
        }

        fun isQualityPage(): Boolean? {
            return qualityPage
        }
    }

    override fun bindData(dialog: ViewHolder?) {
        // Arguments holding true give quality = true. If the key is absent, the static field is
        // used instead, and it may still be null.
        val quality = arguments?.takeIf { it.containsKey(KEY_QUALITY_PAGE) }?.getBoolean(KEY_QUALITY_PAGE) ?: qualityPage
        // Only an explicit false selects the two-button mode; true and null both fall to the
        // single-button branch.
        if (quality == false){
            // requireView throws if no view exists yet, so bindData must run after the view is
            // created.
            ImageLoaderUtils.INSTANCE.displayIcon(requireView().findViewById<RoundImageView>(R.id.alert_img),"https://img4.autoservice.example/orgrimmar/9282/UsTNVOPn0aqqAOp3WF3KVw_w1029_h570.png")
            val textPtr =  requireView().findViewById<TextView>(R.id.alert_text)
            textPtr.text = "\u5982\u679c\u6267\u884c\u8f66\u8f6e\u6362\u4f4d\u64cd\u4f5c\uff0c\u8bf7\u522b\u5fd8\u8bb0\u7d27\u56fa\u548c\u8d28\u68c0\uff0c\u5426\u5219\u4f1a\u51fa\u5b89\u5168\u4e8b\u6545\u3002"
            requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.oneButtonLayout).visibility = View.GONE
            requireView().findViewById<CommonReportBottomView>(R.id.crb_bottom).visibility = View.VISIBLE
            // This overload leaves the bar's divider visibility unchanged.
            requireView().findViewById<CommonReportBottomView>(R.id.crb_bottom).initView("\u5df2\u6267\u884c\u8f66\u8f6e\u6362\u4f4d",
                { v -> doneListener(v) },
                "\u672a\u6267\u884c\u8f66\u8f6e\u6362\u4f4d"
            ) { v -> notDoneListener(v) }
        } else {
            ImageLoaderUtils.INSTANCE.displayIcon(requireView().findViewById<RoundImageView>(R.id.alert_img),"https://img4.autoservice.example/orgrimmar/7267/7L4QagBnqPKm7WnYLRBl1g_w1029_h570.png")
            val textPtr =  requireView().findViewById<TextView>(R.id.alert_text)
            textPtr.text = "\u8bf7\u548c\u65bd\u5de5\u6280\u5e08\u786e\u8ba4\u62c6\u5378\u8fc7\u7684\u8f66\u8f6e\u6570\u91cf\uff0c\u5e76\u8fdb\u884c\u8d28\u68c0\u7d27\u56fa\u8f66\u8f6e\u87ba\u6813\uff0c\u5efa\u8bae\u5bf9\u56db\u8f6e\u8fdb\u884c\u5168\u90e8\u8d28\u68c0\u3002"
            requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            requireView().findViewById<View>(R.id.oneButtonLayout).visibility = View.VISIBLE
            requireView().findViewById<CommonReportBottomView>(R.id.crb_bottom).visibility = View.GONE
            requireView().findViewById<QMUIRoundButton>(R.id.qrb_one).text =
                "\u6211\u5df2\u77e5\u6089\u8f66\u8f6e\u6362\u4f4d"
            requireView().findViewById<QMUIRoundButton>(R.id.qrb_one).setOnClickListener { knownTireChange(it) }
        }
        // The close handler is set in both modes, but the icon is visible only in the two-button
        // mode.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismissAllowingStateLoss() }

    }

    private fun notDoneListener(v: View) {
        carChangeListener?.execCarChangePosition(v,false)
    }

    private fun knownTireChange(v: View) {
        knownListener?.hasKnown()
    }

    private fun doneListener(v: View) {
        carChangeListener?.execCarChangePosition(v,true)
    }

    /**
     * Returns the dialog typed as BaseDialog, so chaining the other setter after this one needs a
     * cast.
     */
    fun execCarChangePosition(carTireChangePos: OnCarChangePositionListener): BaseDialog {
        carChangeListener = carTireChangePos
        return this
    }

    fun setKnownTireChange(knownTireChange: OnKnownListener): BaseDialog {
        knownListener = knownTireChange
        return this
    }

    interface OnCarChangePositionListener {
        fun execCarChangePosition(v: View,isDone: Boolean)
    }

    interface OnKnownListener {
        fun hasKnown()
    }
}
