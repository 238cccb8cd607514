/*
 * Binds each quotation history row: vehicle and user, a product summary, the formatted total,
 * creation info, and a status label colored by status code. The detail button logs a click event,
 * then opens either a Flutter page through FlutterBoost or the native detail screen, depending on
 * a stored MMKV flag. The status label's original colors are captured once, from the first row
 * bound, so statuses without a listed color can restore them on recycled rows.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.databinding.QuotationHistoryItemBinding
import com.dortemex.android.business.adaptation.ordercreate.model.OfferSheetHistoryBean
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.sensor.bury.SensorBuryData

import java.util.HashMap

class QuotationHistoryAdapter(
    var context: Context,
    var isArriveShop: Boolean
) : BaseDataBindingAdapter<OfferSheetHistoryBean, QuotationHistoryItemBinding, BaseDataBindingViewHolder<QuotationHistoryItemBinding>>(R.layout.adaptation_item_quotation_history) {

    /**
     * Filled on the first convert call, before any setTextColor runs, so it holds the layout's own
     * colors. After that, every row shares it.
     */
    private var defaultStatusColors: ColorStateList? = null

    override fun convert(holder: BaseDataBindingViewHolder<QuotationHistoryItemBinding>, bean: OfferSheetHistoryBean?) {
        // A null bean leaves the recycled row showing its previous content.
        if (bean != null) {
            ImageLoaderUtils.INSTANCE.displayIcon(holder.binding.iv, bean.carInfo?.carBrandUrl)
            // Missing car info or user name becomes empty text. For example, vehicle "X" with no
            // user name gives "X ".
            holder.binding.car.text = bean.carInfo?.vehicle.orEmpty() + " " + bean.userName.orEmpty()
            holder.binding.carInfo.text = bean.carInfo?.salesName.orEmpty()
            holder.binding.status.text = bean.statusName.orEmpty()
            // 内容描述，第一项 + 总项数
            var productStr = ""
            bean.productList?.let {
                if (ObjectUtil.checkNotNull(it)) {
                    // Items are joined with ", ". For example, ["A","B","C"] gives "A, B, C", 7
                    // chars, which becomes "A, B, C等3件".
                    var str = it[0]
                    for (i in 1 until it.size) {
                        str += ", " + it[i]
                    }
                    // 商品描述超过15个字时截取前15个字符 + "..."
                    if (ObjectUtil.checkNotNull(str) && str.length > 15) {
                        str = str.substring(0, 15)
                        productStr = "$str...等" + it.size + "件"
                    } else {
                        productStr = str + "等" + it.size + "件"
                    }

                }
            }
            // Set even when there is no product list, which clears text left from a recycled row.
            holder.binding.descEnd.text = productStr
            val price = CommonUtils2.formatPrice(bean.totalAmount)
            holder.binding.price.text = price
            holder.binding.time.text = bean.createdTime + " " + bean.createdUser

            holder.binding.btn.setOnClickListener {
                // 点击查看明细
                SensorBuryData.trackClickElement("check_quote_detail", if (isArriveShop) "/quotedPrice/list" else "/quotedPrice/adapterAndQuote", "", "clickElement")
                // A null offerSheetId makes the click only log the event, with no navigation.
                bean.offerSheetId?.let { caseId ->
                    if (MmkvStore.getBoolean(mContext, "isOpenFlutterQuotation", false)) {
                        // The id is passed as a query parameter, which openFlutterRoute turns into
                        // a page argument.
                        openFlutterRoute("/th_flutter_router/businessQuotation/detail?offerOrderId=$caseId")
                    } else {
                        THServiceManager.get(IBusinessAdaptationService::class.java).goQuotationDetailViewTransitActivity(mContext, caseId)
                    }
                }

            }
            // Statuses not listed here use the layout's default text color.
            val defaultColors = defaultStatusColors ?: holder.binding.status.textColors.also { defaultStatusColors = it }
            // Codes 2, 5 and 100 share the same color. Any other code gets the cached default
            // colors.
            when (bean.offerSheetStatus) {
                2, 5 -> holder.binding.status.setTextColor(ContextCompat.getColor(context, R.color.color_527DB0))
                6 -> holder.binding.status.setTextColor(ContextCompat.getColor(context, R.color.th_color_black))
                7 -> holder.binding.status.setTextColor(ContextCompat.getColor(context, R.color.text_home_num_color))
                100 -> holder.binding.status.setTextColor(ContextCompat.getColor(context, R.color.color_527DB0))
                else -> holder.binding.status.setTextColor(defaultColors)
            }


        }
    }
    /**
     * Uses the URI path as the Flutter page name and every query parameter as a string argument.
     * The only exception is thRequestCodeForFlutter, which becomes requestCode. For example,
     * "/a/detail?offerOrderId=12" opens page "/a/detail" with {offerOrderId: "12"} and requestCode
     * -1.
     */
    private fun openFlutterRoute(routeUrl: String) {
        val uri = Uri.parse(routeUrl)
        val pageName = uri.path
        val map = HashMap<String, Any>()
        val queryParameterNames = uri.queryParameterNames
        // Stays -1 when the key is absent, empty, or not a valid integer.
        var requestCode = -1
        queryParameterNames?.forEach { key ->
            if ("thRequestCodeForFlutter" == key) {
                val requestCodeStr = uri.getQueryParameter(key)
                if (!TextUtils.isEmpty(requestCodeStr)) {
                    try {
                        // A parse failure is caught and printed, so the route still opens with -1.
                        requestCode = Integer.parseInt(requestCodeStr!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else {
                // A parameter with no value is passed as an empty string.
                map[key] = uri.getQueryParameter(key) ?: ""
            }
        }

        val options = FlutterBoostRouteOptions.Builder()
            .pageName(pageName)
            .arguments(map)
            .requestCode(requestCode)
            .build()
        FlutterBoost.instance().open(options)
    }

}
