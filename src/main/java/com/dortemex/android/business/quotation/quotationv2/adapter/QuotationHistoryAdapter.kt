/*
 * Binds quotation history entries into a data-binding row. Each row shows the car brand icon, the
 * vehicle and user name, the sales name, the status text and color, a product summary, the
 * formatted total and the creation time and user. Tapping a row sends a click event whose page
 * path depends on `isArriveShop`, then opens QuotationDetailViewTransitActivity with the entry's
 * `offerSheetId`. `defaultStatusColors` stores the status view's color from the first bind, so
 * statuses without a mapped color can restore it on recycled rows. A null item returns before any
 * view is touched.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.databinding.ItemQuotationHistoryBinding
import com.dortemex.android.business.quotation.quotationv2.model.OfferSheetHistoryBean
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewTransitActivity
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.platform.sensor.bury.SensorTracker
import java.io.Serializable

class QuotationHistoryAdapter(context: Context, isArriveShop: Boolean) :
    BaseDataBindingAdapter<OfferSheetHistoryBean?, ItemQuotationHistoryBinding, BaseViewHolder>(R.layout.item_quotation_history) {
    /**
     * This context resolves colors and launches the detail activity from the click listener.
     */
    var context: Context
    var isArriveShop: Boolean
    private var defaultStatusColors: ColorStateList? = null

    init {
        this.context = context
        this.isArriveShop = isArriveShop
    }

    override fun convert(holder: BaseViewHolder, item: OfferSheetHistoryBean?) {
        // The holder is cast to the data-binding holder type so `bindItem` can reach the generated
        // binding.
        bindItem(holder as BaseDataBindingViewHolder<ItemQuotationHistoryBinding>, item)
    }

    protected fun bindItem(holder: BaseDataBindingViewHolder<ItemQuotationHistoryBinding>, item: OfferSheetHistoryBean?) {
        if (item == null) {
            return
        }

// 车品牌icon
        ImageLoaderUtils.INSTANCE.displayIcon(
            holder.binding.quotationHCarIcon,
            item.carInfo?.carBrandUrl
        )
// 车信息
        holder.binding.quotationHCar.setText((item.carInfo?.vehicle ?: "") + " " + (item.userName ?: ""))
        // Null car fields and a null user name become empty text, so a recycled row never shows
        // the previous item's values.
        holder.binding.quotationHCarInfo.setText(item.carInfo?.salesName ?: "")
// 报价状态
        holder.binding.quotationHStatus.setText(if (item.statusName != null) item.statusName else "")
        if (defaultStatusColors == null) {
            defaultStatusColors = holder.binding.quotationHStatus.textColors
        }
// 产品
        var showProduct = ""
        if (ObjectUtil.checkNotNull(item.productList)) {
            // Reading index 0 relies on ObjectUtil.checkNotNull rejecting an empty list as well as
            // a null one.
            showProduct = item.productList!![0]
            // Product names are joined with ", " after the first one.
            for (i in 1 until item.productList!!.size) {
                showProduct += ", " + item.productList!![i]
            }
            // For example, ["Oil filter", "Brake pads"] joins to 22 characters, which is cut to
            // "Oil filter, Bra" and becomes "Oil filter, Bra...等2件". ["Tyre"] becomes "Tyre等1件".
            // The count is always the full list size.
            if (ObjectUtil.checkNotNull(showProduct) && showProduct.length > 15) {
                showProduct = showProduct.substring(0, 15) + "...等" + item.productList?.size + "件"
            } else {
                showProduct += "等" + item.productList?.size + "件"
            }
        }
        // When the product list fails the check, this sets empty text and clears the previous
        // row's summary.
        holder.binding.quotationHDescEnd.setText(showProduct)
// 报价金额
        holder.binding.quotationHPrice.setText(CommonUtils2.formatPrice(item.totalAmount))
        // Kotlin string concatenation renders a null `createdTime` or `createdUser` as the text
        // null.
        holder.binding.quotationHTime.setText(item.createdTime + " " + item.createdUser)
        // The listener is replaced on every bind, so it always captures the item currently shown
        // in the row.
        holder.binding.quotationHLayout.setOnClickListener { v ->
// 查看报价详情
            SensorTracker.trackClickElement(
                "check_quote_detail",
                if (isArriveShop) "/quotedPrice/list" else "/quotedPrice/adapterAndQuote",
                "",
                "clickElement"
            )
            // The detail screen is started from the adapter's context, not the clicked view's.
            val intent = Intent(context, QuotationDetailViewTransitActivity::class.java)
            // The cast selects the Serializable overload of `putExtra`. A null `offerSheetId` is
            // stored as a null extra under "offerSheetId".
            intent.putExtra("offerSheetId", item.offerSheetId as Serializable?)
            context.startActivity(intent)
            // The Sensors auto-track helper is told about the click after the activity has been
            // started.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Only statuses 2, 5, 6, 7 and 100 set a color. Any other status restores the layout's
        // original color.
        when (item.offerSheetStatus) {
            // Statuses 2, 5 and 100 share color_527DB0.
            2, 5 -> holder.binding.quotationHStatus.setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_527DB0
                )
            )
            6 -> holder.binding.quotationHStatus.setTextColor(
                ContextCompat.getColor(
                    context, R.color.th_color_black
                )
            )
            7 -> holder.binding.quotationHStatus.setTextColor(
                ContextCompat.getColor(
                    context, R.color.text_home_num_color
                )
            )
            100 -> holder.binding.quotationHStatus.setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_527DB0
                )
            )
            else -> defaultStatusColors?.let { holder.binding.quotationHStatus.setTextColor(it) }
        }
    }
}
