/*
 * Binds shelf rows: it hands each ShelfList entry to the shelfInfo binding variable and picks the
 * status text colour from shelfStatus.
 */
package com.dortemex.android.business.shop.shopguide.adapter

import android.graphics.Color
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ItemShelfBinding
import com.dortemex.android.business.shop.shopguide.model.ShelfBean
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class ShelfInfoAdapter :
    BaseDataBindingAdapter<ShelfBean.ShelfList, ItemShelfBinding, BaseDataBindingViewHolder<ItemShelfBinding>>(R.layout.item_shelf) {

    override fun convert(binding: BaseDataBindingViewHolder<ItemShelfBinding>, list: ShelfBean.ShelfList?) {
        // A null entry leaves the recycled row exactly as it was.
        if (list != null) {
            binding.binding.shelfInfo = list
            // Status 9 gets the red colour. Any other value, including null, sets the dark colour
            // again. This else branch is needed because recycled rows keep the colour from their
            // previous item.
            if (list.shelfStatus != null && list.shelfStatus == 9) {
                binding.binding.shelfStatusView.setTextColor(Color.parseColor("#F95355"))
            } else {
                binding.binding.shelfStatusView.setTextColor(Color.parseColor("#27313E"))
            }
        }
    }
}
