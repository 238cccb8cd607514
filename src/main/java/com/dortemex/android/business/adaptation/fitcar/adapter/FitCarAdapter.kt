/*
 * Binds each product row of a fit-car list. Each row shows a quantity stepper, its selection
 * state, a tag icon, the original and current prices, a membership-card tip, a brand image, store
 * and warehouse stock, gift tags and an asynchronously computed reference price. convert is called
 * once per row and hands each group of views to a private helper. Quantity taps write the new
 * count into the row data and then call the owning FitCarListActivity through refreshCost. One
 * lazily created ProductTimeHelper is shared across all rows, and the latest RxJava subscription
 * is kept in a public field.
 */
package com.dortemex.android.business.adaptation.fitcar.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import app.gift.GiftLayoutHelper
import app.gift.GiftViews

import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.databinding.FitCarItemBinding
import com.dortemex.android.business.adaptation.fitcar.FitCarListActivity
import com.dortemex.android.business.adaptation.fitcar.model.FitCarItem
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil.TagType
import com.dortemex.android.business.adaptation.maintenance.util.span.SpannableBuilder
import com.dortemex.android.business.adaptation.request.ProductTimeHelper
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.service.LogUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig

/**
 * Rows are FitCarItem.CurrentPageData bound through FitCarItemBinding from item_fit_car. The
 * constructor's context is the list activity, used for toasts, refreshCost, the MMKV flag and gift
 * layouts. Image loading and popups use the base adapter's mContext instead.
 */
