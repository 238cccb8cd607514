/*
 * Binds one exception category card. It sets a title and background chosen by isNextSuggest, an
 * urgency tag picked from resultWord, and a one-line summary that joins the option contents. It
 * also sets up an expand/collapse pair of views around a nested
 * QuotationExceptionsDetailReasonAdapter that lists every option. The expanded or collapsed state
 * lives only in the views, so each bind resets it to the default that offerSheetStatus and
 * isNextSuggest decide. Clicks then switch it until the next rebind. The adapter-wide settings
 * must be in place before binding, since convert reads them each time.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.lib.util.ObjectUtil

class QuotationExceptionsItemAdapterNew :
    BaseQuickAdapter<SecondCheckErrorItem, BaseViewHolder>(R.layout.layout_exception_detail_body_new) {
    /**
     * Applies to every row and is read at bind time, so a change shows only on rows bound
     * afterwards.
     */
    var isNextSuggest = false

    /**
     * Only the value 5, together with isNextSuggest, makes cards bind expanded; other values bind
     * collapsed.
     */
    private var offerSheetStatus = 0

    private var needRefresh: (() -> Unit)? = null

    fun setOfferSheetStatus(offerSheetStatus: Int) {
        this.offerSheetStatus = offerSheetStatus
    }

    fun setNeedRefresh(needRefresh: () -> Unit) {
        this.needRefresh = needRefresh
    }

    override fun convert(helper: BaseViewHolder, item: SecondCheckErrorItem) {
        if (isNextSuggest) {
            helper.getView<FrameLayout>(R.id.fl_exception_item)
                .setBackgroundColor(Color.parseColor("#FFF0E5"))
            helper.setText(R.id.category_title, item.displayName)
        } else {
            helper.getView<FrameLayout>(R.id.fl_exception_item)
                .setBackgroundColor(Color.TRANSPARENT)
            // Outside the next-suggestion mode the category name is wrapped in fixed text, and the
            // background is reset to transparent so a recycled holder loses the tinted color.
            helper.setText(R.id.category_title, "解决" + item.displayName + "异常")
        }
        val tv_urgency: TextView = helper.getView(R.id.tv_urgency)
        // Only "Urgency" and "Suggest" keep the tag visible, each with its own text and
        // background; any other value, or null, hides it, so the raw word set on the next line
        // never stays on screen.
        if (item.resultWord != null) {
            tv_urgency.visibility = View.VISIBLE
            tv_urgency.text = item.resultWord
            when (item.resultWord) {
                "Urgency" -> {
                    tv_urgency.text = "紧急"
                    tv_urgency.setBackgroundResource(R.drawable.business_quotation_shape_d93b30_corners_2dp)
                }
                "Suggest" -> {
                    tv_urgency.text = "建议"
                    tv_urgency.setBackgroundResource(R.drawable.business_quotation_shape_fe9859_corners_2dp)
                }
                else -> {
                    tv_urgency.visibility = View.GONE
                }
            }
        } else {
            tv_urgency.visibility = View.GONE
        }
        val tv_exception_reason_header: TextView =
            helper.getView(R.id.tv_exception_reason_header)
        // For options with contents "A" and "B" the header reads the fixed label followed by
        // "A;B"; options that fail the null check are skipped.
        val stringBuffer = StringBuffer()
        stringBuffer.append("异常问题：")
        val indexSize = item.options?.size ?: 0
        for (i in 0 until indexSize) {
            if (ObjectUtil.checkNotNull(item.options?.get(i))) {
                if (i != 0) {
                    stringBuffer.append(";")
                }
                stringBuffer.append(item.options?.get(i)?.optionContent)
            }
        }
        tv_exception_reason_header.text = stringBuffer

        //异常详情
        val rl_show_exceptions_detail: RelativeLayout = helper.getView(R.id.rl_show_exceptions_detail)
        val view_divider: View = helper.getView(R.id.view_divider)
        val rl_show_exception_detail: RelativeLayout = helper.getView(R.id.rl_show_exception_detail)
        // These resets are overwritten by the branch below, which sets all five views explicitly
        // for either state.
        rl_show_exceptions_detail.visibility = View.GONE
        view_divider.visibility = View.GONE
        val ll_show_exception_detail: LinearLayout = helper.getView(R.id.ll_show_exception_detail)
        val ctl_exception_body: ConstraintLayout = helper.getView(R.id.ctl_exception_body)
        ctl_exception_body.visibility = View.GONE

        //报价单状态为5且为下一步建议时展开详情
        if (offerSheetStatus == 5 && isNextSuggest) {
            rl_show_exception_detail.visibility = View.GONE
            rl_show_exceptions_detail.visibility = View.VISIBLE
            view_divider.visibility = View.VISIBLE
            ll_show_exception_detail.visibility = View.GONE
            ctl_exception_body.visibility = View.VISIBLE
        } else {
            rl_show_exception_detail.visibility = View.VISIBLE
            rl_show_exceptions_detail.visibility = View.GONE
            view_divider.visibility = View.GONE
            ll_show_exception_detail.visibility = View.VISIBLE
            ctl_exception_body.visibility = View.GONE
        }

        //收起异常详情
        rl_show_exceptions_detail.setOnClickListener {
            rl_show_exceptions_detail.visibility = View.GONE
            view_divider.visibility = View.GONE
            rl_show_exception_detail.visibility = View.VISIBLE
            ll_show_exception_detail.visibility = View.VISIBLE
            ctl_exception_body.visibility = View.GONE
        }

        //展开异常详情
        ll_show_exception_detail.setOnClickListener {
            rl_show_exceptions_detail.visibility = View.VISIBLE
            rl_show_exception_detail.visibility = View.GONE
            view_divider.visibility = View.VISIBLE
            ll_show_exception_detail.visibility = View.GONE
            ctl_exception_body.visibility = View.VISIBLE
        }

        val rv_exception_detail: RecyclerView = helper.getView(R.id.rv_exception_detail)
        val layoutManager = ScrolllessLinearLayoutManager(
            mContext
        )
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_exception_detail.layoutManager = layoutManager
        // A new detail adapter is created for each bind, so each card gets the current item's
        // displayName and options.
        val adapter = QuotationExceptionsDetailReasonAdapter()
        adapter.setDisplayName(item.displayName)
        // The lambda reads the needRefresh field when a thumbnail is tapped, not when the card is
        // bound, so a callback set on this adapter later still reaches rows that were already
        // bound.
        adapter.setNeedRefresh { needRefresh?.invoke() }
        rv_exception_detail.adapter = adapter
        adapter.setNewData(item.options)
    }
}
