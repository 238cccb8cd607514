/*
 * Renders one inquiry sub-order card per OfferOrderDetailModel in batch quotation: a header with
 * inquiry number, quote interval and time, above a nested list of quotes drawn by
 * InquiryOfferOrderDetailAdapter. The Activity given to this adapter is passed on to each nested
 * adapter. convert forwards to the overridable bindOrderDetail, which builds a new layout manager
 * and nested adapter on every bind.
 */
package cn.dortemex.merchant.quotationv2.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryOfferOrderDetailAdapter
import cn.dortemex.merchant.qipeilongv3.model.OfferOrderDetailModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.midlib.lanhu.util.ActivityUtils
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration

/**
 * 批量报价-询单子订单适配器
 */
class QuotationBatchInquiryOrderAdapter(val activity: Activity) : BaseQuickAdapter<OfferOrderDetailModel, BaseViewHolder>(R.layout.item_quotation_batch_inquiry_order) {

    override open fun convert(holder: BaseViewHolder, item: OfferOrderDetailModel?){
        bindOrderDetail(holder, item)
    }

    protected open fun bindOrderDetail(helper: BaseViewHolder, model: OfferOrderDetailModel?) {
        val recyclerView = helper?.getView<View>(R.id.recyclerView) as RecyclerView
        // Vertical scrolling is turned off for the nested list, so it lays out all quotes and the
        // outer list does the scrolling.
        recyclerView?.layoutManager = object : LinearLayoutManager(ContextHolder.getContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val adapter = InquiryOfferOrderDetailAdapter(activity)
        recyclerView?.adapter = adapter
        // Rows are recycled, so the spacing decoration is added only when none exists; adding it
        // on each bind would stack the gaps.
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView?.addItemDecoration(SpaceDecoration(8f, Decoration.TOP))
        }
        adapter?.setNewData(model?.quotes)

        helper?.setBackgroundColor(R.id.ll_container, Color.parseColor("#FFFFFF"))
        helper?.setText(R.id.tv_order_no, model?.inquiryInfo?.enquiryNo)
        helper?.setText(R.id.tv_offer_interval_time, model?.inquiryInfo?.intervalMinute)
        // Time and user name are joined with a space; a null or empty user name becomes an empty
        // string, leaving only the time and a trailing space.
        helper?.setText(R.id.tv_time_tech, "${model?.inquiryInfo?.enquiryTime} ${model?.inquiryInfo?.userName.let { if (TextUtils.isEmpty(it)) "" else model?.inquiryInfo?.userName }}")
        // Tapping the copy icon passes the enquiry number and a success text to
        // ActivityUtils.copy.
        helper?.getView<View>(R.id.iv_copy_deliver_no)?.setOnClickListener {
            ActivityUtils.copy(ContextHolder.getContext(), model?.inquiryInfo?.enquiryNo, "复制成功")
        }

    }

}
