/*
 * Shows one status's shop-guide approval tasks in a pull-to-refresh list and opens a matching
 * screen when a task is tapped. getInstance stores the status in the arguments, and onCreateView
 * reads it back, builds a SwipeRefreshLayout around a RecyclerView, and gets a
 * ShopGuideListViewModel scoped to the host activity. The adapter and refresh listener are set up
 * only when a status was passed. Each onResume calls onRefresh, which asks the view model for
 * tasks and then either fills the adapter or clears it and shows an empty view. A tap opens the
 * task's H5 URL through the router when one is set, and otherwise a native activity chosen by
 * approvalCode.
 */
package com.dortemex.android.business.shop.shopguide.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.view.fragment.BaseFragment2
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.JobCertificationActivity
import com.dortemex.android.business.shop.shopguide.ShelfInfoActivity
import com.dortemex.android.business.shop.shopguide.ShopGuideCompletionDetailActivity
import com.dortemex.android.business.shop.shopguide.ShopGuideDetailActivity
import com.dortemex.android.business.shop.shopguide.adapter.ShopGuideTaskAdapter
import com.dortemex.android.business.shop.shopguide.model.ShopGuideTaskBean
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideListViewModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.widget.EmptyView

import decoration.SpaceItemDecoration

/**
 * 审批事件
 */

class ShopGuideListFragment : BaseFragment2(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var sw: SwipeRefreshLayout
    lateinit var mRecyclerView: RecyclerView

    /**
     * Assigned only when status is non-null, so onRefresh and clicks depend on a status argument
     * having been supplied.
     */
    lateinit var adapter: ShopGuideTaskAdapter
    var viewModel: ShopGuideListViewModel? = null
    /**
     * Passed to the adapter, getTask and emptyText, and forwarded to ShopGuideDetailActivity.
     */
    var status: String? = null

    companion object {
        /**
         * Puts status under the "status" key that onCreateView reads.
         */
        fun getInstance(status: String): ShopGuideListFragment {
            val fragment = ShopGuideListFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The adapter parameter shadows the field, so the body reads the tapped task through
     * this.adapter.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        SensorBuryData.trackClickElement(
            "item_click",
            "/shopApproval/taskList",
            "门店上线引导 - ${this.adapter.data[position].approvalCode}",
            "clickelement"
        )
        val h5Url = this.adapter.data[position].h5Url
        // A null or empty h5Url selects native navigation, and any other value goes through the
        // router.
        if (h5Url.isNullOrEmpty()) {
            val intent = Intent()
            // Three approval codes have dedicated activities, and every other code falls back to
            // the generic detail screen.
            when (this.adapter.data[position].approvalCode) {
                "PreJobCertification" -> {
                    intent.setClass(
                      context!!,
                      JobCertificationActivity::class.java
                    )
                }
                "ShelfInformation" -> {
                    intent.setClass(context!!, ShelfInfoActivity::class.java)
                }
                "CompletionAcceptance" -> {
                    intent.setClass(
                      context!!,
                      ShopGuideCompletionDetailActivity::class.java
                    )
                }
                else -> {
                    intent.setClass(
                      context!!,
                      ShopGuideDetailActivity::class.java
                    )
                    // Only the generic detail screen receives the list status.
                    intent.putExtra("status", status);
                }
            }
            // These extras are added for every native target.
            intent.putExtra("approvalCode", this.adapter.data[position].approvalCode)
            intent.putExtra("detailId", this.adapter.data[position].detailId)
            context?.startActivity(intent)

        } else {
            RouterHelper.goActivityByRouterAndH5Url(getActivity(), h5Url.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views are built in code, and context!! throws if the fragment is not attached.
        sw = SwipeRefreshLayout(context!!)
        mRecyclerView = RecyclerView(context!!)

        val params = LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        sw.addView(mRecyclerView, params)

        if (this.arguments != null) {
            status = this.arguments?.getString("status")
        }

        // Scoped to the activity, so list fragments in the same activity share one instance.
        viewModel = ViewModelProvider(
          getActivity()!!
        )[ShopGuideListViewModel::class.java]

        // Without a status the adapter stays unassigned, but the bare layout is still returned.
        if (viewModel != null && status != null) {
            adapter = ShopGuideTaskAdapter(status!!, viewModel!!)
            mRecyclerView.adapter = adapter
            mRecyclerView.layoutManager = LinearLayoutManager(context)
            mRecyclerView.addItemDecoration(SpaceItemDecoration())
            sw.setOnRefreshListener(this)
            sw.setColorSchemeResources(
              R.color.colorAccent
              , R.color.colorPrimary, R.color.colorPrimaryDark)

            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                handleItemClick(adapter, view, position)
            }
        }
        return sw
    }


    override fun onRefresh() {
        // Set by hand because onResume also calls onRefresh, not only the swipe gesture.
        sw.isRefreshing = true
        // The first callback shows the failure message, and the second handles the loaded
        // response.
        viewModel?.getTask(status!!, {
            sw.isRefreshing = false
            showToast(it)
        }, {
            sw.isRefreshing = false
            // Clears old rows before installing an EmptyView with text chosen by the view model
            // for this status.
            if (ObjectUtil.checkNull(it.approvalTaskResponses)) {
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                val view = EmptyView(context)
                view.setText(viewModel!!.emptyText(status!!))
                adapter.emptyView = view
            } else {
                // Replaces the whole list rather than appending.
                adapter.setNewData(it.approvalTaskResponses)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment returns to the foreground, such as after an opened task
        // screen closes.
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
