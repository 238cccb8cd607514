/*
 * Binds two kinds of row from CurrentPageData items. Type 0 is a product row with price, VIP price
 * tag, struck-through original price, corporate tag icon, stock counts and an arrival-time hint.
 * Type 1 is a service-fee row filled from the item's productList. convert picks the branch by view
 * type and hands work to bindNoVipBcPrice, originalPrice and checkCorporateTag, whose
 * CorporateTagCallback toggles the tag icon on the same holder. The businessAdaptationRequest
 * field is created on the first tap of a row's timing view and then shared by all rows.
 */
package com.dortemex.android.business.adaptation.fitcar.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.fitcar.model.FitCarItem.CurrentPageData
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback
import com.dortemex.android.business.adaptation.maintenance.model.PriceInfoList
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil.TagType
import com.dortemex.android.business.adaptation.maintenance.util.span.SpannableBuilder
import com.dortemex.android.business.adaptation.request.ProductTimeHelper
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.LogUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig

class FitCarListProfieListAdapter(list: List<CurrentPageData>) :
    BaseMultiItemQuickAdapter<CurrentPageData, BaseViewHolder>(list) {

    /**
     * 预计到货时间
     */
    var businessAdaptationRequest: ProductTimeHelper? = null


    /**
     * The view type each CurrentPageData reports selects the layout: 0 for the product row and 1
     * for the service-fee row. convert only fills these two types.
     */
    init {
        addItemType(0, R.layout.business_adaptaion_item_fit_car_dialog)
        addItemType(1, R.layout.business_adaptaion_item_service_fee)
    }


    /**
     * Holders are recycled, so any view a branch below does not set keeps whatever the previous
     * row left in it.
     */
    override fun convert(holder: BaseViewHolder, data: CurrentPageData?) {
        if (holder.itemViewType == 0) {
            // A null item returns before any view is touched.
            if (data == null) return
            if (!TextUtils.isEmpty(data.displayName)) {
                holder.getView<TextView>(R.id.tv_display_name).text = data.displayName
            }
            // The count is prefixed with "x", so a selectNum of 2 shows "x2".
            holder.setText(R.id.purchase_count, "x" + data.selectNum)
            // The callback runs synchronously, so the tag icon is settled before the rest of the
            // row binds.
            checkCorporateTag(data, CorporateTagCallback(holder))
            var price = MaintenanceUtil.formateNum(data.price.toString())
            var content = data.noVipBcContent
            if (content == null) {
                content = ""
            }
            val vipPrice = FormatUtils.keepTwoDecimals(data.noVipBcPrice)
            // No click listener is passed. The VIP tag is hidden again inside the call when the
            // sale price is not above vipPrice.
            bindNoVipBcPrice(holder, price, content, vipPrice, data.isNoVipShowBc, null)
            if (data.starProduct) {
                holder.getView<ImageView>(R.id.iv_star).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_star).visibility = View.INVISIBLE
            }

            if (ObjectUtil.checkNotNull(data.supplierDirectLabel)) {
                holder.getView<TextView>(R.id.tvZhiFa).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tvZhiFa).text = data.supplierDirectLabel
            } else {
                holder.getView<TextView>(R.id.tvZhiFa).visibility = View.GONE
            }

            if (data.isSelect) {
                holder.getView<ImageView>(R.id.iv_confirm).setBackgroundResource(R.drawable.business_adaptation_select_single)
            }else{
                holder.getView<ImageView>(R.id.iv_confirm).setBackgroundResource(R.drawable.business_adaptation_no_select_single)
            }

            // originalPrice shows this value struck through only when it parses to a number above
            // zero.
            val originalPrice: String? = data.originalPrice
            val p_origin_price = holder.getView<THTextView>(R.id.tv_origin_price)
            originalPrice(originalPrice, p_origin_price)
            holder.getView<THTextView>(R.id.tv_price).text = PackageTypeConfig.setPriceText(FormatUtils.formatPriceWithoutMark(data.price.toString()),14)
            ImageLoader.getInstance(mContext).url(data.image).into(holder.getView(R.id.iv_tire_img))
            // The whole stock section runs only when both store counts are non-null. The store
            // figure is their sum, so 3 and 2 show "门店 5", and a missing capitalStock shows "小仓
            // 0".
            if (ObjectUtil.checkNotNull(data.distribution)&&ObjectUtil.checkNotNull(data.externalPurchase)){
                holder.getView<TextView>(R.id.tv_distribution_store).text = "门店 "+(data.distribution!!+ data.externalPurchase!!)
                holder.getView<TextView>(R.id.tv_distribution_small).text = "小仓 "+(data.capitalStock?:0)

                try {
                    // A null capitalStock hides all three timing views. Each branch below needs a
                    // non-null value, so none of them runs in that case.
                    if(ObjectUtil.checkNull(data.capitalStock)){
                        holder.getView<THTextView>(R.id.tv_sx).visibility = View.GONE
                        holder.getView<ImageView>(R.id.iv_icon_sanjiao).visibility = View.GONE
                        holder.getView<TextView>(R.id.tv_sx_show).visibility = View.GONE
                    }
                    val capitalStock = data.capitalStock
                    //小仓 >0,门店&外采 =0 显示这个
                    if(capitalStock != null && capitalStock > 0 && data.distribution!! + data.externalPurchase!! == 0){
                        holder.getView<THTextView>(R.id.tv_sx).visibility = View.GONE

                        if(data.smallWarehouseTime != null){
                            try {
                                // A null arrival time makes number!! throw. The catch then hides
                                // the text.
                                val number: Int? = data.smallWarehouseTime?.expectedArrivedTime?.toInt()
                                holder.getView<TextView>(R.id.tv_sx_show).text = ProductTimeHelper.getShowText(
                                    number!!
                                )
                                holder.getView<TextView>(R.id.tv_sx_show).visibility = View.VISIBLE
                            }catch (e:Exception){
                                holder.getView<TextView>(R.id.tv_sx_show).visibility = View.GONE
                                holder.getView<ImageView>(R.id.iv_icon_sanjiao).visibility = View.GONE
                            }
                            holder.getView<ImageView>(R.id.iv_icon_sanjiao).visibility = View.VISIBLE
                        }else{
                                //预计到货时间消失
                            holder.getView<TextView>(R.id.tv_sx_show).visibility = View.GONE
                            holder.getView<ImageView>(R.id.iv_icon_sanjiao).visibility = View.GONE
                        }
                    } else if(capitalStock != null && capitalStock > 0 && data.distribution!! + data.externalPurchase!! > 0){

                        //隐藏箭头和预计到货时间显示
                        holder.getView<ImageView>(R.id.iv_icon_sanjiao).visibility = View.GONE
                        holder.getView<TextView>(R.id.tv_sx_show).visibility = View.GONE

                        // Both the stores and the small warehouse hold stock. Here the arrival
                        // time is not shown up front; it is fetched only when tv_sx is tapped.
                        holder.getView<THTextView>(R.id.tv_sx).visibility = View.VISIBLE
                        // The listener is set again on every bind and captures this row's data. A
                        // missing or badly formed arrival time throws inside the try and the tap
                        // does nothing.
                        holder.getView<THTextView>(R.id.tv_sx).setOnClickListener {
                            if (businessAdaptationRequest == null) {
                                businessAdaptationRequest = ProductTimeHelper()
                            }
                            try {
                                businessAdaptationRequest?.getProductTime(
                                    holder.getView<THTextView>(R.id.tv_sx),
                                    data.smallWarehouseTime?.expectedArrivedTime?.toInt()!!
                                )
                            } catch (e: Exception) {
                                // 到货时间缺失或格式错误时不处理
                            }
                        }
                    } else if (capitalStock != null) {
                        // A capitalStock of zero or less hides the timing text, the arrow and the
                        // tap target.
                        holder.getView<THTextView>(R.id.tv_sx).visibility = View.GONE
                        holder.getView<ImageView>(R.id.iv_icon_sanjiao).visibility = View.GONE
                        holder.getView<TextView>(R.id.tv_sx_show).visibility = View.GONE
                    }
                }catch (e:Exception){
                    // Any failure in the stock-timing logic is only logged, and the colors and
                    // warehouse text below still bind.
                    LogUtil.e(e.message)
                }

                // The first color is used when the store sum is above zero, the second when it is
                // zero or negative.
                if (data.distribution!! + data.externalPurchase!! > 0){
                    holder.getView<TextView>(R.id.tv_distribution_store).setTextColor(Color.parseColor("#667080"))
                }else{
                    holder.getView<TextView>(R.id.tv_distribution_store).setTextColor(Color.parseColor("#6E7681"))
                }
                // A null capitalStock counts as 0 here and gets the second color.
                if ((data.capitalStock ?: 0) >0){
                    holder.getView<TextView>(R.id.tv_distribution_small).setTextColor(Color.parseColor("#667080"))
                }else{
                    holder.getView<TextView>(R.id.tv_distribution_small).setTextColor(Color.parseColor("#6E7681"))
                }

                // This reads the visibility set by the branches above. When the arrival text is
                // shown, big-warehouse info goes to tv_waicai_1; otherwise it goes to tv_waicai,
                // and the other view is hidden.
                if (holder.getView<TextView>(R.id.tv_sx_show).visibility == View.VISIBLE){
                    holder.getView<TextView>(R.id.tv_waicai).visibility = View.GONE
                    PackageTypeConfig.bigWareHouse(holder.getView<TextView>(R.id.tv_waicai_1), data.warehouseStock.toString(), data.selectNum, null)
                }else{
                    holder.getView<TextView>(R.id.tv_waicai_1).visibility = View.GONE
                    PackageTypeConfig.bigWareHouse(holder.getView<TextView>(R.id.tv_waicai), data.warehouseStock.toString(), data.selectNum, null)
                }
            }

        } else if (holder.itemViewType == 1) {
            // Every field of this row comes from data.productList. When data or productList is
            // null, nothing is set and the recycled values remain.
            var img_service = holder.itemView.findViewById<ImageView>(R.id.img_service)
            var p_name = holder.itemView.findViewById<TextView>(R.id.tv_display_name)
            var p_price = holder.itemView.findViewById<THTextView>(R.id.p_price)
            var p_num = holder.itemView.findViewById<TextView>(R.id.p_num)
            var tv_chang_original_price: THTextView = holder.itemView.findViewById(R.id.tv_chang_original_price)
            //设置informal差额收费项目   originalPrice容错处理

            if (ObjectUtil.checkNotNull(data?.productList)) {
                val price = data?.productList?.price
                if (ObjectUtil.checkNotNull(price)) {
                    p_price.text = PackageTypeConfig.setPriceText(FormatUtils.formatPriceWithoutMark(price.toString()), 14)
                }

                val img = data?.productList?.image
                if (ObjectUtil.checkNotNull(img)) {
                    ImageLoader.getInstance(mContext).url(img).into(img_service)
                }
                val num = data?.productList?.num
                // num goes through the string template as is, so 3 shows "x3".
                p_num.text = "x$num"

                val name = data?.productList?.skuName
                if (ObjectUtil.checkNotNull(name)) {
                    p_name.text = name
                }
                val originalPrice = data?.productList?.originalPrice
                if (ObjectUtil.checkNotNull(originalPrice)) {
                    // The value is converted to a string and passed to the same helper the product
                    // row uses, so it shows only when it parses above zero.
                    originalPrice(data?.productList?.originalPrice.toString(), tv_chang_original_price)
                } else {
                    tv_chang_original_price.visibility = View.GONE
                }
            }
        }
    }

    private fun clearCompoundDrawables(textView: TextView) {
        textView.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Walks takePriceModel.data, skipping entries with a blank skuId. For the first entry whose
     * skuId equals item.pid, it returns the price of the first non-null priceInfoList element with
     * priceType 1. A null item, a null or empty model, or no match gives "".
     */
    private fun findPriceText(item: CurrentPageData?): String {
        val model: TakePriceModel? = item?.takePriceModel
        if (model == null || model.data == null || model.data.size <= 0) return ""
        var i = 0
        val j = model.data.size
        while (i < j) {
            if (TextUtils.isEmpty(model.data[i].skuId)) {
                i++
                continue
            }
            if (item?.pid == model.data[i].skuId && model.data[i].priceInfoList != null
                && model.data[i].priceInfoList.isNotEmpty()
            ) {
                for (k in 0 until model.data[i].priceInfoList.size) {
                    val priceInfoList: PriceInfoList = model.data[i].priceInfoList[k] ?: continue
                    val priceType = priceInfoList.priceType
                    if (priceType != null && priceType == 1) {
                        return priceInfoList.price.toString() + ""
                    }
                }
            }
            // The index also advances after a matching entry that had no priceType 1 price, so
            // later entries with the same skuId are still checked.
            i++
        }
        return ""
    }

    /**
     * Joins the content and the price into one spanned string, with the content portion at size 11
     * and the price portion at size 15. For example, content "VIP " (length 4) and price "9.90"
     * give "VIP 9.90" (length 8), with ranges "1-4" and "5-8".
     */
    private fun bindNoVipBcPrice(
        holder: BaseViewHolder,
        priceText: String,
        noVipBcContent: String,
        noVipBcPrice: String,
        isNoVipShowBc: Boolean,
        listener: View.OnClickListener?,
    ){
        val tvTag = holder.getView<JKRoundTextView>(R.id.get_card_des)
        if (isNoVipShowBc) {
            tvTag.visibility = View.VISIBLE
            if (ObjectUtil.checkNotNull(noVipBcContent) && ObjectUtil.checkNotNull(noVipBcPrice)) {
                val content = "$noVipBcContent$noVipBcPrice"
                val one = noVipBcContent.length
                val tow = content.length //起始结束为止
                val range5 = "1-$one" //范围=》1~2 会按照位置放入不同的尺寸
                val range0 = "${one+1}-$tow"
                LogUtil.d("$content:${noVipBcContent.length}:${content.length}")
                SpannableBuilder.with("bcVipPrice", content)
                    .decorate(SpannableBuilder.SpanConfig().setRange(range5).setSize(11).setType(6))
                    .decorate(SpannableBuilder.SpanConfig().setRange(range0).setSize(15).setType(6))
                    .into(tvTag)
            }
        } else {
            tvTag.visibility = View.GONE
        }

        if (isNoVipShowBc && ObjectUtil.checkNotNull(priceText)) {
            //价格不高于保价时不显示
            if (priceText.toDouble() * 100 <= noVipBcPrice.toDouble() * 100) {
                tvTag.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the price with a "¥" prefix, struck through, when it parses above zero. It hides the
     * view when the value is null, zero or negative. When parsing fails, it hides the view and
     * reports the exception through ITrackUsabilityDispatch if that service is registered. For
     * example, "128" shows struck through and "0" is hidden.
     */
    fun originalPrice(originalPrice: String?, textView: THTextView) {
        if (ObjectUtil.checkNotNull(originalPrice)) {
            try {
                val price = originalPrice?.toDouble()
                if (price != null) {
                    if(price > 0){
                        textView.visibility = View.VISIBLE
                        textView.text = "¥${PackageTypeConfig.setPriceText(FormatUtils.formatPriceWithoutMark(price))}"
                        // Assigning flags replaces the paint's existing flags with just
                        // strike-through and anti-alias.
                        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    }else{
                        textView.visibility = View.GONE
                    }
                }
            }catch (e:Exception){
                textView.visibility = View.GONE
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                }
            }
        }else{
            textView.visibility = View.GONE
        }
    }

    /**
     * Builds a popup from the tip layout, anchored to the given view with offsets of 64 and 5, and
     * writes the text into tv_tip.
     */
    private fun showTipPopup(context: Context, text: String, anchor: View) {
        PopupBuilder.create(context)
            .setLayoutId(R.layout.business_adaptation_popup_view)
            .setTarget(anchor)
            .setOffsetX(64)
            .setOffsetY(5)
            .setGravity(10)
            .build()
            .show(R.id.tv_tip, text)
    }

    /**
     * Only a tagType of 300 reports CORPORATEEXCLUSIVE. A null tagType, or a non-zero tagType
     * other than 300, returns without calling the callback, so the icon keeps its previous state.
     * A null item or a tagType of 0 calls onFail, which hides the icon.
     */
    private fun checkCorporateTag(data: CurrentPageData?, callback: ResultCallback<TagType?>) {
        if (!ObjectUtil.checkNull(data)) {
            val tagType = data?.tagType
            if (tagType == null || tagType != 0) {
                if (data?.tagType == 300) {
                    callback.onSuccess(TagType.CORPORATEEXCLUSIVE)
                }
                return
            }
        }
        callback.onFail("参数为空")
    }

    /**
     * 企业专属标签显示逻辑
     */
    class CorporateTagCallback(
        private val holder: BaseViewHolder
    ) : ResultCallback<TagType?> {
        /**
         * Any failure hides the corporate tag icon on this holder.
         */
        override fun onFail(msg: String?) {
            holder.getView<ImageView>(R.id.iv_baifcd_cc_icon).visibility = View.GONE

        }

        /**
         * The icon is shown only for CORPORATEEXCLUSIVE; any other value, including null, hides
         * it.
         */
        override fun onSuccess(tagType: TagType?) {
            if (tagType === TagType.CORPORATEEXCLUSIVE) {
                holder.getView<ImageView>(R.id.iv_baifcd_cc_icon).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_baifcd_cc_icon).visibility = View.GONE
            }
        }
    }
}
