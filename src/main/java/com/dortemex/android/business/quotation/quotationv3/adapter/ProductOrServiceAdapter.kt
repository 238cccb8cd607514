/*
 * Binds each QuotationProductModel of an offer sheet to one row of item_product_or_service. A row
 * shows the product name indented behind its tag chips, the quantity, a unit price split into
 * integer and fraction, a struck-through original price, a guide price, edit and delete controls,
 * an invalid state, a flash-sale countdown and a nested horizontal list of label buttons. convert
 * is the single binding path. It reads three fields that the owner sets through setOfferSheetId,
 * setReadOnly and setVehicleId, some at bind time and some at click time. Deleting or recovering
 * an item goes through QuotationHelper, and on success it asks for a refresh of the whole sheet
 * detail instead of editing the list locally.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.base.service.IBusinessBaseService
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationLabelAdapter
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin
import java.math.BigDecimal
import logging.Logger2
import quotation.popup.QuotationLabelPopup

class ProductOrServiceAdapter :
    BaseQuickAdapter<QuotationProductModel, BaseViewHolder>(R.layout.item_product_or_service) {
    /**
     * When true, the edit and delete icons and their divider are hidden, and invalid entity rows
     * get no delete or recover buttons.
     */
    private var readOnly: Boolean = false
    /**
     * Sent with delete and recover requests. It is read when the button is clicked, not when the
     * row binds, so a later setOfferSheetId also applies to rows already on screen.
     */
    private var offerSheetId: Int = 0
    //车辆ID
    private var vehicleId: String = ""

    /**
     * Rows are recycled, so most sections first reset their views (tip views, chips, event tag,
     * guide price, countdown) and then show them only when the model calls for it. model is
     * nullable, and most reads use safe calls that fall back to an empty string, zero or "null"
     * text.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, model: QuotationProductModel?) {

        val clProductOrService = helper.getView<ConstraintLayout>(R.id.cl_product_or_service)

        val tvChannel = helper.getView<TextView>(R.id.tv_channel)
        val tvQuality = helper.getView<TextView>(R.id.tv_quality)

        // The service-fee tip block runs only when the MMKV flag switch-quotation-edit-service is
        // true.
        val isOpenSwitch =
            MmkvStore.getBoolean(mContext, "switch-quotation-edit-service", false)
        if (isOpenSwitch) {
            //自动调整工时费提示的显示与隐藏
            val tvServiceFeeTip = helper.getView<TextView>(R.id.tv_service_fee_tip)
            val tvNoRemind = helper.getView<TextView>(R.id.tv_no_remind)
            // Both tip views are hidden before the asynchronous query. Its callback shows them
            // again only when this SKU has not been muted and a VEHICLEADD price line exists.
            tvServiceFeeTip.visibility = View.GONE
            tvNoRemind.visibility = View.GONE
            val params0 = HashMap<String, Any>()
            params0.put("isSave", false)
            // With isSave=false the call reads the muted keys. The callback takes the "result"
            // list of strings and compares each one to a key built as vehicleId|accountId|pid,
            // e.g. vehicleId V1, account 42 and pid 9001 give "V1|42|9001".
            ThfCommonPlugin.getFlutterServicesResult(
                "/businessQuotation/record/partnersTips",
                params0
            ) {
                var isNoRemind = false//是否是不再提醒SKU
                if (ObjectUtil.checkNotNull(it)) {
                    Logger2.i("getFlutterServicesResult$it")
                    val result = (it as HashMap<*, *>)["result"] as ArrayList<String>?
                    val sb = StringBuilder()
                    sb.append(this@ProductOrServiceAdapter.vehicleId).append("|")
                    // If IBusinessBaseService is not registered, the account segment and its
                    // separator are left out, so the key becomes e.g. "V1|9001".
                    THServiceManager.get(IBusinessBaseService::class.java)?.run {
                        sb.append(accountId).append("|")
                    }
                    sb.append(model?.pid)
                    // The labelled run lets return@breaking leave the forEach at the first
                    // matching key instead of scanning the rest.
                    run breaking@{
                        result?.forEachIndexed { _, sku ->
                            if (sku == sb.toString()) {
                                isNoRemind = true
                                return@breaking
                            }
                        }
                    }
                }
                // Only the first VEHICLEADD entry in priceDetail counts. return@breaking ends the
                // scan after that entry even when its money is null, in which case the tip stays
                // hidden.
                if (!isNoRemind) {
                    run breaking@{
                        model?.priceDetail?.forEachIndexed { index, _ ->
                            if (model?.priceDetail?.get(index)?.type == "VEHICLEADD") {
                                model?.priceDetail?.get(index)?.money?.let { money ->
                                    money.toDouble()
                                    tvServiceFeeTip.visibility = View.VISIBLE
                                    tvNoRemind.visibility = View.VISIBLE
                                    tvNoRemind.text = "不再提醒"
                                    val money1 =
                                        model?.priceDetail?.get(index)?.money ?: 0.0
                                    // A negative adjustment such as -20.0 shows the message that
                                    // the fee was reduced for a short job. Zero or a positive
                                    // value shows the surcharge message.
                                    if (money1 < 0) {
                                        tvServiceFeeTip.text = "该车型施工时间短，工时费已调整。"
                                    } else {
                                        tvServiceFeeTip.text = "该车型施工时间长，工时费已加价。"
                                    }
                                }
                                return@breaking
                            }
                        }
                    }
                }
            }
            // The mute label saves the same vehicleId|accountId|pid key with isSave=true and hides
            // both tip views once the service answers. The key is rebuilt at click time, so it
            // uses the vehicleId current at that moment.
            tvNoRemind.setOnClickListener {
                val params0 = HashMap<String, Any>()
                params0.put("isSave", true)
                val sb = StringBuilder()
                sb.append(this.vehicleId).append("|")
                THServiceManager.get(IBusinessBaseService::class.java)?.run {
                    sb.append(accountId).append("|")
                }
                sb.append(model?.pid)
                params0.put("recordVehicleAndTechId", sb.toString())
                ThfCommonPlugin.getFlutterServicesResult(
                    "/businessQuotation/record/partnersTips",
                    params0
                ) {
                    Logger2.i("getFlutterServicesResult$it")
                    tvServiceFeeTip.visibility = View.GONE
                    tvNoRemind.visibility = View.GONE
                }
            }
        }

        //处理失效状态下的按钮样式
        setViewAlpha(clProductOrService, 1F)
        // Alpha is reset to 1 just above this so a recycled row that was dimmed for an invalid
        // item does not stay dimmed. Only entity items (type 1) have an invalid state. A null
        // activityValid, or any other type, matches no branch and leaves the buttons and badge as
        // they are.
        if (model?.type == 1) {
            when {
                //有效
                model.activityValid == true -> {
                    helper.setGone(R.id.btn_delete, false)
                    helper.setGone(R.id.btn_recover, false)
                    helper.setGone(R.id.iv_invalid, false)
                }
                //无效
                model.activityValid == false -> {
                    // In read-only mode the delete and recover buttons are not shown. The invalid
                    // badge and the 0.7 dimming still apply.
                    if (!readOnly) {
                        helper.setGone(R.id.btn_delete, true)
                        helper.setGone(R.id.btn_recover, true)
                    }
                    helper.setGone(R.id.iv_invalid, true)
                    setViewAlpha(clProductOrService, 0.7F)
                }
            }
        }
        //删除
        helper.getView<Button>(R.id.btn_delete).setOnClickListener {
            // Deletes by the order item id on the current offerSheetId, with type falling back to
            // 0 for a null model. The completion callback refreshes the full offer sheet detail,
            // which then rebinds this adapter.
            QuotationHelper.instance.deleteProduct(
                mContext as Activity,
                model?.id,
                offerSheetId,
                model?.type ?: 0
            ) {
                QuotationHelper.instance.notifyRefreshOfferSheetDetail()
            }
        }
        //恢复
        helper.getView<Button>(R.id.btn_recover).setOnClickListener {
            // Builds a one-element JSON array for the item. Type 1 maps to ENTITY and type 2 to
            // SERVICE; any other type sends no productType field at all.
            val array = JSONArray()
            val json = JSONObject()
            json["offerOrderItemId"] = model?.id
            if (model != null && model.type == 1) {
                json["productType"] = "ENTITY"
            } else if (model != null && model.type == 2) {
                json["productType"] = "SERVICE"
            }
            json["skuId"] = model?.pid
            json["num"] = model?.num
            array.add(json)
            QuotationHelper.instance.recoverProduct(mContext as Activity, array, offerSheetId) {
                QuotationHelper.instance.notifyRefreshOfferSheetDetail()
            }
        }
        // 前置标签
        tvChannel.visibility = View.GONE
        // Both chips start hidden on every bind and appear only for a matching pre-tag. With
        // several CHANNEL tags, the last tag's style, text and click target win.
        tvQuality.visibility = View.GONE
        model?.productPreTagList?.let { labelList ->
            labelList.forEach { tag ->
                // 渠道
                if (tag?.type == "CHANNEL") {
                    tvChannel.visibility = View.VISIBLE
                    // A styleType other than BLUE, RED or GRAY leaves the chip's colour,
                    // background and icon unchanged.
                    when (tag.styleType) {
                        "BLUE" -> {
                            tvChannel.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                            tvChannel.setBackgroundResource(R.drawable.business_quotation_shape_blue_corners_2dp)
                            tvChannel.setCompoundDrawables(
                                null,
                                null,
                                getScaledIcon(R.drawable.business_quotation_icon_introduction_blue),
                                null
                            )
                        }
                        "RED" -> {
                            tvChannel.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                            tvChannel.setBackgroundResource(R.drawable.business_quotation_shape_red_corners_2dp)
                            tvChannel.setCompoundDrawables(
                                null,
                                null,
                                getScaledIcon(R.drawable.business_quotation_icon_introduction_red),
                                null
                            )
                        }
                        "GRAY" -> {
                            tvChannel.setTextColor(ContextCompat.getColor(mContext, R.color.color_111F36))
                            tvChannel.setBackgroundResource(R.drawable.business_quotation_shape_gray_corners_2dp)
                            tvChannel.setCompoundDrawables(
                                null,
                                null,
                                getScaledIcon(R.drawable.business_quotation_icon_introduction_black),
                                null
                            )
                        }
                    }
                    helper.setText(R.id.tv_channel, tag.description)
                    tvChannel.setOnClickListener {
                        // The popup opens only when the toast title passes
                        // ObjectUtil.checkNotNull.
                        if (ObjectUtil.checkNotNull(tag.toastContent.title)) {
                            showTipPopup(
                                mContext,
                                tag.toastContent.title,
                                anchor = tvChannel
                            )
                        }
                    }
                }
                // 品质
                if (tag?.type == "QUALITY") {
                    // The QUALITY chip always takes the blue style. It is not given a click
                    // handler here; its taps reach the owner through the child click registered
                    // for tv_quality below.
                    tvQuality.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    tvQuality.setBackgroundResource(R.drawable.business_quotation_shape_blue_corners_2dp)
                    tvQuality.setCompoundDrawables(
                        null,
                        null,
                        getScaledIcon(R.drawable.business_quotation_icon_introduction_blue),
                        null
                    )
                    helper.setGone(R.id.tv_quality, true)
                    helper.setText(R.id.tv_quality, tag.description)
                }
            }
        }
        // 属性标签
        helper.setGone(R.id.tv_event, false)
        model?.productProTagList?.let {
            it.forEach { tag ->
                // 活动
                if (tag?.type == "ACTIVITY") {
                    helper.setGone(R.id.tv_event, true)
                    helper.setText(R.id.tv_event, tag.description)
                }
                // 时间
                if (tag?.type == "ATTRIBUTE") {

                }
            }
        }

        //优化标签前置的展示
        if (ObjectUtil.checkNotNull(model?.productPreTagList)) {
            // Collects the text of the visible chips and adds 28 dp of margin per chip, so the
            // product name's first line starts after them. E.g. chips "AB" and "C" give the label
            // "ABC" and 56 dp. A non-null tag list whose chips are all hidden gives "" and 0, so
            // no indent.
            val sbPreTag = StringBuilder()
            var leftMargin = 0F
            val density: Float = 28F
            if (tvChannel.visibility == View.VISIBLE) {
                sbPreTag.append(tvChannel.text.toString())
                leftMargin += density
            }
            if (tvQuality.visibility == View.VISIBLE) {
                sbPreTag.append(tvQuality.text.toString())
                leftMargin += density
            }
            helper.setText(
                R.id.tv_product_name,
                createIndentedText(
                    mContext, sbPreTag.toString(), leftMargin,
                    "${model?.productName ?: ""}"
                )
            )
        } else {
            helper.setText(R.id.tv_product_name, model?.productName)
        }
        // 商品数量
        helper.setText(R.id.tv_num, "x${model?.num}")

        // 拆分成两个控件显示小数
        val price: String = FormatUtils.formatPriceWithoutMark(model?.price ?: 0.0)
        // The formatted price is split at the dot so the fraction can sit in its own view, e.g.
        // "128.50" becomes "128" and ".50". A string with more than one dot fits neither branch
        // and sets neither view.
        if (price.contains(".")) {
            val split = price.split("\\.".toRegex()).toTypedArray()
            if (split.size == 2) {
                helper.setText(R.id.tv_unit_price, split[0])
                helper.setText(R.id.tv_unit_price_decimal, StringBuffer().append(".").append(split[1]))
                helper.setGone(R.id.tv_unit_price_decimal, true)
            }
        } else {
            helper.setText(R.id.tv_unit_price, price)
            helper.setGone(R.id.tv_unit_price_decimal, false)
        }

        // setOriginalPrice hides the view again when the value is zero or negative.
        if (ObjectUtil.checkNotNull(model?.originalPrice)) {
            val originalPrice = model?.originalPrice?.toDouble()
            val tvOriginalPrice = helper.getView<View>(R.id.tv_original_price) as TextView
            setOriginalPrice(originalPrice, tvOriginalPrice)
        }

        // 无编辑权限
        if (readOnly) {
            // Read-only hides the edit icon, the divider and the delete icon, whatever canEdit and
            // canDelete say.
            helper.setGone(R.id.iv_edit, false)
            helper.setGone(R.id.view_line_edit, false)
            helper.setGone(R.id.iv_delete, false)
        } else {
            helper.setGone(R.id.iv_edit, model?.canEdit == true)
            helper.setGone(R.id.iv_delete, model?.canDelete == true)
            // The divider between edit and delete shows only when both icons are shown.
            if (model?.canEdit == true && model.canDelete == true) {
                helper.setGone(R.id.view_line_edit, true)
            } else {
                helper.setGone(R.id.view_line_edit, false)
            }
        }
        //秒杀活动
        (helper.itemView.getTag(R.id.tv_quotation_deadline) as? CountDownHelper)?.stopAll()
        // Any countdown stored in this recycled item view's tag is stopped and cleared first, so
        // an old timer cannot keep writing into a row that now shows another product. The tag key
        // is tv_quotation_deadline.
        helper.itemView.setTag(R.id.tv_quotation_deadline, null)
        if (ObjectUtil.checkNotNull(model?.activityCountDown)) {
            val descTextView = R.id.tv_quotation_deadline_description
            val timeTextView = R.id.tv_quotation_deadline
            helper.setGone(descTextView, true)
            helper.setGone(timeTextView, true)
            // The helper is stored in the view tag right away, so the next bind of this view can
            // stop it.
            val countDownHelper = CountDownHelper(mContext as Activity, 1000)
            helper.itemView.setTag(R.id.tv_quotation_deadline, countDownHelper)
            // A null or non-positive count shows the "flash sale ended" text and attaches no tick
            // listener.
            var countNum: Int? = model?.activityCountDown?.toInt()
            try {
                if ((countNum ?: -1) <= 0) {
                    helper.setText(descTextView, "秒杀活动已结束")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java)
                        .trackCodeError(e, "")
                }
            }
            //倒计时
            if ((countNum ?: -1) > 0) {
                countDownHelper.addTimeListener {
                    countNum = if (countNum != null) countNum!! - 1 else null
                    helper.setText(
                        timeTextView, "剩余 " +
                                (if (countNum != null) DateUtil.secToTime(countNum!!) else null)
                    )
                    if (countNum == 0) {
                        countDownHelper.stopAll()
                        helper.setGone(descTextView, false)
                        helper.setGone(timeTextView, false)
                    }
                }
            }
        } else {
            helper.setGone(R.id.tv_quotation_deadline_description, false)
            helper.setGone(R.id.tv_quotation_deadline, false)
        }
        // These views report through BaseQuickAdapter's item-child click listener, which the owner
        // of this adapter handles.
        helper.addOnClickListener(R.id.iv_delete)
        helper.addOnClickListener(R.id.iv_edit)
        helper.addOnClickListener(R.id.tv_quality)
        //应用标签展示 && 未到保养周期打点
        val rvLabel = helper.getView<RecyclerView>(R.id.rv_label)
        // Exposure events for two specific label descriptions are sent on every bind, so a row
        // that rebinds while scrolling reports again. Any tracking exception is caught and passed
        // to ITrackUsabilityDispatch so binding continues.
        try {
            model?.buttonList?.forEach {
                if (TextUtils.equals(it.description, "未到保养周期")) {
                    SensorBuryData.trackShowElement(
                        "not_reach_maintain_show",
                        "/quotation/detail",
                        "报价单—未到保养周期—展示",
                        ""
                    )
                } else if (TextUtils.equals(it.description, "缺少上检项目")) {
                    SensorBuryData.trackShowElement(
                        "lack_online_check_show",
                        "/quotation/detail",
                        "报价单—缺少上检项目—展示",
                        ""
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java)
                    .trackCodeError(e, "")
            }
        }

        // A new QuotationLabelAdapter and layout manager are attached on every bind. The spacing
        // decoration is added only when none exists, because decorations would otherwise pile up
        // on a recycled RecyclerView.
        if (ObjectUtil.checkNull(model?.buttonList)) {
            rvLabel.visibility = View.GONE
        } else {
            rvLabel.visibility = View.VISIBLE
            val myAdapter =
                QuotationLabelAdapter()
            val layoutManager = ScrolllessLinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvLabel.layoutManager = layoutManager
            rvLabel.isNestedScrollingEnabled = false
            rvLabel.adapter = myAdapter
            if (rvLabel.itemDecorationCount == 0) {
                rvLabel.addItemDecoration(SpaceItemDecoration(8F, Decoration.RIGHT))
            }
            myAdapter.setNewData(model?.buttonList)
            // A tap on a label sends a click event for the missing-check label and opens
            // QuotationLabelPopup when that label has toastContent.
            myAdapter.setOnItemClickListener { adapter, _, position ->
                try {
                    if (TextUtils.equals(
                            myAdapter.data[position].description,
                            "缺少上检项目"
                        )
                    ) {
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
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                            .trackCodeError(e, "")
                    }
                }
                if (myAdapter.data[position].toastContent != null) {
                    QuotationLabelPopup(
                        mContext,
                        myAdapter.data[position].toastContent!!
                    ).show()
                }
            }
        }
        //展示指导价
        helper.setGone(R.id.tv_guide_price, false)
        // Both guide price views start hidden. The guide price is shown only when both values
        // exist and guidePrice is at least the unit price.
        helper.setGone(R.id.tv_guide_price_new_line, false)
        if (model != null) {
            model.guidePrice?.let { guidePrice ->
                model.price?.let { unitPrice ->
                    if (guidePrice.toDouble() >= unitPrice.toDouble()) {
                        // guidePrice is divided by 100 to two decimals, so 12850 shows as 128.5,
                        // since the Double drops the trailing zero.
                        val guide = "4S店参考价：¥${div(model.guidePrice?.toDouble() ?: 0.0, 100L, 2)}"
                        // The text is measured with a 12sp paint and added to the current widths
                        // of the price, quantity and original price views. If the sum exceeds the
                        // screen width minus 48 dp, the guide price moves to its own line.
                        val scale = DensityUtils2.sp2px((mContext as Activity), 12.0f)
                        val mPaint = Paint()
                        mPaint.textSize = scale.toFloat()
                        val guideWidth = mPaint.measureText(guide)
                        //如果控件整体宽度超过整体宽度，则另起一行显示
                        if (helper.getView<TextView>(R.id.tv_unit_price_pre).width +
                                    helper.getView<TextView>(R.id.tv_unit_price).width +
                                    helper.getView<TextView>(R.id.tv_unit_price_decimal).width +
                                    helper.getView<TextView>(R.id.tv_num).width +
                                    helper.getView<TextView>(R.id.tv_original_price).width +
                                    guideWidth > ScreenUtils2.screenWidthPx - DensityUtils2.dp2px(
                                ContextHolder.getContext(), 48f
                            )
                        ) {
                            helper.setGone(R.id.tv_guide_price, false)
                            helper.setGone(R.id.tv_guide_price_new_line, true)
                            helper.setText(R.id.tv_guide_price_new_line, guide)
                        } else {
                            helper.setGone(R.id.tv_guide_price, true)
                            helper.setGone(R.id.tv_guide_price_new_line, false)
                            helper.setText(R.id.tv_guide_price, guide)
                        }
                    }
                }
            }
        }
    }

    /**
     * Indents only the first line of description by px = label.length × text_size_10 +
     * dip2px(dpValue); wrapped lines start at 0. E.g. a 3-character label, a 10 px text size and
     * 56 dp at density 2 give 30 + 112 = 142 px. The label text itself is not added to the result.
     */
    private fun createIndentedText(
        context: Context,
        label: String,
        dpValue: Float,
        description: String
    ): SpannableString {
        val result = SpannableString(description)
        val textSize = context.resources.getDimension(R.dimen.text_size_10) //获取最小的字体大小值
        val px = (label.length * textSize + DensityUtils2.dip2px(dpValue)).toInt()
        result.setSpan(LeadingMarginSpan.Standard(px, 0), 0, description.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return result
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, unlike the WithIntrinsicBounds
     * variant, so each icon is given a 12 dp square here. A missing resource yields null and no
     * icon.
     */
    private fun getScaledIcon(resId: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(mContext, resId)
        drawable?.setBounds(
            0,
            0,
            DensityUtils2.dp2px(ContextHolder.getContext(), 12f),
            DensityUtils2.dp2px(ContextHolder.getContext(), 12f)
        ) // 设置图标大小
        return drawable
    }

    /**
     * 设置删除线
     */
    private fun setOriginalPrice(price: Number?, view: TextView) {
        // A null, zero or negative price clears and hides the view. Otherwise the formatted price
        // is shown struck through. Assigning flags replaces any other paint flags with these two.
        if (!ObjectUtil.checkNotNull(price) || price?.toDouble() ?: 0.0 <= 0) {
            view.text = ""
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = FormatUtils.formatPrice(price?.toDouble())
            view.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
    }

    /**
     * Sets alpha on the view and, recursively, on every descendant. A background gets 255 × alpha,
     * e.g. 0.7 gives 178. mutate() keeps that change from reaching other views that share the same
     * drawable state. A null view is ignored.
     */
    private fun setViewAlpha(view: View?, @FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        if (view == null) {
            return
        }
        val background = view.background
        if (background != null) {
            background.mutate().alpha = (255 * alpha).toInt()
        }
        view.alpha = alpha
        if (view is ViewGroup) {
            val viewGroup = view
            for (i in 0 until viewGroup.childCount) {
                setViewAlpha(viewGroup.getChildAt(i), alpha)
            }
        }
    }

    /**
     * 显示tip气泡
     */
    private fun showTipPopup(context: Context, text: String, anchor: View) {
        // Inflates business_quotation_popup_view anchored to the given view with fixed offsets and
        // gravity, and puts text into its tv_tip view.
        PopupBuilder.create(context)
            .setLayoutId(com.dortemex.android.business.quotation.R.layout.business_quotation_popup_view)
            .setTarget(anchor)
            .setOffsetX(64)
            .setOffsetY(5)
            .setGravity(10)
            .build()
            .show(com.dortemex.android.business.quotation.R.id.tv_tip, text)
    }

    /**
     * Divides through BigDecimals built from decimal strings, so 12850.0 / 100 at scale 2 gives
     * exactly 128.50 before the conversion to Double. Ties round half up, e.g. 0.125 becomes 0.13.
     * A negative scale throws IllegalArgumentException, and v2 = 0 throws ArithmeticException.
     */
    fun div(v1: Double, v2: Long, scale: Int): Double {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * Both delete and recover send whatever value is held at the moment of the click.
     */
    fun setOfferSheetId(offerSheetId: Int) {
        this.offerSheetId = offerSheetId
    }

    /**
     * Rows already bound keep their controls until they are bound again.
     */
    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    /**
     * Becomes the first segment of the mute key vehicleId|accountId|pid. It is read when the tip
     * query answers and when the mute label is tapped.
     */
    fun setVehicleId(vehicleId: String) {
        this.vehicleId = vehicleId
    }

}
