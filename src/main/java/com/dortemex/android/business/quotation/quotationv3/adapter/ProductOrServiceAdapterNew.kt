/*
 * Binds each product or service row of a quotation list to its views: background, tip banner,
 * image, tags, price parts, struck-through original price, action buttons, connect entry, a
 * horizontal list of label chips and a guide price. The host sets the flags and vehicle id through
 * the setters, and convert reads them on every bind. The tip banner's dismissal is kept in local
 * storage under a per-account key. Service-fee hints use two Flutter service calls: one reads the
 * keys of rows already muted, the other records a new one. The guide price is placed after layout,
 * so it can use measured view widths.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.base.service.IBusinessBaseService
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationLabelAdapter
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonLabelModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin

import java.math.BigDecimal

import logging.Logger2
import quotation.popup.QuotationLabelPopup

/**
 * Each row is inflated from item_product_or_service_new. Rows read adapter-wide state, so a change
 * made through a setter only shows on rows bound after it, such as after a notify call.
 */
class ProductOrServiceAdapterNew :
    BaseQuickAdapter<QuotationProductModel, BaseViewHolder>(R.layout.item_product_or_service_new) {

    private var readOnly = false
    private var productOnly = false
    /**
     * Stays null until setProductAndServiceListSize is called. The connect rule treats null as 0.
     */
    private var productAndServiceListSize: Int? = null
    private var vehicleId: String = ""
    private var showUrgency: Boolean? = false
    private var showConnection: Boolean? = false
    /**
     * Puts the account id first when the login dispatch is found, so each account keeps its own
     * dismissal flag, e.g. account 42 gives "42quotation_detail_tips". Without the dispatch, one
     * shared key is used.
     */
    private val tipsSpKey = if(ObjectUtil.checkNotNull(THServiceManager.get(ILoginDispatch::class.java))) "${THServiceManager.get(ILoginDispatch::class.java).accountId}quotation_detail_tips" else"quotation_detail_tips"

    /**
     * Both values go through their decimal strings, so binary rounding of the double does not leak
     * into the result. The result is rounded half-up to scale places, e.g. div(12345.0, 100, 2) =
     * 123.45 and div(1.0, 8, 2) = 0.125, which rounds to 0.13. A zero divisor makes BigDecimal
     * throw ArithmeticException.
     */
    fun div(v1: Double, v2: Long, scale: Int): Double {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    override fun convert(helper: BaseViewHolder, model: QuotationProductModel?) {
        val clBody = helper.getView<ConstraintLayout>(R.id.cl_body)
        if (productOnly) {
            clBody.setBackgroundColor(Color.parseColor("#F5F6F7"))
        } else {
            clBody.setBackgroundColor(Color.WHITE)
        }

        val tvChannel = helper.getView<TextView>(R.id.tv_channel)
        // The banner shows only if the row asks for it, it was never dismissed, the connection
        // entry is enabled and the list is editable. All four must hold.
        if (model != null && model.showTip && !MmkvStore.getInstance(mContext)
                .getBoolean(tipsSpKey, false) && showConnection == true && !readOnly) {
            setTipsVisibility(true, helper)
        } else {
            setTipsVisibility(false, helper)
        }

        // Dismissing saves the flag under the shared key. After that, every later bind of every
        // row hides the banner, not just this one.
        helper.getView<TextView>(R.id.tv_close_tips).setOnClickListener {
            setTipsVisibility(false, helper)
            MmkvStore.getInstance(mContext).saveBoolean(tipsSpKey, true)
        }

        val tvQuality = helper.getView<TextView>(R.id.tv_quality)
        val imgIcon = helper.getView<ImageView>(R.id.iv_icon_vip)
        val imgProductView = helper.getView<ImageView>(R.id.iv_product_image)
        ImageLoaderUtils.INSTANCE.displayIcon(imgProductView, model?.productPicture)
        // The whole service-fee hint is behind a locally stored switch, which is off by default.
        // The hint starts hidden and only the asynchronous callback below can show it.
        if (MmkvStore.getBoolean(mContext,"switch-quotation-edit-service",false)) {
            val clServiceFeeTip = helper.getView<ConstraintLayout>(R.id.cl_service_fee_tip)
            val tvServiceFeeTip = helper.getView<TextView>(R.id.tv_service_fee_tip)
            clServiceFeeTip.visibility = View.GONE
            val map = hashMapOf<String,Any>().apply {
                put("isSave",false)
            }
            // 已选择不再提醒的商品不展示工时费提示
            ThfCommonPlugin.getFlutterServicesResult("/businessQuotation/record/partnersTips", map) {
                try {
                    // If the service returns null, the muted-key check is skipped and the price
                    // details are still scanned.
                    var result: ArrayList<String>?
                    if (ObjectUtil.checkNotNull(it)) {
                        Logger2.i("getFlutterServicesResult$it")
                        // A reply that is not a map, or whose "result" is not a list, throws here,
                        // and the catch below leaves the hint hidden.
                        result = (it as HashMap<*, *>)["result"] as ArrayList<String>?
                        var stringBuilder = StringBuilder()
                        // The key has the form vehicleId|accountId|pid, e.g. "V1|A9|77". The
                        // account part and its separator are left out when the business service is
                        // not found. The no-remind click builds the same key.
                        stringBuilder.append(vehicleId)
                        stringBuilder.append("|")
                        THServiceManager.get(IBusinessBaseService::class.java)?.let { t: IBusinessBaseService -> stringBuilder.append(t.accountId);stringBuilder.append("|") }
                        stringBuilder.append(model?.pid)

                        (0 until (result?.size?:0)).forEach { index->
                            if(result?.get(index) == stringBuilder.toString()){
                                // This product was muted for this vehicle and account, so the hint
                                // stays hidden.
                                return@getFlutterServicesResult
                            }
                        }
                    }
                    (0 until (model?.priceDetail?.size?:0)).forEach { index->
                        if(model?.priceDetail?.get(index)?.type == "VEHICLEADD"){
                            if (model?.priceDetail?.get(index)?.money != null) {
                                clServiceFeeTip.visibility = View.VISIBLE
                                if((model?.priceDetail?.get(index)?.money?.toDouble()?:0.0) < 0)
                                tvServiceFeeTip.text = "该车型施工时间短，工时费已调整。" else tvServiceFeeTip.text = "该车型施工时间长，工时费已加价。"
                                return@getFlutterServicesResult
                            }else{
                                return@getFlutterServicesResult
                            }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            val llNoRemind = helper.getView<LinearLayout>(R.id.ll_no_remind)
            // Sends isSave true with the row's key, so later reads return it and the hint stays
            // hidden for this vehicle, account and product. The hint is hidden once the call
            // answers.
            llNoRemind.setOnClickListener {
                val map: HashMap<String,Any> = hashMapOf()
                map.put("isSave",true)
                var stringBuilder = StringBuilder()
                stringBuilder.append(vehicleId)
                stringBuilder.append("|")
                THServiceManager.get(IBusinessBaseService::class.java)?.let { t: IBusinessBaseService -> stringBuilder.append(t.accountId);stringBuilder.append("|") }
                stringBuilder.append(model?.pid)
                map.put("recordVehicleAndTechId",stringBuilder.toString())
                ThfCommonPlugin.getFlutterServicesResult("/businessQuotation/record/partnersTips", map) {
                    Logger2.i("getFlutterServicesResult$it")
                    clServiceFeeTip.visibility = View.GONE
                }
            }
        }


        if (model?.priceType?.toInt() == 13) {
            imgIcon.visibility = View.VISIBLE
        } else {
            imgIcon.visibility = View.GONE
        }
        // The view holder is reused. Channel and quality tags are reset here, so a row without
        // them does not show the previous item's tags. When several CHANNEL tags are present, the
        // last one wins.
        tvChannel.visibility = View.GONE
        tvChannel.setOnClickListener(null)
        tvQuality.visibility = View.GONE
        model?.productPreTagList?.forEach { productTag ->
            when (productTag?.type) {
                "CHANNEL" -> {
                    tvChannel.visibility = View.VISIBLE
                    // A style other than RED, BLUE or GRAY keeps whatever colours the view had
                    // before.
                    when (productTag.styleType) {
                        "RED" -> {
                            tvChannel.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.white
                                )
                            )
                            tvChannel.setBackgroundResource(R.drawable.business_quotation_shape_red_corners_2dp)
                        }
                        "BLUE" -> {
                            tvChannel.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.white
                                )
                            )
                            tvChannel.setBackgroundResource(R.drawable.business_quotation_shape_blue_corners_2dp)
                        }
                        "GRAY" -> {
                            tvChannel.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.color_111F36
                                )
                            )
                            tvChannel.setBackgroundResource(R.drawable.business_quotation_shape_gray_corners_2dp)

                        }
                    }
                    helper.setText(R.id.tv_channel, productTag.description)
                    // Tapping the tag opens a popup only when its toast title is present.
                    tvChannel.setOnClickListener {
                        if (ObjectUtil.checkNotNull(productTag.toastContent.title)) {
                            showTipPopup(mContext, productTag.toastContent.title, tvChannel)
                        }
                    }
                }
                "QUALITY" -> {
                    tvQuality.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.white
                        )
                    )
                    tvQuality.setBackgroundResource(R.drawable.business_quotation_shape_blue_corners_2dp)
                    // BaseViewHolder.setGone with true makes the view visible.
                    helper.setGone(R.id.tv_quality, true)
                    helper.setText(R.id.tv_quality, productTag.description)
                }
            }
        }
        helper.setText(R.id.tv_product_name, model?.productName)

        helper.setText(R.id.tv_num, "x${model?.num}")

        val originPrice = model?.price ?: 0.00

        // The formatted price is split at the dot into an integer view and a decimal view, e.g.
        // "123.45" becomes "123" and ".45". Without a dot, the decimal view is hidden.
        val stringPrice = FormatUtils.formatPriceWithoutMark(originPrice)
        if (stringPrice.contains(".")) {

            val list = stringPrice.split("\\.".toRegex())
            if (list.size == 2) {
                helper.setText(R.id.tv_unit_price, list[0])
                helper.setText(R.id.tv_unit_price_decimal, StringBuffer().append(".").append(list[1]))
                helper.setGone(R.id.tv_unit_price_decimal, true)
            }
        } else {
            helper.setText(R.id.tv_unit_price, stringPrice)
            helper.setGone(R.id.tv_unit_price_decimal, false)
        }
        if (ObjectUtil.checkNotNull(model?.originalPrice)) {
            bindOriginalPrice(model?.originalPrice?.toDouble(), helper.getView<View>(R.id.tv_original_price) as TextView)
        } else {
            bindOriginalPrice(null, helper.getView<View>(R.id.tv_original_price) as TextView)
        }
        // Read-only lists never show the buttons. Otherwise they need canEdit to be exactly true,
        // so null hides them.
        if (readOnly) {
            helper.setGone(R.id.ll_buttons, false)
        } else {
            helper.setGone(R.id.ll_buttons, model?.canEdit == true)
        }

        if (showConnection != true) {
            helper.setGone(R.id.ll_connect, false)
        } else {
            // Type 2 rows offer the connect entry only when the list size is exactly 1, and hide
            // it above 1. At 0 or unset, neither branch runs and the view keeps its prior
            // visibility. All other types show it whenever connection is enabled.
            if (model != null && model.type == 2) {
                if ((productAndServiceListSize ?: 0) > 1) {
                    helper.setGone(R.id.ll_connect, false)
                } else if ((productAndServiceListSize ?: 0) == 1) {
                    helper.setGone(R.id.ll_connect, true)
                }
            } else {
                helper.setGone(R.id.ll_connect, true)
            }
        }

        // These clicks are passed to the adapter's item-child click listener, so the host handles
        // delete, edit, connect and quality taps.
        helper.addOnClickListener(R.id.ll_delete)
        helper.addOnClickListener(R.id.ll_edit)
        helper.addOnClickListener(R.id.ll_connect)
        helper.addOnClickListener(R.id.tv_quality)
        val rvLabel = helper.getView<RecyclerView>(R.id.rv_label)

        try {
            // Sends a show event on every bind of a row with these labels, so scrolling back to a
            // row counts again. Tracking errors are reported to the usability dispatch when it is
            // present.
            model?.buttonList?.forEach {
                if (TextUtils.equals(it.description, "未到保养周期")) {
                    SensorBuryData.trackShowElement(
                        "not_reach_maintain_show", "/quotation/detail",
                        "报价单—未到保养周期—展示", ""
                    )
                } else if (TextUtils.equals(it.description, "缺少上检项目")) {
                    SensorBuryData.trackShowElement(
                        "lack_online_check_show", "/quotation/detail",
                        "报价单—缺少上检项目—展示", ""
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }

        }

        if (ObjectUtil.checkNull(model?.buttonList)) {
            rvLabel.visibility = View.GONE
        } else {
            rvLabel.visibility = View.VISIBLE
            // A new label adapter and layout manager are attached on each bind. The spacing
            // decoration is added only once, because the RecyclerView is reused and repeated
            // decorations would add up.
            val adapter = QuotationLabelAdapter()
            val layoutManager = ScrolllessLinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvLabel.layoutManager = layoutManager
            rvLabel.isNestedScrollingEnabled = false
            rvLabel.adapter = adapter
            if (rvLabel.itemDecorationCount == 0) {
                rvLabel.addItemDecoration(SpaceItemDecoration(8f, Decoration.RIGHT))
            }
            adapter.setNewData(model?.buttonList)

            // A tap first logs the missing-check-item click, then opens the label popup only when
            // that label has toast content.
            adapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    try {
                        if (TextUtils.equals((adapter.data[position] as QuotationButtonLabelModel).description, "缺少上检项目")) {
                            SensorBuryData.trackClickElement(
                                "lack_online_check_click",
                                "/quotation/detail",
                                "报价单—缺少上检项目—点击",
                                "clickElement"
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                        }

                    }
                    ((adapter.data[position] as QuotationButtonLabelModel).toastContent)?.let { content ->
                        QuotationLabelPopup(mContext, content).show()
                    }
                }
        }

        // Posting waits until the row has been laid out, so the view widths read in
        // updateGuidePriceText are measured and not zero.
        clBody?.post { updateGuidePriceText(model, helper) }
    }

    /**
     * Shown only when the guide price is at least the price; otherwise both guide-price views are
     * hidden. The guide price is divided by 100 to two places, e.g. 12345 shows as 123.45.
     */
    private fun updateGuidePriceText(model: QuotationProductModel?, helper: BaseViewHolder) {
        // Both guide-price views are hidden first, so a reused row never keeps the previous item's
        // text when the price check fails.
        helper.setGone(R.id.tv_guide_price, false)
        helper.setGone(R.id.tv_guide_price_new_line, false)
        val guidePrice = model?.guidePrice
        val price = model?.price
        if (guidePrice != null && price != null) {
            if (guidePrice.toDouble() >= price.toDouble()) {
                var guidePriceContent = "4S店参考价：¥${div(guidePrice.toDouble(), 100, 2)}"
                // mContext must be an Activity here, or this cast throws. The text is measured at
                // 12sp to estimate the width of the guide-price line.
                val sp14 = DensityUtils2.sp2px((mContext as Activity), 12f)
                val paint = Paint()
                paint.textSize = sp14.toFloat() // according to your real view textSize font
                val singleTextWidth = paint.measureText(guidePriceContent) // 获取当前需要显示的一行文字宽度

                val singleTextViewWidth = helper.getView<ImageView>(R.id.iv_product_image)!!.width + helper.getView<ImageView>(R.id.iv_icon_vip)!!.width + helper.getView<TextView>(R.id.tv_unit_price_pre)!!.width + helper.getView<TextView>(R.id.tv_unit_price)!!.width + helper.getView<TextView>(R.id.tv_unit_price_decimal)!!.width +
                        helper.getView<TextView>(R.id.tv_original_price).width + helper.getView<TextView>(R.id.tv_num)!!.width
                // 价格行各控件宽度加上参考价文字宽度超出可用宽度时，参考价换行显示
                if (
                    singleTextViewWidth + DensityUtils2.dp2px(
                        ContextHolder.getContext(),
                        20F
                    ) + singleTextWidth > ScreenUtils2.screenWidthPx - DensityUtils2.dp2px(
                        ContextHolder.getContext(),
                        32F
                    )
                ) {
                    helper.setGone(R.id.tv_guide_price, false)
                    helper.setGone(R.id.tv_guide_price_new_line, true)
                    helper.setText(R.id.tv_guide_price_new_line, guidePriceContent)


                } else {
                    helper.setGone(R.id.tv_guide_price, true)
                    helper.setGone(R.id.tv_guide_price_new_line, false)
                    helper.setText(R.id.tv_guide_price, guidePriceContent)
                }
            }
        }
    }

    /**
     * Shown only for a positive value and drawn struck through. Null, zero or negative values
     * clear the text and hide the view.
     */
    private fun bindOriginalPrice(orgPrice: Number?, textView: TextView) {

        if (ObjectUtil.checkNotNull(orgPrice) && (orgPrice?.toDouble() ?: 0.0) > 0) {
            textView.visibility = View.VISIBLE
            textView.text = FormatUtils.formatPrice(orgPrice?.toDouble())
            textView.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            textView.text = ""
            textView.visibility = View.GONE
        }
    }

    /**
     * Builds an anchored popup from the popup layout, 4 below the tapped view, and writes the tip
     * into its tv_tip.
     */
    private fun showTipPopup(mContext: Context, tips: String, target: View) {
        val helper = PopupBuilder.create(mContext)
            .setLayoutId(R.layout.business_quotation_popup_view_new)
            .setTarget(target)
            .setOffsetY(4)
            .setGravity(9)
            .build()
        helper.show(R.id.tv_tip, tips)
    }

    /**
     * The banner and its icon always change visibility together.
     */
    private fun setTipsVisibility(show: Boolean, helper: BaseViewHolder) {
        val layoutTips = helper.getView<View>(R.id.relation_tips_layout)
        val imvIposn = helper.getView<View>(R.id.business_quotation_imv_iposn)
        if (show) {
            layoutTips.visibility = View.VISIBLE
            imvIposn.visibility = View.VISIBLE
        } else {
            layoutTips.visibility = View.GONE
            imvIposn.visibility = View.GONE
        }
    }

    /**
     * Read only by the connect-entry rule in convert.
     */
    fun setProductAndServiceListSize(size: Int) {
        productAndServiceListSize = size
    }

    /**
     * true gives rows the grey background, and false gives white.
     */
    fun setProductOnly(productOnly: Boolean) {
        this.productOnly = productOnly
    }

    /**
     * true hides the action buttons and suppresses the tip banner.
     */
    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    /**
     * Controls both the connect entry and whether the tip banner may appear.
     */
    fun setShowConnection(showConnection: Boolean) {
        this.showConnection = showConnection
    }

    fun setShowUrgency(showUrgency: Boolean) {
        this.showUrgency = showUrgency
    }

    /**
     * Used as the first part of the service-fee mute key, so it should be set before rows are
     * bound.
     */
    fun setVehicleId(vehicleId: String) {
        this.vehicleId = vehicleId
    }

}
