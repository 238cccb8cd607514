/*
 * Shows returned-product rows by handing each WaitBackOrderProductModel to the productInfo
 * variable of the item's data-binding layout.
 */
package com.dortemex.android.business.order.needback.adapter

import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.databinding.ItemWaitOrderBackProductInfoBinding
import com.dortemex.android.business.order.needback.model.WaitBackOrderProductModel
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class WaitOrderBackProductAdapter : BaseDataBindingAdapter<WaitBackOrderProductModel, ItemWaitOrderBackProductInfoBinding, BaseDataBindingViewHolder<ItemWaitOrderBackProductInfoBinding>>(R.layout.item_wait_order_back_product_info) {
    override fun convert(helper: BaseDataBindingViewHolder<ItemWaitOrderBackProductInfoBinding>, item: WaitBackOrderProductModel?) {
        // item may be null, and whatever is passed, null included, is assigned to productInfo
        // unchanged; the layout's bindings do all of the display work.
        helper.binding.productInfo = item
    }
}