class FitCarAdapter(var context: FitCarListActivity) :
        BaseDataBindingAdapter<FitCarItem.CurrentPageData, FitCarItemBinding, BaseDataBindingViewHolder<FitCarItemBinding>>(R.layout.item_fit_car) {
    /**
     * Each convert overwrites this with the subscription it just created, so it refers only to the
     * most recently bound row.
     */
    var disposable: Disposable? = null
    /**
     * Created on the first tap of a row's tvTotalPrice and then reused by every row. The getter
     * and setter below let other code read it or supply its own instance.
     */
    private var businessAdaptationRequest: ProductTimeHelper? = null
    /**
     * A null item returns before any view is touched, so a recycled holder keeps whatever the
     * previous bind showed.
     */
    override fun convert(holder: BaseDataBindingViewHolder<FitCarItemBinding>, data: FitCarItem.CurrentPageData?) {
        if (data == null) {
            return
        }
        holder.binding.pageData = data
        val selectNum = data.selectNum
        // selectNum must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise, which aborts the whole bind. Both click listeners
        // capture this value from bind time.
        val got = Integer.parseInt(selectNum)
        // Decrement: with a bound count of 1 or less it only shows a toast. Otherwise it stores
        // got - 1 and passes the old count to refreshCost. For example, a count of "3" becomes "2"
        // and refreshCost receives 3.
        holder.binding.ivCart.setOnClickListener {
            if (Integer.parseInt(selectNum) <= 1) {
                ToastUtil2.getInstance().showLong(context, "产品数量不能少于1")
                return@setOnClickListener
            }
            data.selectNum = (got - 1).toString()
            context.refreshCost(data, got)
        }

        // Increment has no upper bound here. A count of "3" becomes "4" and refreshCost still
        // receives the old value 3.
        holder.binding.ivBack.setOnClickListener {
            data.selectNum = (got + 1).toString()
            context.refreshCost(data, got)
        }
        //是否是优先商品
        if (data.starProduct) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between star and normal products.
            holder.binding.ivEdit.visibility = View.VISIBLE
        } else {
            holder.binding.ivEdit.visibility = View.INVISIBLE
        }
        //角标提示
        if (ObjectUtil.checkNotNull(data.supplierDirectLabel)) {
            // The corner label is shown only when supplierDirectLabel passes
            // ObjectUtil.checkNotNull; otherwise the view is removed from the layout.
            holder.binding.tvModifyTime.visibility = View.VISIBLE
            holder.binding.tvModifyTime.text = data.supplierDirectLabel
        } else {
            holder.binding.tvModifyTime.visibility = View.GONE
        }

        // A selected row shows its chosen quantity. An unselected row always displays "1" whatever
        // selectNum holds.
        if (data.isSelect) {
            holder.binding.ivBrandLogo.setBackgroundResource(R.drawable.business_adaptation_select_single)
            holder.binding.tvCarInfo.text = data.selectNum
        } else {
            holder.binding.ivBrandLogo.setBackgroundResource(R.drawable.business_adaptation_no_select_single)
            holder.binding.tvCarInfo.text = "1"
        }
        // resolveTagType calls back synchronously, so the tag icon is set before convert
        // continues. onFail runs for a tagType of 0 and clears the price-flag drawable and the
        // mileage icon.
        resolveTagType(data, object : ResultCallback<TagType> {
            override fun onSuccess(type: TagType?) {
                bindTagIcon(holder, type)
            }

            override fun onFail(errorMsg: String?) {
                clearCompoundDrawables(
                        holder.binding.priceFlag
                )
                holder.binding.ivMileage.visibility = View.GONE
            }
        })
        //原价
        originalPrice(data.originalPrice, holder.getView(R.id.tv_origin_price))
        //现价
        holder.binding.tvPlate.text = PackageTypeConfig.setPriceText(
                FormatUtils.formatPriceWithoutMark(
                        data.price.toString()
                ), 14
        )
        // The current price, formatted without a currency mark, is passed so bindVipTips can hide
        // the tip when the card price is no better. The click handler records a tracking event
        // only when pid is present, then opens noVipBcUrl.
        bindVipTips(
                holder,
                FormatUtils.formatPriceWithoutMark(data.price.toString()),
                data.noVipBcContent,
                FormatUtils.keepTwoDecimals(data.noVipBcPrice),
                data.isNoVipShowBc,
                data.discountType
        ) { v: View? ->
            if (ObjectUtil.checkNotNull(data.pid)) {
                SensorBuryData.trackClickElement(
                        "product_id",
                        "Immediately_open_a_black_card",
                        data.pid,
                        ""
                )
            }
            openWebUrl(data.noVipBcUrl)
        }
        //品牌logo
        ImageLoader.getInstance(mContext)
                .url(data.image)
                .into(holder.binding.tvOwner)
        //店铺信息
        if (ObjectUtil.checkNotNull(data.distribution) && ObjectUtil.checkNotNull(
                        data.externalPurchase
                )
        ) {
            // The enclosing check already rules out null, so these Elvis defaults only satisfy the
            // nullable types. Store count is distribution plus externalPurchase, e.g. 2 + 3 shows
            // "门店 5".
            val dis: Int = data.distribution ?: 0
            val all: Int = data.externalPurchase ?: 0
            val sum =
                    dis + all
            holder.binding.tvCount.text = "门店 $sum"
            //小仓
            val total: Int = data.capitalStock ?: 0
            holder.binding.tvTotal.text = "小仓 $total"
            val bindTime: String
            // Copied into a local val so the later checks can smart-cast it to Int.
            val capitalStock: Int? = data.capitalStock

            //三个仓库状态展示
            try {
                // With no small-warehouse stock, all three status views are hidden. The
                // capitalStock != null branch below is then skipped.
                if (ObjectUtil.checkNull(data.capitalStock)) {
                    holder.binding.ivPlate.visibility = View.GONE
                    holder.binding.tvStatus.visibility = View.GONE
                    holder.binding.tvTotalPrice.visibility = View.GONE
                }
                if (capitalStock != null) {
                    // Three cases are handled. Only the small warehouse has stock (capitalStock >
                    // 0, sum == 0); both have stock (both > 0); otherwise all status views are
                    // hidden, which includes capitalStock ≤ 0.
                    if (capitalStock > 0
                            && sum == 0
                    ) { //说明只有小仓
                        holder.binding.tvTotalPrice.visibility = View.GONE
                        if (data.smallWarehouseTime != null) {
                            val expectedArrivedTime: Int
                            expectedArrivedTime =
                                    try {
                                        // An unparsable or missing expectedArrivedTime falls back
                                        // to 0 before being turned into display text by
                                        // ProductTimeHelper.getShowText.
                                        data.smallWarehouseTime?.expectedArrivedTime?.toInt() ?: 0
                                    } catch (e: Exception) {
                                        0
                                    }
                            bindTime = ProductTimeHelper.getShowText(expectedArrivedTime)
                            holder.binding.tvStatus.text = bindTime
                            holder.binding.tvStatus.visibility = View.VISIBLE
                            holder.binding.ivPlate.visibility = View.VISIBLE
                        } else {
                            holder.binding.tvStatus.visibility = View.GONE
                            holder.binding.ivPlate.visibility = View.GONE
                        }
                    } else if (capitalStock > 0 && sum > 0
                    ) { // 说明有小仓有大仓
                        holder.binding.ivPlate.visibility = View.GONE
                        holder.binding.tvStatus.visibility = View.GONE
                        holder.binding.tvTotalPrice.visibility = View.VISIBLE
                        // The time lookup runs only on tap. It uses the shared helper and writes
                        // its result into tvTotalPrice, with the same parse-or-0 rule for
                        // expectedArrivedTime.
                        holder.binding.tvTotalPrice.setOnClickListener {
                            if (businessAdaptationRequest == null) {
                                businessAdaptationRequest = ProductTimeHelper()
                            }
                            val expectedArrivedTime: Int =
                                    try {
                                        data.smallWarehouseTime?.expectedArrivedTime?.let { Integer.parseInt(it) } ?: 0
                                    } catch (e: Exception) {
                                        0
                                    }
                            businessAdaptationRequest?.getProductTime(
                                    holder.binding.tvTotalPrice,
                                    expectedArrivedTime
                            )
                        }
                    } else { //说明都没有
                        holder.binding.ivPlate.visibility = View.GONE
                        holder.binding.tvStatus.visibility = View.GONE
                        holder.binding.tvTotalPrice.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                // Any exception while setting the status views is only logged, and binding
                // continues with the colour and big-warehouse steps.
                LogUtil.e(e.message)
            }
            //门店信息颜色设置
            if (sum > 0) {
                // One text colour marks stores with stock and another marks none. The same rule is
                // applied to the small-warehouse count below when capitalStock is non-null.
                holder.binding.tvCount.setTextColor(Color.parseColor("#667080"))
            } else {
                holder.binding.tvCount.setTextColor(Color.parseColor("#6E7681"))
            }

            //小仓信息颜色设置
            if (capitalStock != null) {
                if (capitalStock > 0) {
                    holder.binding.tvTotal.setTextColor(Color.parseColor("#667080"))
                } else {
                    holder.binding.tvTotal.setTextColor(Color.parseColor("#6E7681"))
                }
            }
            //大仓信息展示
            PackageTypeConfig.bigWareHouse(
                    holder.binding.tvPriceLabel,
                    data.warehouseStock.toString(),
                    data.selectNum,
                    null
            )

        }

        // The MMKV switch, default false, chooses the gift source. When on, giftActivityList is
        // laid out by GiftLayoutHelper; otherwise productGiftList is laid out by GiftViews. Both
        // render into llTags.
        if (MmkvStore.getBoolean(context, "switch-giveaway-activity-key", false)) {
            val giftActivityList = data.giftActivityList
            GiftLayoutHelper.initProductGiftsLayout(
                    context,
                    data.displayName,
                    giftActivityList,
                    holder.binding.llTags
            )
        } else {
            val productGiftList = data.productGiftList
            GiftViews.initProductGiftsLayout(context, data.displayName, productGiftList, holder.binding.llTags)
        }
        // getTakePriceText runs on the io scheduler and the views are updated on the main thread.
        // The field keeps only the latest bind's subscription, and both the result and error
        // handlers dispose their own subscription.
        var subscription: Disposable? = null
        // getTakePriceText returns "" when nothing matches, just a price, or "price,desc". With a
        // blank result, or a price equal to data.price after both are multiplied by 100, the four
        // hint views get setGone with false.
        subscription =
                Observable.fromCallable { getTakePriceText(data) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ msg ->
                                    if (ObjectUtil.checkNull(msg)) {
                                        holder.setGone(
                                                R.id.red_tiger_price,
                                                false
                                        )
                                        holder.setGone(R.id.des, false)
                                        holder.setGone(R.id.tell, false)
                                        holder.setGone(R.id.unit2, false)
                                    } else {
                                        val tPrice: Float? = data.price
                                        // For the "price,desc" form the tell view opens a popup
                                        // with the text after the first comma. For example,
                                        // "88.0,到店价" against a data price of 99 sets the hint text
                                        // to "88.0" and passes true for all four views.
                                        if (msg.contains(",")) {
                                            if (ObjectUtil.checkNotNull(msg.split(",")[0])) {
                                                holder.getView<View>(R.id.tell)
                                                        .setOnClickListener { view ->
                                                            showTipPopup(
                                                                    mContext, msg.split(",")[1], view!!
                                                            )
                                                        }
                                                // The comparison uses a Float on each side. A null
                                                // data price never equals, so in that case the
                                                // reference price is always shown.
                                                if ((msg.split(",")[0].toFloat()) *(100) != tPrice?.times(100)) {
                                                    holder.setText(
                                                            R.id.red_tiger_price,
                                                            msg.split(",")[0]
                                                    )
                                                    holder.setGone(R.id.red_tiger_price, true)
                                                    holder.setGone(R.id.des, true)
                                                    holder.setGone(R.id.tell, true)
                                                    holder.setGone(R.id.unit2, true)
                                                } else {
                                                    holder.setGone(
                                                            R.id.red_tiger_price,
                                                            false
                                                    )
                                                    holder.setGone(R.id.des, false)
                                                    holder.setGone(R.id.tell, false)
                                                    holder.setGone(R.id.unit2, false)
                                                }
                                            }
                                        } else {
                                            // A bare price such as "88.0" against 99 shows the
                                            // hint price, des and unit2. tell gets false because
                                            // there is no description for its popup.
                                            if ((msg.toFloat()) *(100) != tPrice?.times(100)) {
                                                holder.setText(
                                                        R.id.red_tiger_price,
                                                        msg
                                                )
                                                holder.setGone(R.id.red_tiger_price, true)
                                                holder.setGone(R.id.des, true)
                                                holder.setGone(R.id.tell, false)
                                                holder.setGone(R.id.unit2, true)
                                            } else {
                                                holder.setGone(
                                                        R.id.red_tiger_price,
                                                        false
                                                )
                                                holder.setGone(R.id.des, false)
                                                holder.setGone(R.id.tell, false)
                                                holder.setGone(R.id.unit2, false)
                                            }
                                        }
                                    }
                                    subscription?.dispose()
                                }
                        ) { throwable ->
                            subscription?.dispose()
                        }
        // Overwritten by every bind, so only the last row's subscription can be reached through
        // the field.
        disposable = subscription
    }

    //获取道首参考价
    private fun getTakePriceText(data: FitCarItem.CurrentPageData): String {
        // Scans entries whose non-empty skuId equals data.pid and whose priceInfoList is
        // non-empty. Within such an entry, the first non-null price info with priceType 1 decides
        // the result and returns immediately.
        val takePriceModel = data.takePriceModel
        if (takePriceModel != null && takePriceModel.data != null && takePriceModel.data.size > 0) {
            for (i in takePriceModel.data.indices) {
                if (!TextUtils.isEmpty(takePriceModel.data[i].skuId) && data.pid == takePriceModel.data[i].skuId && takePriceModel.data[i].priceInfoList != null && takePriceModel.data[i].priceInfoList.size > 0) {
                    for (j in takePriceModel.data[i].priceInfoList.indices) {
                        val priceInfoList = takePriceModel.data[i].priceInfoList[j]
                        if (priceInfoList != null) {
                            val priceType = priceInfoList.priceType
                            if (priceType != null && priceType == 1) {
                                if (priceInfoList.priceInfoDetailList != null && priceInfoList.priceInfoDetailList.size > 0 && ObjectUtil.checkNotNull(
                                                priceInfoList.priceInfoDetailList[0]
                                        ) && ObjectUtil.checkNotNull(
                                                priceInfoList.priceInfoDetailList[0].desc
                                        )
                                ) {
                                    // The first detail's desc is appended after a comma only when
                                    // both the detail and desc pass ObjectUtil.checkNotNull.
                                    // Otherwise just the price's string form is returned.
                                    return priceInfoList.price.toString() + "," + priceInfoList.priceInfoDetailList[0].desc
                                } else {
                                    return "" + priceInfoList.price
                                }
                            }
                        }
                    }
                }
            }
        }
        // The empty string means no matching SKU or priceType 1 entry; the subscriber treats it as
        // blank and hides the hint.
        return ""
    }

    /**
     * Removes all four compound drawables, used when no tag type resolves.
     */
    private fun clearCompoundDrawables(textView: THTextView) {
        textView.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Shows the membership-card tip only when isShow is true. The caption style and button text
     * depend on whether discountType is 0, and the text is split into a small prefix and a larger
     * price.
     */
    private fun bindVipTips(
            helper: BaseViewHolder,
            takePrice: String?,
            preFixStr: String?,
            bcPrice: String?,
            isShow: Boolean?,
            discountType: Int?,
            onClickLister: View.OnClickListener?
    ) {
        val vipTipsLayout: View = helper.getView(R.id.non_bc_vip_tips_layout)
        if (isShow == null || !isShow) {
            vipTipsLayout.visibility = View.GONE
        } else {
            vipTipsLayout.visibility = View.VISIBLE
            val jkRoundTextView: JKRoundTextView =
                    helper.getView(R.id.get_card_des) as JKRoundTextView
            val params: RelativeLayout.LayoutParams =
                    jkRoundTextView.layoutParams as RelativeLayout.LayoutParams
            // A negative right margin pulls the caption box one pixel under the neighbouring
            // button.
            params.rightMargin = -1
            val buttonInner: JKRoundTextView = helper.getView(R.id.get_card) as JKRoundTextView
            if (discountType != null && discountType == 0) {
                jkRoundTextView.getDelegate().setStrokeColor(Color.parseColor("#333333"))
                jkRoundTextView.getDelegate().setStrokeWidth(1)
                buttonInner.text = "立即开卡"
                buttonInner.setTextColor(Color.parseColor("#EED0BD"))
                buttonInner.getDelegate()
                        .setGradientColors(intArrayOf(Color.parseColor("#353435"), Color.parseColor("#353435"), Color.parseColor("#353435")))
            } else {
                jkRoundTextView.getDelegate().setStrokeColor(Color.parseColor("#F6DAA8"))
                jkRoundTextView.getDelegate().setStrokeWidth(1)
                buttonInner.text = "立即开通"
                buttonInner.setTextColor(Color.parseColor("#733700"))
                buttonInner.getDelegate()
                        .setGradientColors(intArrayOf(Color.parseColor("#F2C98F"), Color.parseColor("#F4D29C"), Color.parseColor("#F6DAA9")))
            }
            if (onClickLister != null) {
                vipTipsLayout.setOnClickListener(onClickLister)
            }
            // The ranges split at the prefix length. For example, prefix "开卡价" (3) plus "88.00"
            // gives text length 8, range1 "1-3" and range2 "4-8", sized 11 and 15 respectively.
            if (ObjectUtil.checkNotNull(preFixStr) && ObjectUtil.checkNotNull(bcPrice)) {
                val text = preFixStr + bcPrice
                val start: Int? = preFixStr?.length
                val end = if (start == null) null else start + 1
                val end2 = text.length
                val range1 = "1-$start"
                val range2 = "$end-$end2"
                LogUtil.d("$text:$start:$end2")
                SpannableBuilder.with("bcVipPrice", text)
                        .decorate(
                                SpannableBuilder.SpanConfig()
                                        .setRange(range1)
                                        .setSize(11)
                                        .setType(6)
                        )
                        .decorate(
                                SpannableBuilder.SpanConfig()
                                        .setRange(range2)
                                        .setSize(15)
                                        .setType(6)
                        )
                        .into(jkRoundTextView)
            }
        }
        // This runs last, so it overrides the VISIBLE set above. The tip is hidden when the
        // current price is not above the card price, e.g. takePrice "80.00" against bcPrice
        // "88.00" gives 8000 ≤ 8800, which hides it.
        if (isShow == true && ObjectUtil.checkNotNull(takePrice)) {
            if (takePrice!!.toDouble() * 100 <= bcPrice!!.toDouble() * 100) vipTipsLayout.visibility =
                    View.GONE
        }
    }

    /**
     * Does nothing for a blank URL or when no IBusinessAdaptationService is registered. A
     * non-Activity mContext is passed as null.
     */
    private fun openWebUrl(webUrl: String?) {
        if (ObjectUtil.checkNotNull(webUrl)) {
            val adaptationService: IBusinessAdaptationService? =
                    THServiceManager.get(IBusinessAdaptationService::class.java)
            if (adaptationService != null) {
                adaptationService.goWebActivity(
                        if (mContext is Activity) mContext as Activity else null,
                        webUrl,
                        true
                )
            }
        }
    }

    /**
     * Inflates business_adaptation_popup_view next to the tapped view with fixed offsets and puts
     * the text into its tv_tip.
     */
    private fun showTipPopup(context: Context, text: String, anchor: View) {
        PopupBuilder.create(context)
                .setLayoutId(R.layout.business_adaptation_popup_view)
                .setTarget(anchor)
                .setOffsetX(64)
                .setOffsetY(5)
                .setGravity(10)
                .build().show(R.id.tv_tip, text)
    }

    /**
     * BLACKCARD and SUPERVIP get a 33×13 dp icon left of the price flag with 4 dp padding, and the
     * mileage icon is hidden. CORPORATEEXCLUSIVE clears the icon and shows the mileage icon. A
     * null type changes nothing.
     */
    private fun bindTagIcon(
            holder: BaseDataBindingViewHolder<FitCarItemBinding>,
            tagTye: TagType?
    ) {
        if (ObjectUtil.checkNull(tagTye)) {
            return
        }
        val priceFlag: TextView = holder.binding.priceFlag
        // Every non-BLACKCARD type loads the super-VIP drawable, but only the SUPERVIP branch
        // below attaches it.
        val drawable: Drawable? =
                if (tagTye == TagType.BLACKCARD) ContextHolder.getContext().getDrawable(
                        R.drawable.business_adaptaion_icon_bc_flag
                ) else ContextHolder.getContext().getDrawable(R.drawable.business_adaptation_super_vip_icon)
        if (tagTye == TagType.SUPERVIP || tagTye == TagType.BLACKCARD) {
            drawable?.setBounds(
                    0, 0, DensityUtils2.dp2px(ContextHolder.getContext(), 33f),
                    DensityUtils2.dp2px(ContextHolder.getContext(), 13f)
            )
            priceFlag.setCompoundDrawables(drawable, null, null, null)
            priceFlag.setCompoundDrawablePadding(
                    DensityUtils2.dp2px(ContextHolder.getContext(), 4f)
            )
            holder.binding.ivMileage.visibility = View.GONE
        } else if (tagTye == TagType.CORPORATEEXCLUSIVE) {
            priceFlag.setCompoundDrawables(null, null, null, null)
            holder.binding.ivMileage.visibility = View.VISIBLE
        }
    }

    /**
     * Maps tagType codes to TagType: 201 to BLACKCARD, 202 to SUPERVIP and 300 to
     * CORPORATEEXCLUSIVE, while 0 reports failure. Any other code invokes neither callback.
     */
    private fun resolveTagType(
            data: FitCarItem.CurrentPageData,
            callback: ResultCallback<TagType>
    ) {
        if (ObjectUtil.checkNull(data)) {
            callback.onFail("参数为空")
            return
        }
        if (data.tagType == 0) {
            callback.onFail("参数为空")
        } else if (data.tagType == 201) {
            callback.onSuccess(TagType.BLACKCARD)
        } else if (data.tagType == 202) {
            callback.onSuccess(TagType.SUPERVIP)
        } else if (data.tagType == 300) {
            callback.onSuccess(TagType.CORPORATEEXCLUSIVE)
        }
    }

    /**
     * Blank input, a value of 0 or below, and parse failures all make the view INVISIBLE. Parse
     * failures are also reported to ITrackUsabilityDispatch when that service exists.
     */
    fun originalPrice(s: String?, textView: THTextView) {
        if (!ObjectUtil.checkNotNull(s)) {
            textView.visibility = View.INVISIBLE
            return
        }
        try {
            val due = s?.toDouble()
            if (due != null && due > 0.0) {
                textView.visibility = View.VISIBLE
                // Shows, for example, 129.0 as "¥" followed by the formatted price text.
                textView.setText("¥" + PackageTypeConfig.setPriceText(FormatUtils.formatPriceWithoutMark(due)))
                // setFlags replaces the paint's flags, leaving only strike-through and
                // anti-aliasing set.
                textView.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            } else {
                textView.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            textView.visibility = View.INVISIBLE
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }
    }


    fun getBusinessAdaptationRequest(): ProductTimeHelper? {
        return businessAdaptationRequest
    }

    fun setBusinessAdaptationRequest(businessAdaptationRequest: ProductTimeHelper?) {
        this.businessAdaptationRequest = businessAdaptationRequest
    }

    /**
     * Ids follow the adapter position, so an item's id changes whenever it moves in the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
