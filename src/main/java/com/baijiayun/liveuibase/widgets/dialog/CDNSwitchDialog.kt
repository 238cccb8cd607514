/*
 * Shows a centered dialog listing `count` numbered CDN lines as radio buttons, with the one at
 * `index` pre-checked. Callers set index, count and itemClickListener before the view is created,
 * because onViewCreated reads them only once to build the list. Picking a button reports its
 * zero-based position through ItemClickListener and closes the dialog, while the close icon closes
 * it without reporting. After layout, the scroll area is sized to fit the rows, up to a cap.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

class CDNSwitchDialog : BaseDialogFragment() {

    /**
     * Zero-based position to pre-check; a value outside 0 until count leaves every button
     * unchecked.
     */
    var index = 0
    /**
     * Number of buttons to build; zero or less gives an empty list, and the scroll area keeps its
     * layout height.
     */
    var count = 0

    /**
     * When null, a pick still closes the dialog but reports nothing.
     */
    var itemClickListener: ItemClickListener? = null

    override fun onStart() {
        super.onStart()
        hideTitleBar()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(DrawableBuilder().rectangle()
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
            .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .build())
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_cdn_switch_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismissAllowingStateLoss()
        }
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val scrollView = view.findViewById<NestedScrollView>(R.id.scroll_view)
        for (i in 0 until count) {
            val radioButton: RadioButton = View.inflate(context, R.layout.bjy_item_radio_button, null) as RadioButton
            radioButton.text = getString(R.string.bjy_live_cdn, i + 1, if (i == 0) getString(R.string.bjy_live_cdn_primary) else getString(R.string.bjy_live_cdn_secondary))
            // The generated id lets RadioGroup track the checked button and lets the listener find
            // it by checkedId.
            radioButton.id = View.generateViewId()
            // 设置每个 RadioButton 的标识
            radioButton.tag = i
            val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = getDp(6)
            layoutParams.bottomMargin = getDp(6)
            layoutParams.marginStart = getDp(16)
            layoutParams.marginEnd = getDp(16)
            radioGroup.addView(radioButton, layoutParams)
            // The preset is checked before the listener is attached below, so it neither reports
            // nor dismisses the dialog.
            if (index == i) {
                radioButton.isChecked = true
            }
        }

        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (itemClickListener != null) {
                val selectedRadioButton = group.findViewById<RadioButton>(checkedId)
                selectedRadioButton.also {
                    // The tag set above maps the checked button back to its position; a tag that
                    // is not an Int is ignored.
                    val index = it.tag
                    if (index is Int) {
                        itemClickListener!!.onClick(index)
                    }
                }
            }
            dismissAllowingStateLoss()
        }

        // Posted so it runs after a layout pass, once the first row has a measured height.
        radioGroup.post {
            val childCount = radioGroup.childCount
            if (childCount > 0) {
                val item = radioGroup.getChildAt(0)
                // Each row's height plus its 6dp top and bottom margins; the first row stands in
                // for all rows because every row uses the same layout.
                val height = item.measuredHeight + getDp(12) * 1
                val layoutParams = (scrollView.layoutParams as ConstraintLayout.LayoutParams)
                // The total is capped at 220dp, and beyond that the rows scroll: with 48dp rows, 3
                // rows give 144dp, while 5 would give 240dp and are cut to 220dp.
                layoutParams.height = minOf(height * childCount, getDp(220))
                scrollView.layoutParams = layoutParams
            }
        }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = getDp(240)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
    }

    override fun hasWindowAnim() = false

    override fun init(savedInstanceState: Bundle?, intentExtras: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ItemClickListener {
        fun onClick(index: Int)
    }


}
