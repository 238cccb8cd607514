/*
 * Styles a row of push-type buttons. The first item gets the header-color look and the others a
 * grey look; an item carrying countdown text is then restyled again and shows that text instead of
 * its type name. A click forwards the item's position to the adapter's item click listener and
 * records the click for analytics.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.PushType
import com.dortemex.android.lib.util.ObjectUtil

/**
 * 消息推送类型的Adapter
 *
 */
class PushTypeAdapter(var context: Context) : BaseQuickAdapter<PushType.Type, BaseViewHolder>(R.layout.item_push_type) {
    override fun convert(holder: BaseViewHolder, item: PushType.Type?) {
        val mButton: Button = holder.getView(R.id.item_push_type_bt)
        // indexOf compares by equality, so an item equal to the first element is also styled as
        // the first one.
        if (data.indexOf(item) == 0) {
            mButton.setBackgroundResource(R.drawable.business_quotation_shape_bg_header_color_round_corner)
            mButton.setTextColor(ContextCompat.getColor(context, R.color.th_color_white))
        } else {
            mButton.setBackgroundResource(R.drawable.business_quotation_shape_bg_a3aab4_round_corner)
            mButton.setTextColor(ContextCompat.getColor(context, R.color.drak_black))
        }
        mButton.setOnClickListener(View.OnClickListener {
            val index = data.indexOf(item)
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this@PushTypeAdapter, it, index)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // This runs after the position styling, so a countdown button always gets this look, even
        // in the first position.
        if (ObjectUtil.checkNotNull(item?.countDownText)) {
            mButton.setBackgroundResource(R.drawable.business_quotation_shape_bg_eeeeee_round_corner)
            mButton.setTextColor(ContextCompat.getColor(context, R.color.brand_font))
            mButton.setText(item?.countDownText)
        } else {
            mButton.setText(item?.typeName)
        }
    }
}
