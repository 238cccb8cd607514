/*
 * Shows the user's coupons for a quotation as two groups, usable first and then unusable, and
 * returns the tapped coupon to the host activity. newInstance packs the offer id and quotation
 * details into arguments, and the lazy properties read them back. onCreateView sets up the list
 * and refresh layout before fetching, because the fetch callback writes into the adapter. On
 * success, the fetch through QuotationHelper groups the proofs and replaces the adapter data.
 * Retry clears the list and fetches again, and tapping a coupon sets an OK result carrying its
 * proofId before closing the activity.
 */
package com.dortemex.android.business.quotation.quotationv2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.android.business.base.view.fragment.BaseListFragment2
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.QuotationCouponListActivity
import com.dortemex.android.business.quotation.quotationv2.adapter.CouponTypeListAdapter
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.CouponItemModel
import com.dortemex.android.business.quotation.quotationv2.model.CouponTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import coupon.listener.CouponItemListener
import java.io.Serializable

class CouponClaimedListFragment : BaseListFragment2(), CouponItemListener {

    /**
     * Built on first use by casting detailModel, so the arguments are expected to hold a
     * QuotationDetailIntentData.
     */
    private val couponTypeAdapter: CouponTypeListAdapter by lazy {
        CouponTypeListAdapter(
            this,
            detailModel as QuotationDetailIntentData
        )
    }

    /**
     * 报价详情入参
     */
    private val detailModel: Serializable? by lazy {
        // Null when there are no arguments or no detailModel key; getData then sends no request.
        arguments?.let {
            if (it.containsKey("detailModel"))
                it.getSerializable("detailModel")
            else
                null
        }
    }

    /**
     * 报价id
     */
    private val offerSheetId: Int? by lazy {
        arguments?.let {
            if (it.containsKey("offerSheetId"))
                it.getInt("offerSheetId", 0)
            else
                0
        }
    }

    private fun finishTransparent() {
        if (activity is QuotationCouponListActivity) {
            (activity as QuotationCouponListActivity).finishTransparent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_coupon_claimed_list, null).also {
        // initView must run first because it assigns adapter, which the success callback in
        // getData fills.
        initView(it)
        getData()
    }

    private fun getData() {
        // Without detail data no request is sent, so neither onRefreshSuccess nor onRefreshFail is
        // called.
        if (detailModel != null) {
            QuotationHelper.instance.getUserCoupon(
                activity,
                QuotationHelper.instance.createCouponlistReq(detailModel as QuotationDetailIntentData),
                failed = {
                    onRefreshFail()
                },
                success = {
                    onRefreshSuccess()

                    val proofDataList = it.data.proofList
                    val proofDataListFilterCouponTypeList =
                        QuotationHelper.instance.filterCoupons(proofDataList)

                    val couponTypeList = ArrayList<CouponTypeModel>()

                    couponTypeList.add(CouponTypeModel().let {
                        // The filtered result is read by position: index 0 becomes the usable
                        // group and index 1 the unusable group. It is therefore expected to hold
                        // at least two entries.
                        val couponTypeModel = QuotationHelper.instance.getUsableOrUnUsableItems(
                            proofDataListFilterCouponTypeList[0]
                        )
                        it.usable = true
                        // count mirrors the group size, so three usable and two unusable coupons
                        // give entries with counts 3 and 2.
                        it.count = couponTypeModel.size
                        it.items = couponTypeModel as ArrayList<CouponItemModel>
                        it
                    })

                    couponTypeList.add(CouponTypeModel().let {
                        val couponTypeModel = QuotationHelper.instance.getUsableOrUnUsableItems(
                            proofDataListFilterCouponTypeList[1]
                        )
                        it.usable = false
                        it.count = couponTypeModel.size
                        it.items = couponTypeModel as ArrayList<CouponItemModel>
                        it
                    })
                    adapter.setNewData(couponTypeList)
                }
            )
        }
    }

    private fun initView(view: View) {
        adapter = couponTypeAdapter
        recyclerView = view.findViewById(R.id.recyclerView)
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        initRecycleView(recyclerView, LinearLayoutManager(activity), couponTypeAdapter, null)
        initSwipeRefreshLayout(refreshLayout) { onRetryRequest() }
    }

    override fun onItemClick(item: CouponItemModel) {
        // The result always carries a one-element list under "proofIds", since a single tap picks
        // a single coupon.
        val resultIntent = Intent()
        val proofIds = ArrayList<String>()
        proofIds.add(item.proofId)
        resultIntent.putStringArrayListExtra("proofIds", proofIds)
        activity.setResult(Activity.RESULT_OK, resultIntent)
        // Only a QuotationCouponListActivity host is finished. Any other host receives the result
        // but stays open.
        finishTransparent()
    }

    override fun onRetryRequest() {
        // Resets paging and empties the shown list before refetching, so stale coupons do not
        // remain on screen while the new request runs.
        isFirstPage = true
        if (adapter != null) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        getData()
    }

    companion object {
        @JvmStatic
        fun newInstance(offerId: Int, detailModel: QuotationDetailIntentData) =
            CouponClaimedListFragment().apply {
                // These keys must match the ones the lazy properties read, or detailModel and
                // offerSheetId fall back to null and 0.
                arguments = Bundle().apply {
                    putInt("offerSheetId", offerId)
                    putSerializable("detailModel", detailModel)
                }
            }
    }


}
