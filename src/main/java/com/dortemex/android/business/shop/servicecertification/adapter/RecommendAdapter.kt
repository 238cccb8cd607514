/*
 * Lists recommended products, each showing a brand-and-name line rendered from an HTML string
 * resource and a formatted price. Tapping a row routes the hosting activity to the item's link,
 * which may be a page route or an H5 URL. Every tap is reported to analytics, even when no route
 * is opened.
 */
package com.dortemex.android.business.shop.servicecertification.adapter

import android.app.Activity
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.RecommendProductItemBinding
import com.dortemex.android.business.shop.servicecertification.model.RecommendInfoBean
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.lib.util.FormatUtils

class RecommendAdapter(val activity: Activity) : BaseDataBindingAdapter<RecommendInfoBean,
        RecommendProductItemBinding,
        BaseDataBindingViewHolder<RecommendProductItemBinding>
        >(R.layout.item_certification_recommend_product) {

    override fun convert(
            holder: BaseDataBindingViewHolder<RecommendProductItemBinding>,
            item: RecommendInfoBean?
    ) {
        // A null item leaves the recycled row's previous text and click listener in place.
        item ?: return
        holder.binding.productNameText.text = FormatUtils.fromHtml(activity.getString(R.string.shop_certification_product_name,
                                                                          item.brand, item.name))
        holder.binding.priceText.text = FormatUtils.formatPrice(item.price)
        holder.binding.rootLayout.setOnClickListener { onLinkClick(item, it) }
    }

    @SensorsDataInstrumented
    private fun onLinkClick(item: RecommendInfoBean, view: View) {
        // A null link skips navigation; the click is still tracked on the next line.
        item.link?.let { RouterHelper.goActivityByRouterAndH5Url(activity, it) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
