package com.dortemex.android.business.checkcar.precheck.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.util.ObjectUtil

/**
 * 检测车辆item
 */
class PreCheckItemAdapterV2 : BaseQuickAdapter<PreCheckItemModel, BaseViewHolder>(R.layout.business_checkcar_item_flaw_photo) {

    /**
     * Position of the highlighted row; the default -1 matches no row. Setting it only stores the
     * position; rows show the new highlight once the list is refreshed.
     */
    var index = -1

    override fun convert(helper: BaseViewHolder, item: PreCheckItemModel?) {
        item?.let {
            helper.setText(R.id.tv_item, item.displayName)
            // A checkNull hit on imgs styles the row as normal; anything else styles it as
            // abnormal.
            if (ObjectUtil.checkNull(item.imgs)) {
                helper.setBackgroundRes(R.id.tv_type, R.drawable.business_checkcar_green_ok)
                helper.setTextColor(R.id.tv_item, Color.parseColor("#666666"))
                helper.setBackgroundRes(R.id.ll_category, R.drawable.interior_item_default)
            } else {
                helper.setBackgroundRes(R.id.tv_type, R.drawable.business_checkcar_yichang)
                // ARGB value: alpha 0x4d is 77/255, about 30% opaque red.
                helper.setTextColor(R.id.tv_item, Color.parseColor("#4dff0000"))
                helper.setBackgroundRes(R.id.ll_category, R.drawable.interior_item_select)
            }
            // Compared against adapterPosition, so the highlight follows the row's current place
            // in the adapter. Unselected abnormal rows keep the abnormal background set above.
            if (index == helper.adapterPosition) {
                helper.setBackgroundRes(R.id.ll_category, R.drawable.rectangle_gray_with_stoke_bg)
            } else if (ObjectUtil.checkNull(item.imgs)) {
                helper.setBackgroundRes(R.id.ll_category, R.drawable.interior_item_default)
            }
        }
    }
}
