/*
 * Shows one status's service certification records as a paged, pull-to-refresh list, built in code
 * as a RecyclerView inside a SwipeRefreshLayout. onAttach creates the ViewModel, and onCreateView
 * reads the status argument and builds the views and adapter. It then posts the first page-1 load.
 * A pull-to-refresh drops the cached list, asks the host activity to refresh its tabs and reloads
 * page 1. Scrolling to the end asks for the page in serviceAuthList.nextPage. Both loads go
 * through viewModel.serviceAutList, which takes the adapter, status, page, an error-message
 * callback and a result callback.
 */
package com.dortemex.android.business.shop.servicecertification.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationActivity
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationDetailActivity
import com.dortemex.android.business.shop.servicecertification.adapter.ServiceCertificationListAdapter
import com.dortemex.android.business.shop.servicecertification.model.ServiceAuthList
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationViewModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.widget.EmptyView
import logging.Logger2

class ServiceCertificationListFragment : Fragment(),SwipeRefreshLayout.OnRefreshListener{
    /**
     * Stays -1 only when there are no arguments. If arguments exist but lack "status",
     * Bundle.getInt gives 0. The value goes to the adapter and to every list request.
     */
    private var status=-1
    private lateinit var viewModel: ServiceCertificationViewModel
    private lateinit var adapter: ServiceCertificationListAdapter
    private lateinit var sw: SwipeRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    /**
     * The ViewModel is created here, before onCreateView wires listeners and posts the first load
     * that use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //初始化ViewModel
        initViewModel()
    }

    private fun initViewModel() {
        // Scoped to this fragment, so each fragment instance, one per status, holds its own list
        // state.
        viewModel = ViewModelProvider(this, ViewModelFactory())
                .get(ServiceCertificationViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        arguments?.let {
            status=it.getInt("status")
        }
        // No layout is inflated, so the RecyclerView is the refresh layout's only child.
        sw=SwipeRefreshLayout(context!!)
        mRecyclerView=RecyclerView(context!!)
        sw.addView(mRecyclerView,LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        adapter= ServiceCertificationListAdapter(com.dortemex.android.business.shop.R.layout.item_service_certification_list,status)
        mRecyclerView.layoutManager= LinearLayoutManager(context)
        mRecyclerView.adapter=adapter
        // The clicked position is used as an index into viewModel.listData.
        adapter.setOnItemClickListener { adapter, view, position -> openDetail(adapter, view, position) }
        initSwipeRefreshLayout(sw)
        adapter.setOnLoadMoreListener({
            loadMore()
        }, mRecyclerView)
        return sw
    }
    private fun loadMore() {
        // Skips paging while a page-1 refresh is running, so the two loads don't overlap.
        if (sw.isRefreshing) {
            return
        }
        val listData = viewModel.listData.get()
        val serviceAuthList: ServiceAuthList? =viewModel.serviceAuthList.get()
        val pageNo = serviceAuthList?.nextPage
        //下一页为0或1时表示没有更多数据
        if (pageNo==0||pageNo==1){
            adapter.setEnableLoadMore(false)
            return
        }
        viewModel.serviceAutList(adapter,status,pageNo,{
            adapter.loadMoreFail()
            ToastUtil2.getInstance().show(context,it,0,17);
        }){
            try {
                // A null or empty page counts as a failed load-more rather than the end of the
                // list.
                if (ObjectUtil.checkNull(it?.list)){
                    adapter.loadMoreFail()
                } else {
                    adapter.loadMoreComplete()
                    // hasNextPage decides whether reaching the bottom again calls loadMore.
                    adapter.setEnableLoadMore(it!!.hasNextPage)
                }
            } catch (ex: Exception) {
                Logger2.e(ex.message)
                adapter.loadMoreFail()
            }
        }
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        var intent=Intent(activity, ShopServiceCertificationDetailActivity::class.java)
        // The detail screen gets the record id and isLookOver true.
        intent.putExtra("id", viewModel.listData.get()?.get(position)?.id)
        intent.putExtra("isLookOver",true)
        activity?.startActivity(intent)
    }

    fun initSwipeRefreshLayout(refreshLayout: SwipeRefreshLayout) {
        try {
            refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white)
            refreshLayout.setColorSchemeResources(
                    com.dortemex.android.business.shop.R.color.colorAccent,
                    com.dortemex.android.business.shop.R.color.colorPrimary,
                    com.dortemex.android.business.shop.R.color.colorPrimaryDark)
            //设置刷新监听
            refreshLayout.setOnRefreshListener(this)
            // Posting defers the first load until the returned view is in place, so the spinner
            // set in initData can show.
            sw.post { initData() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initData() {
        sw.isRefreshing=true
        // Always requests page 1, whether it is the first load or a refresh.
        viewModel.serviceAutList(adapter,status,1,{
            sw.isRefreshing=false
            // The context is null once the fragment is detached, so the toast is skipped then.
            if (context!=null){
                ToastUtil2.getInstance().show(context,it,0,17);
            }
        }){
            sw.isRefreshing=false
            mRecyclerView.smoothScrollToPosition(0)
            if (ObjectUtil.checkNull(it?.list)){
                adapter.setEmptyView(EmptyView(context))
            }
            // Paging is enabled only for a non-null result whose hasNextPage is true.
            adapter.setEnableLoadMore(ObjectUtil.checkNotNull(it) && it!!.hasNextPage)

        }
    }

    override fun onRefresh() {
        try {
            //清空老数据
            viewModel.listData.set(null)
            //清除已有视图
            adapter.notifyDataSetChanged()
            (context as ShopServiceCertificationActivity).initTabData()
            initData()
        } catch (ex: Exception) {
            Logger2.e(ex.message)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ignores modelClass and always builds ServiceCertificationViewModel with the BaseApplication
     * instance, cast unchecked to T.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ServiceCertificationViewModel(BaseApplication.getInstance()) as T
        }
    }
}
