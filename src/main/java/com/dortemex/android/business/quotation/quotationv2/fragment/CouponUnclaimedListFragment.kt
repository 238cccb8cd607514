/*
 * Shows a list of coupons fetched through QuotationHelper for a quotation, and lets the user claim
 * one. When a coupon is claimed, the returned id goes back to the host activity and that activity
 * closes. newInstance stores the arguments. onCreateView wires the list and refresh layout in
 * initView, then calls getData. Pulling to refresh runs onRetryRequest, which clears the list
 * before fetching again.
 */
package com.dortemex.android.business.quotation.quotationv2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.base.view.fragment.BaseListFragment2
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.CouponListAdapter
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.CouponItemModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.business.quotation.quotationv2.model.coupongetlist.CouponGetList
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import java.io.Serializable

class CouponUnclaimedListFragment : BaseListFragment2(), BaseQuickAdapter.OnItemChildClickListener {

    private val couponListAdapter: CouponListAdapter by lazy { CouponListAdapter(false, null, true) }
    private val offerSheetId: Int? by lazy { arguments?.getInt("offerSheetId", 0) }
    /**
     * Null when no arguments were supplied, in which case getData sends no request at all.
     */
    private val detailModel: Serializable? by lazy { arguments?.getSerializable("detailModel") }

    companion object {
        @JvmStatic
        fun newInstance(offerSheetId: Int, userId: String?, detailModel: QuotationDetailIntentData) =
            CouponUnclaimedListFragment().apply {
                arguments = Bundle().apply {
                    putInt("offerSheetId", offerSheetId)
                    putString("userId", userId)
                    putSerializable("detailModel", detailModel)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_coupon_unclaimed_list, null)
        initView(view)
        getData()
        return view
    }

    private fun getData() {
        if (detailModel != null) {
            // On failure only onRefreshFail runs. On success the list is replaced, not appended,
            // with the items getCanGetListItems keeps from the response.
            QuotationHelper.getInstance().getUserUnclaimedCoupon(activity, QuotationHelper.getInstance().createCouponGetlistReq(detailModel as QuotationDetailIntentData), { onRefreshFail() }) { couponGetList: CouponGetList ->
                onRefreshSuccess()
                adapter.setNewData(QuotationHelper.getInstance().getCanGetListItems(couponGetList.data))
            }
        }
    }

    private fun initView(view: View) {
        adapter = couponListAdapter
        couponListAdapter.onItemChildClickListener = this
        recyclerView = view.findViewById(R.id.recyclerView)
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        initRecycleView(recyclerView, LinearLayoutManager(activity), couponListAdapter, null)
        // Adds the 12f bottom spacing only when no decoration is present yet, so repeated setup
        // does not stack extra gaps between rows.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(SpaceItemDecoration(12f, Decoration.BOTTOM))
        }
        initSwipeRefreshLayout(refreshLayout) { onRetryRequest() }
    }

    /**
     * The adapter parameter here shadows the fragment's own adapter property.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bundle = arguments
        // Without arguments a tap does nothing, since the user id is read from them.
        bundle?.let {
            QuotationHelper.getInstance().createUserCoupon(activity, it.getString("userId"),
                templateId = (adapter?.getItem(position) as CouponItemModel).batchId, failed = { }) {
                    Intent().let { data ->
                        data.putStringArrayListExtra("proofIds", ArrayList<String?>().also { ids -> ids.add(it) })
                        activity.setResult(Activity.RESULT_OK, data)
                    }
                    val parent = activity
                    // A TuhuShopBaseActivity closes through its own finishTransparent, and any
                    // other host uses a plain finish.
                    if (parent is TuhuShopBaseActivity) {
                        parent.finishTransparent()
                    } else {
                        parent.finish()
                    }
                }
        }
    }

    override fun onRetryRequest() {
        isFirstPage = true
        // Clearing and notifying first removes the old rows before the new fetch fills the list.
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        getData()
    }
}
