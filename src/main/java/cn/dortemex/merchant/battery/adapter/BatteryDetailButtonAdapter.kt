/*
 * Turns each button entry of a battery detail into a styled row of a data-binding list. `convert`
 * narrows the generic holder and item, then hands them to `convertButton`. `convertButton` sets
 * the binding variable and recolours the button's round-button background by the entry's
 * `importance` flag. A null entry updates nothing in the row.
 */
package cn.dortemex.merchant.battery.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.battery.bean.BatteryInfoBean
import cn.dortemex.merchant.databinding.BatteryDetailItemBinding
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingAdapter
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingViewHolder

class BatteryDetailButtonAdapter(var context: Context) : BaseDataBindingAdapter(R.layout.item_battery_detail_botton) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // The item cast accepts null but throws ClassCastException for any non-null item that is
        // not a `ButtonList`.
        convertButton(helper as BaseDataBindingViewHolder<BatteryDetailItemBinding>, item as BatteryInfoBean.ButtonList?)
    }

    protected fun convertButton(helper: BaseDataBindingViewHolder<BatteryDetailItemBinding>, data: BatteryInfoBean.ButtonList?) {
        if (data != null) {
            helper.binding.buttonBean = data

            val topBtn = helper.binding.batteryDetailButton
            // The layout must give this button a `QMUIRoundButtonDrawable` background, or this
            // cast throws.
            val drawable = topBtn.background as QMUIRoundButtonDrawable
            // `importance` true gives a blue fill, white text and no stroke. False or null gives a
            // light fill, label-coloured text and a 1dp gray stroke. Every branch sets all three
            // properties, so a reused row never keeps the previous entry's style.
            if (ObjectUtil.checkNotNull(data.importance)) {
                if (data.importance!!) {
                    drawable.setBgData(ContextCompat.getColorStateList(context, R.color.button_bg_light_blue_normor))
                    topBtn.setTextColor(ContextCompat.getColor(context, R.color.th_color_white))
                    drawable.setStrokeData(0, ContextCompat.getColorStateList(context, R.color.th_color_transparent))
                } else {
                    drawable.setBgData(ContextCompat.getColorStateList(context, R.color.white_253))
                    topBtn.setTextColor(ContextCompat.getColor(context, R.color.text_label_color))
                    drawable.setStrokeData(DensityUtils2.dp2px(context, 1f), ContextCompat.getColorStateList(context, R.color.th_color_gray))
                }
            } else {
                drawable.setBgData(ContextCompat.getColorStateList(context, R.color.white_253))
                topBtn.setTextColor(ContextCompat.getColor(context, R.color.text_label_color))
                drawable.setStrokeData(DensityUtils2.dp2px(context, 1f), ContextCompat.getColorStateList(context, R.color.th_color_gray))
            }
            // The button takes no clicks itself, whatever style it was given.
            topBtn.isClickable = false
        }
    }
}
