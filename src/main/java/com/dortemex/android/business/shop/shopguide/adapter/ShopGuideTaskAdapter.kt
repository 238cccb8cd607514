/*
 * Binds task rows for one status tab. The status fixed at construction hides the name view on
 * every tab except UN_DONE, and the view model's statusTextColor(status) supplies the status text
 * colour for the whole list.
 */
package com.dortemex.android.business.shop.shopguide.adapter

import android.text.TextUtils
import android.view.View
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ItemShopGuideTaskBinding
import com.dortemex.android.business.shop.shopguide.model.ShopGuideTaskBean
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideListViewModel
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

open class ShopGuideTaskAdapter(val status: String, val viewModel: ShopGuideListViewModel) :
    BaseDataBindingAdapter<ShopGuideTaskBean.ApprovalTaskResponses, ItemShopGuideTaskBinding, BaseDataBindingViewHolder<ItemShopGuideTaskBinding>>(R.layout.item_shop_guide_task) {

    override fun convert(binding: BaseDataBindingViewHolder<ItemShopGuideTaskBinding>, responses: ShopGuideTaskBean.ApprovalTaskResponses?) {
        binding.binding.taskBean = responses
        // Invalidates all binding expressions so they read the new taskBean, which matters when a
        // recycled row changes items.
        binding.binding.notifyChange()
        // TextUtils.equals accepts null. Only "UN_DONE" shows the name, so the REVIEWING and DONE
        // tabs hide it.
        binding.binding.nameView.visibility = if (TextUtils.equals(status, "UN_DONE")) View.VISIBLE else View.GONE
        binding.binding.statusView.setTextColor(viewModel.statusTextColor(status))
    }

}
