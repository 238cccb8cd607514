/*
 * Styles one action button per ButtonList entry on the purchase detail screen. The base adapter
 * inflates item_battery_detail_botton and calls convert for each row. convert binds the entry to
 * the layout, then repaints the QMUIRoundButtonDrawable background, text colour and stroke
 * according to the entry's importance flag. The context is used only to resolve colours and the
 * 1dp stroke width, and every button is left non-clickable.
 */
package com.dortemex.android.business.purchase.battery.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.battery.model.BatteryInfoBean
import com.dortemex.android.business.purchase.databinding.BatteryDetailButtonBinding
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil

/**
 *
 *
 * @description 订单详情 Button Adapter
 *
 */
class BatteryDetailButtonAdapter (var context: Context) :
    BaseDataBindingAdapter<BatteryInfoBean.ButtonList, BatteryDetailButtonBinding, BaseDataBindingViewHolder<BatteryDetailButtonBinding>>(
        R.layout.item_battery_detail_botton
    ) {

    /**
     * Both branches set the background, text colour and stroke, so a recycled holder never keeps
     * the style of the entry it showed before. The cast requires actionButton's background to be a
     * QMUIRoundButtonDrawable and throws ClassCastException otherwise.
     */
    override fun convert(holder: BaseDataBindingViewHolder<BatteryDetailButtonBinding>, item: BatteryInfoBean.ButtonList?) {
        // A null item binds nothing. Because && short-circuits, importance!! runs only after the
        // checkNotNull guard passes.
        item?.apply {
            // 绑定视图数据
            holder.binding.buttonBean = this
            // 按钮背景
            val background: QMUIRoundButtonDrawable = holder.binding.actionButton.background as QMUIRoundButtonDrawable
            // 按钮重要性
            if (ObjectUtil.checkNotNull(importance) && importance!!) {
                // 蓝色背景
                background.setBgData(ContextCompat.getColorStateList(context, R.color.button_bg_light_blue_normor))
                // 白色字体
                holder.binding.actionButton.setTextColor(ContextCompat.getColor(context, R.color.th_color_white))
                // 透明边框
                background.setStrokeData(0,
                    ContextCompat.getColorStateList(context, R.color.th_color_transparent))
            } else {
                // 背景色
                background.setBgData(ContextCompat.getColorStateList(context, R.color.white_253))
                // 标签文字颜色
                holder.binding.actionButton.setTextColor(ContextCompat.getColor(context, R.color.text_label_color))
                // 边框色
                background.setStrokeData(DensityUtils2.dp2px(context, 1f),
                    ContextCompat.getColorStateList(context, R.color.th_color_gray))
            }
            // 暂无点击
            holder.binding.actionButton.setClickable(false)
        }
    }
}
