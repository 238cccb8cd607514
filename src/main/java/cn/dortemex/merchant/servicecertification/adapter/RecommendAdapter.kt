/*
 * Shows recommended products through data binding. convert casts each item to RecommendInfoBean,
 * and bindProduct fills the product name from an HTML string resource built from brand and name,
 * shows the formatted price, and sets a row click that opens the item's link.
 */
package cn.dortemex.merchant.servicecertification.adapter

import android.app.Activity

import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemCertificationRecommendProductBinding
import cn.dortemex.merchant.servicecertification.bean.RecommendInfoBean

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity

class RecommendAdapter(val activity: Activity) :BaseDataBindingAdapter<Any, BaseDataBindingViewHolder<ItemCertificationRecommendProductBinding>>(R.layout.item_certification_recommend_product) {
    override fun convert(helper: BaseDataBindingViewHolder<ItemCertificationRecommendProductBinding>, item: Any?) {
        bindProduct(helper, item as RecommendInfoBean?)

    }

    protected fun bindProduct(holder: BaseDataBindingViewHolder<ItemCertificationRecommendProductBinding>, item: RecommendInfoBean?) {
        // A null item changes nothing, so the recycled row keeps the texts and click listener from
        // its previous binding.
        item?.let {
            holder.binding.tvProductName.text = CommonUtils2.fromHtml(activity.getString(R.string.shop_certification_product_name,item.brand,item.name))
            holder.binding.tvPrice.text = CommonUtils2.formatPrice(item.price)
            holder.binding.productLayout.setOnClickListener {
                (activity as? TuhuShopBaseActivity)?.let {
                    item.link?.let { url ->
                        Router.goActivityByRouterAndH5Url(it, url)
                    }
                }
                // Here `it` is the clicked View from setOnClickListener, because the inner
                // lambdas' `it` is out of scope at this point.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }

}
