/*
 * Binds each row, a list of quotation products or services, to a nested vertical list driven by a
 * ProductOrServiceAdapter, and shows a refusal banner under it when its conditions hold. The owner
 * calls the setters for sheet id, status, read-only flag, list visibility and vehicle id. convert
 * reads those fields at bind time and copies three of them into each nested adapter, so they must
 * be set before rows bind. Delete taps on nested rows go to QuotationHelper, and edit taps go to
 * the hosting QuotationDetailViewV3.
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
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.dialog.THDialogHelper

/**
 * @description 全局名称、商品或服务
 */
class ProductAndServiceListAdapter : BaseQuickAdapter<ArrayList<QuotationProductModel>, BaseViewHolder>(R.layout.item_product_and_service_list) {
    /**
     * Defaults apply until the setters run, and rows already bound keep the old values until they
     * are bound again.
     */
    private var offerSheetId = 0
    private var offerSheetStatus = 0
    private var readOnly = false
    private var showProductList = false
    private var vehicleId: String = ""
    override fun convert(helper: BaseViewHolder, item: ArrayList<QuotationProductModel>) {
        val mRecyclerSecond: RecyclerView = helper.getView(R.id.rv_second)
        mRecyclerSecond.visibility = View.VISIBLE

        // A new nested adapter and layout manager are created on every bind, so a recycled row
        // never keeps a previous row's products or settings.
        val mSecondAdapter: ProductOrServiceAdapter = ProductOrServiceAdapter()

        val mLinearLayoutManager: LinearLayoutManager = ScrolllessLinearLayoutManager(
            mContext,
        )
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerSecond.layoutManager = mLinearLayoutManager
        // Nested scrolling is off, so the inner list does not scroll on its own inside the outer
        // one.
        mRecyclerSecond.isNestedScrollingEnabled = false
        mRecyclerSecond.adapter = mSecondAdapter
        mSecondAdapter.setReadOnly(readOnly)
        mSecondAdapter.setOfferSheetId(offerSheetId)
        mSecondAdapter.setVehicleId(vehicleId)
        // position indexes this row's item list, which is also the nested adapter's data set
        // below. The size checks skip any position outside that list.
        mSecondAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_delete -> {
                    if (item.size > position) {
                        // On a successful delete, the callback asks QuotationHelper to refresh the
                        // offer sheet detail.
                        QuotationHelper.getInstance().deleteProduct(
                            (mContext as Activity),
                            item[position].id,
                            offerSheetId,
                            item[position].type,
                        ) { QuotationHelper.getInstance().notifyRefreshOfferSheetDetail() }
                    }
                }
                R.id.iv_edit -> {
                    if (item.size > position) {
                        (mContext as QuotationDetailViewV3).queryProductCanModify(
                            item[position].id,
                            item[position].type,
                            item[position].productName,
                            item[position].pid,
                            item[position].price.toString(),
                            item[position].originalPrice,
                            item[position].cost.toString(),
                            null,
                            item[position].num,
                            offerSheetId,
                            item[position].num,
                            null,
                            false,
                            false,
                        )
                        // Type 1 is tracked as a goods edit and type 2 as a service edit. Any
                        // other type sends no event.
                        if (item[position].type == 1) {
                            (mContext as TuhuShopBaseActivity).onClickTrack(
                                "add_click",
                                "商品修改",
                            )
                        } else if (item[position].type == 2) {
                            (mContext as TuhuShopBaseActivity).onClickTrack(
                                "add_click",
                                "服务修改",
                            )
                        }
                    }
                }
                R.id.tv_quality -> {
                    // Shows an information dialog with the original-parts text, and its single
                    // button only dismisses it.
                    THDialogHelper.showOneButtonDialog(
                        mContext as Activity?,
                        "",
                        mContext?.getString(R.string.quotation_original_parts),
                        "知道了",
                        true,
                    ) { dismissDialog(it) }
                }

                else -> { }
            }
        }
        mSecondAdapter.setNewData(item)
        val viewError: View = helper.getView(R.id.cl_refuse)
        val errorText: TextView = helper.getView(R.id.tv_refuse_reason)
        // The banner needs all three conditions: status 7, a reason passing the null check, and
        // showProductList. Otherwise it is set to GONE, so a recycled row does not keep a stale
        // banner.
        val refuseReason: String = getRefuseReason(item)
        if (offerSheetStatus == 7 && ObjectUtil.checkNotNull(refuseReason) && showProductList) {
            viewError.visibility = View.VISIBLE
            errorText.text = StringBuffer().append("不同意原因：").append(refuseReason)
        } else {
            viewError.visibility = View.GONE
        }

        // When ObjectUtil.checkNull flags the row's list, the nested list made visible at the
        // start of convert is hidden again. The banner decision above is not affected.
        if (ObjectUtil.checkNull(item)) {
            mRecyclerSecond.visibility = View.GONE
        }
    }

    private fun dismissDialog(dialog: BaseDialog) {
        dialog.dismiss()
    }

    /**
     * 获取拒绝原因
     */
    private fun getRefuseReason(item: ArrayList<QuotationProductModel>): String {
        // Returns the reason of the first product that carries a refuseReason, or empty if none
        // does. For example, reasons [none, X, Y] give X. A refuseReason whose reason is null
        // still ends the search and yields empty.
        var errorReason = ""
        for (productModel: QuotationProductModel in item) {
            if (ObjectUtil.checkNotNull(productModel.refuseReason)) {
                errorReason = productModel.refuseReason?.reason ?: ""
                break
            }
        }
        return errorReason
    }

    fun setOfferSheetId(offerSheetId: Int) {
        this.offerSheetId = offerSheetId
    }

    fun setOfferSheetStatus(offerSheetStatus: Int) {
        this.offerSheetStatus = offerSheetStatus
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    fun setShowProductList(showProductList: Boolean) {
        this.showProductList = showProductList
    }

    fun setVehicleId(vehicleId: String) {
        this.vehicleId = vehicleId
    }
}
