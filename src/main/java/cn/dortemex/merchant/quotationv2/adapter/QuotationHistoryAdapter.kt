/*
 * Binds each offer-sheet history entry into an item_quotation_history row: brand icon, car and
 * user line, product summary, price, creator and time, and a status label whose color depends on
 * offerSheetStatus. Tapping the detail entry logs a click event and opens QuotationDetailView for
 * that sheet; isArriveShop picks the page path sent with the event. The first bound row captures
 * the status view's layout color into defaultStatusColors. Every later row whose status has no
 * color of its own falls back to that captured value.
 */
package cn.dortemex.merchant.quotationv2.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.QuotationHistoryBinding
import cn.dortemex.merchant.quotationv2.bean.OfferSheetHistoryBean
import cn.dortemex.merchant.quotationv2.view.QuotationDetailView
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsUtils
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingAdapter
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils

class QuotationHistoryAdapter(var context: Context, var isArriveShop: Boolean) :
    BaseDataBindingAdapter<OfferSheetHistoryBean, QuotationHistoryBinding>(R.layout.item_quotation_history) {
    /**
     * Holds the status text colors as the layout defines them. It is filled once, on the first
     * bind, before this adapter has set any status color, and all rows share it.
     */
    private var defaultStatusColors: ColorStateList? = null

    override fun convert(holder: BaseDataBindingViewHolder<QuotationHistoryBinding>, item: OfferSheetHistoryBean?) {
        if (item == null) {
            return
        }
        val binding = holder.binding
        ImageLoaderUtils.INSTANCE.displayIcon(binding.carBrandIcon, item.carInfo?.carBrandUrl)
        binding.quotationHCar.text = (item.carInfo?.vehicle
            ?: "") + " " + (item.userName ?: "")
        binding.quotationHCarInfo.text = item.carInfo?.salesName ?: ""
        binding.quotationHStatus.text = item.statusName ?: ""
        if (defaultStatusColors == null) {
            defaultStatusColors = binding.quotationHStatus.textColors
        }
        var desc = ""
        if (ObjectUtil.checkNotNull(item.productList)) {
            var products = item.productList!![0]
            for (index in 1 until item.productList!!.size) {
                products = "$products, ${item.productList!![index]}"
            }
            // 超过15个字符时截断
            if (ObjectUtil.checkNotNull(products) && products.length > 15) {
                desc = "${products.substring(0, 15)}...等${item.productList?.size}件"
            } else {
                desc = "${products}等${item.productList?.size}件"
            }
        }
        binding.quotationHDescEnd.text = desc

        binding.quotationHPrice.text = CommonUtils2.formatPrice(item.totalAmount)
        binding.quotationHTime.text = "${item.createdTime} ${item.createdUser}"

        // The listener captures this row's item, so rebinding a recycled holder replaces it with
        // the listener for the new sheet's id.
        binding.detailEntry.setOnClickListener {
            AnalyticsUtils.trackClickElement(
                "check_quote_detail",
                if (isArriveShop) "/quotedPrice/list" else "/quotedPrice/adapterAndQuote", "",
                "clickElement"
            )
            var intent = Intent(context, QuotationDetailView::class.java)
            intent.putExtra("offerSheetId", item.offerSheetId)
            context.startActivity(intent)
        }

        // Only statuses 2, 5, 100, 6 and 7 set a text color here. Any other status restores the
        // layout's original color.
        when (item.offerSheetStatus) {

            2, 5, 100 -> {
                binding.quotationHStatus.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_527DB0
                    )
                )
            }

            6 -> {
                binding.quotationHStatus.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.th_color_black
                    )
                )
            }

            7 -> {
                binding.quotationHStatus.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.text_home_num_color
                    )
                )
            }

            else -> {
                // Without this, a reused holder would keep the color that its previous row's
                // status set.
                defaultStatusColors?.let { binding.quotationHStatus.setTextColor(it) }
            }
        }
    }
}
