/*
 * Renders each outer row, a list of QuotationProductModel, as a nested vertical list driven by a
 * fresh ProductOrServiceAdapterNew, copying this adapter's public settings (read-only,
 * product-only, urgency, vehicle id, second-check list) into it on every bind. Child clicks in the
 * nested list come back here: delete goes through QuotationHelper and then requests a detail
 * refresh, edit calls the hosting QuotationDetailViewV3, the connect button opens an
 * ExceptionConnectionDialog, and the quality label shows a one-button notice. Because convert
 * reads these settings only at bind time, set them before the data is bound or rebound. A refusal
 * banner under the list depends on offerSheetStatus, showProductList and the rows' refusal
 * reasons.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3
import com.dortemex.android.business.quotation.quotationv3.dialog.ExceptionConnectionDialog
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.dialog.THDialogHelper

class ProductAndServiceListAdapterNew : BaseQuickAdapter<List<QuotationProductModel>, BaseViewHolder>(R.layout.item_product_and_service_list_new) {
    var showProductList = false
    var offerSheetStatus = 0
    var offerSheetId = 0
    var readOnly = false
    var productOnly = false
    /**
     * Nullable, but it starts false and the setter only takes non-null values, so the let in
     * convert always forwards it.
     */
    private var showUrgency: Boolean? = false

    //二次审核问题项列表
    var secondCheckErrorItemList: ArrayList<SecondCheckErrorItem>? = null
    var vehicleId = ""

    fun setShowUrgency(showUrgency: Boolean) {
        this.showUrgency = showUrgency
    }

    override fun convert(helper: BaseViewHolder, item: List<QuotationProductModel>) {
        val rvSecond = helper.getView<RecyclerView>(R.id.rv_second)
        rvSecond.visibility = View.VISIBLE
        // A new nested adapter and listener are built on each bind, so recycled rows keep no old
        // state and the click closure always indexes this row's own list.
        val mAdapter = ProductOrServiceAdapterNew()
        mAdapter.setProductAndServiceListSize(item.size)
        mAdapter.setProductOnly(productOnly)
        // The nested rows show their connection control only when ObjectUtil.checkNull reports a
        // second-check list.
        mAdapter.setShowConnection(!ObjectUtil.checkNull(secondCheckErrorItemList))
        val linearLayoutManager = ScrolllessLinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rvSecond.layoutManager = linearLayoutManager
        rvSecond.isNestedScrollingEnabled = false
        // The RecyclerView is reused across binds, and adding a decoration each time would stack
        // dividers.
        if (rvSecond.itemDecorationCount == 0) {
            val divider = ListDividerDecoration(mContext, 1)
            divider.setDrawable(mContext.resources.getColor(R.color.color_EDEFF2), 0.5f)
            rvSecond.addItemDecoration(divider)
        }
        rvSecond.adapter = mAdapter
        mAdapter.setReadOnly(readOnly)
        mAdapter.setVehicleId(vehicleId)
        showUrgency?.let { mAdapter.setShowUrgency(it) }
        mAdapter.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.ll_delete -> {
                            // Guards the index before it reads item[position].
                            if (item.size > position) {
                                // Requires the host context to be an Activity; the refresh runs
                                // only from the helper's completion callback.
                                QuotationHelper.getInstance().deleteProduct(mContext as Activity, item[position].id, offerSheetId, item[position].type) {
                                    QuotationHelper.getInstance().notifyRefreshOfferSheetDetail()
                                }
                            }
                        }
                        R.id.ll_edit -> {
                            // Requires the host context to be a QuotationDetailViewV3; num is
                            // passed in two argument slots.
                            if (item.size > position) {
                                (mContext as QuotationDetailViewV3).queryProductCanModify(item[position].id, item[position].type, item[position].productName,
                                    item[position].pid, item[position].price.toString(), item[position].originalPrice, item[position].cost.toString(), null, item[position].num,
                                    offerSheetId, item[position].num, null, false, false)
                                // Type 1 logs a product-edit event and type 2 a service-edit
                                // event; any other type logs nothing.
                                if (item[position].type == 1) {
                                    (mContext as TuhuShopBaseActivity).onClickTrack("add_click", "商品修改")
                                } else if (item[position].type == 2) {
                                    (mContext as TuhuShopBaseActivity).onClickTrack("add_click", "服务修改")
                                }
                            }
                        }
                        //错误提示组件点击事件
                        R.id.ll_connect -> {
                            if (item.size > position) {
                                // With no second-check list, tapping connect does nothing.
                                secondCheckErrorItemList?.takeIf { it != null }?.let {
                                    // Maps the row type to the dialog's category, for example 2 →
                                    // "SERVICE"; unknown types give an empty string.
                                    val itemType = when {
                                        item[position].type == 1 -> {
                                            "ENTITY"
                                        }
                                        item[position].type == 2 -> {
                                            "SERVICE"
                                        }
                                        else -> {
                                            ""
                                        }
                                    }
                                    // A row without an id yields no dialog, so the safe calls
                                    // below skip showing it.
                                    val dialog =
                                            it.takeIf { _ -> item[position].id != null }?.let { _ ->
                                                ExceptionConnectionDialog.newInstance(
                                                        item[position].productName,
                                                        it,
                                                        item[position].exceptionItemId,
                                                        offerSheetId,
                                                        item[position].id?.toInt() ?: 0,
                                                        itemType
                                                )
                                            }
                                    dialog?.setCancelable(true)
                                    dialog?.show()
                                }
                            }
                        }
                        // Shows the original-parts notice with an empty title; its button closes
                        // it through dismissDialog.
                        R.id.tv_quality -> {
                            THDialogHelper.showOneButtonDialog(mContext as Activity?, "", mContext?.getString(R.string.quotation_original_parts),
                                "知道了", true) { dialog -> dismissDialog(dialog) }
                        }
                        else -> {
                        }
                    }
                }
        // The data is set after all settings and the listener, so the nested rows bind with the
        // final configuration.
        mAdapter.setNewData(item)

        val clRefuse: View = helper.getView(R.id.cl_refuse)
        val tvRefuseReason: TextView = helper.getView(R.id.tv_refuse_reason)
        val refuseReason = getRefuseReason(item)
        // The banner needs all three: status 7, a refusal reason, and showProductList; for
        // example, status 7 with a reason but showProductList false stays hidden.
        if (offerSheetStatus != 7 || !ObjectUtil.checkNotNull(refuseReason) || !showProductList) {
            clRefuse.visibility = View.GONE
        } else {
            clRefuse.visibility = View.VISIBLE
            tvRefuseReason.text = StringBuffer("不同意原因：").append(refuseReason)
        }

        // Overrides the VISIBLE set at the top when ObjectUtil.checkNull treats the row list as
        // absent.
        if (ObjectUtil.checkNull(item)) {
            rvSecond.visibility = View.GONE
        }
    }

    private fun dismissDialog(dialog: BaseDialog) {
        dialog.dismiss()
    }

    /**
     * Returns the reason of the first model whose refuseReason is present, or "" if none is
     * present or that reason is null.
     */
    private fun getRefuseReason(item: List<QuotationProductModel>): String {
        for (model in item) {
            if (ObjectUtil.checkNotNull(model.refuseReason)) {
                return model?.refuseReason?.reason ?: ""
            }
        }
        return ""
    }
}
