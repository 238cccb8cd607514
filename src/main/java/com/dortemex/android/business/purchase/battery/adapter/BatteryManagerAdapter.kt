/*
 * Binds each purchase list row and opens that row's detail screen on tap. convert fills the icon,
 * a label that joins the creation time and the creator, and an "x"-prefixed quantity. It then
 * wires the action button to openBatteryDetail, which logs a click event and starts
 * BatteryDetailActivity with the row's poId and purchaseId as extras.
 */
package com.dortemex.android.business.purchase.battery.adapter

import android.content.Context
import android.content.Intent
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.battery.BatteryDetailActivity
import com.dortemex.android.business.purchase.battery.model.BatteryManagerBean
import com.dortemex.android.business.purchase.databinding.BatteryManagerItemBinding
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.platform.sensor.bury.SensorBuryData

/**
 *
 *
 * @description 配件采购单列表适配器
 *
 */
class BatteryManagerAdapter(var context: Context) :
    BaseDataBindingAdapter<BatteryManagerBean.Rows, BatteryManagerItemBinding, BaseDataBindingViewHolder<BatteryManagerItemBinding>>(
        R.layout.item_battery_manager
    ) {

    override fun convert(holder: BaseDataBindingViewHolder<BatteryManagerItemBinding>, item: BatteryManagerBean.Rows?) {
        // Null items are skipped. String templates print a null field as the text null, so a null
        // createUser ends the label with "null", and num "3" shows as "x3".
        item?.let { bean ->
            holder.binding.apply {
                // 绑定视图数据
                this.batteryManaberBean = bean
                // 商品图标
                ImageLoaderUtils.INSTANCE.displayIcon(iconView, bean.imageUrl)
                // 采购单标签
                labelText.text = "${bean.createdDatetime} ${bean.createUser}"
                // 采购单副标题
                subtitleText.text = "x${bean.num}"
                // 打开电池详情
                actionButton.setOnClickListener {
                    // The listener is replaced on every bind and captures this row's bean, so a
                    // recycled view opens the record it currently shows.
                    openBatteryDetail(bean)
                }
            }
        }
    }

    /**
     * 打开电池详情
     */
    private fun openBatteryDetail(bean: BatteryManagerBean.Rows) {
        /** 神策埋点 蓄电池 - 列表 - 选中 **/
        SensorBuryData.trackClickElement("item_click", "/storageBattery/list", "蓄电池 - 列表 - 选中", "clickelement")
        // The tracking call runs before the activity start, so the click is logged even if the
        // start fails.
        val mIntent = Intent(context, BatteryDetailActivity::class.java)
        mIntent.putExtra("poId", bean.poId)
        mIntent.putExtra("purchaseId", bean.purchaseId)
        context.startActivity(mIntent)
    }

}
