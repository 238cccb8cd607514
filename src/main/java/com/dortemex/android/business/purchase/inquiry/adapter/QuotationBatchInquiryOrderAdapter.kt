/*
 * Binds each quote-batch row: a nested, non-scrolling vertical list of the order's quotes, a white
 * background, and the enquiry number, interval text, enquiry time and user name. The copy button
 * puts the enquiry number on the clipboard through UiHelper, shows a centred toast and records the
 * click with the Sensors Analytics autotrack helper.
 */
package com.dortemex.android.business.purchase.inquiry.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.purchase.model.OfferOrderDetailModel
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration

class QuotationBatchInquiryOrderAdapter(val activity: Activity) : BaseQuickAdapter<OfferOrderDetailModel, BaseViewHolder>(R.layout.item_quotation_batch_inquiry_order) {

    override fun convert(helper: BaseViewHolder, model: OfferOrderDetailModel?) {
        val recyclerView = helper.getView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = object : LinearLayoutManager(ContextHolder.getContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // A new nested adapter is created on every bind and handed the row's quotes, so recycled
        // rows start with only this model's data.
        val offerOrderDetailAdapter = InquiryOfferOrderDetailAdapter(activity)
        recyclerView.adapter = offerOrderDetailAdapter
        // Item decorations stay on a recycled RecyclerView even when its adapter is replaced, so
        // this check keeps the 8-spacing from stacking on each bind.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(SpaceItemDecoration(8f, Decoration.TOP))
        }
        offerOrderDetailAdapter.setNewData(model?.quotes)

        helper.setBackgroundColor(R.id.ll_root, Color.parseColor("#FFFFFF"))

        helper.setText(R.id.tv_order_no, model?.inquiryInfo?.enquiryNo)
        helper.setText(R.id.tv_state, model?.inquiryInfo?.intervalMinute)
        // With time "T" and user "U" the text reads "T U"; an empty or null user name leaves "T "
        // with a trailing space.
        helper.setText(R.id.tv_time_tech, model?.inquiryInfo?.enquiryTime + " " + if (TextUtils.isEmpty(model?.inquiryInfo?.userName)) "" else model?.inquiryInfo?.userName)

        helper.getView<View>(R.id.qrb_copy).setOnClickListener {
            copyEnquiryNo(model, it)
        }
    }

    companion object {
        /**
         * The model is passed in from the click, so copying does not depend on adapter state.
         */
        private fun copyEnquiryNo(model: OfferOrderDetailModel?, view: View) {
            // UiHelper.copy calls back with a context and a message, and the callback forwards
            // both to the centred toast.
            UiHelper.copy(ContextHolder.getContext(), model?.inquiryInfo?.enquiryNo, "复制成功") { s: Context?, s1: String? -> showCopiedToast(s, s1) }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun showCopiedToast(context: Context?, s1: String?) {
            ToastUtil2.getInstance().showCenterToast(context, s1)
        }
    }
}
