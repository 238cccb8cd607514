/*
 * Binds each battery purchase row of a list and opens its detail screen on tap. `convert` narrows
 * the holder and item, and `convertRow` fills the binding, icon, time and quantity text. The click
 * listener it attaches records an analytics event, starts `BatteryDetailActivity` with the row's
 * `poId` under the "poId" extra, then reports the click to Sensors. A null row binds nothing.
 */
package cn.dortemex.merchant.battery.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import cn.dortemex.merchant.R
import cn.dortemex.merchant.battery.BatteryDetailActivity
import cn.dortemex.merchant.battery.bean.BatteryManagerBean
import cn.dortemex.merchant.databinding.BatteryManagerItemBinding
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.midlib.lanhu.track.AnalyticsTracker
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingAdapter
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils

class BatteryManagerAdapter(var context: Context) :
    BaseDataBindingAdapter(R.layout.item_battery_manager) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertRow(helper as BaseDataBindingViewHolder<BatteryManagerItemBinding>, item as BatteryManagerBean.Rows?)
    }

    protected fun convertRow(helper: BaseDataBindingViewHolder<BatteryManagerItemBinding>, data: BatteryManagerBean.Rows?) {
        if (null != data) {
            helper.binding.batteryManaberBean = data
            val binding = helper.binding
            ImageLoaderUtils.INSTANCE.displayIcon(binding.batteryMIcon, data.imageUrl)
            // This is plain string concatenation, so a null field prints as "null". For example, a
            // null `createdDatetime` with `createUser` "A" shows "null A".
            binding.batteryMTime.text = data.createdDatetime + " " + data.createUser
            // A `num` of "3" shows "x3", and a null `num` shows "xnull".
            binding.batteryMNum.text = "x" + data.num
            // Each bind replaces the listener, and the closure captures this call's `data`. So a
            // reused row always opens the `poId` it currently shows.
            binding.batteryMItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AnalyticsTracker.trackClickElement("item_click", "/storageBattery/list", "蓄电池 - 列表 - 选中", "clickelement");
                    val mIntent = Intent(context, BatteryDetailActivity::class.java)
                    mIntent.putExtra("poId", data.poId);
                    context.startActivity(mIntent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            })
        }
    }
}
