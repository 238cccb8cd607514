/*
 * Binds each fault-list row: it shows the item's icon and marks the row selected according to
 * which of the item's options are chosen. BaseQuickAdapter calls convert for every bound row.
 * convert first resets the icon and selection, then lets each chosen option override them.
 */
package com.dortemex.android.business.checkcar.precheck5.adapter

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils

/**
 * desc   : 故障列表 item 适配器
 */
class MalfunctionListAdapter : BaseQuickAdapter<PreCheckItemModel, BaseViewHolder> {

    constructor() : super(R.layout.business_checkecar_item_malfunction_list)


    override fun convert(vh: BaseViewHolder, item: PreCheckItemModel) {
        val img = vh.getView<AppCompatImageView>(R.id.malfunction_img)
        val itemView = vh.getView<LinearLayout>(R.id.llBg)
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
            img,
            item.itemIcon?.unChosenIconUrl,
            R.drawable.business_base_icon_default
        )
        // The row is reset before the loop because row views are reused. Without this, a recycled
        // row could keep the selected state and chosen icon of an earlier item.
        itemView.isSelected = false
        item.options?.run {
            forEach {
                // Chosen options are applied in order, so the last chosen one decides the look.
                // For example, a chosen option whose first word is not "Normal" followed by a
                // chosen "Normal" option ends unselected with the unchosen icon. An empty
                // resultWords gives null and falls into the else branch.
                if (it.chosen) when (it.resultWords.firstOrNull()) {
                    "Normal" -> {
                        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
                            img,
                            item.itemIcon?.unChosenIconUrl,
                            R.drawable.business_base_icon_default
                        )
                        itemView.isSelected = false
                    }
                    else -> {
                        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
                            img,
                            item.itemIcon?.chosenIconUrl,
                            R.drawable.business_base_icon_default
                        )
                        itemView.isSelected = true
                    }
                }
            }
        }
    }


}
