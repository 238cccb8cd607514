/*
 * Shows the shelf information step of the shop guide. The approval code comes from router
 * injection or from an "approvalCode" intent extra. It is handed to the view model, and the view
 * model's query result fills the data-binding layout and a list adapter. The loading indicator is
 * shown before the query and dismissed in both the failure and the success callbacks. A completion
 * flag in the result sets the view model's show state.
 */
package com.dortemex.android.business.shop.shopguide

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.shop.BR
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ShelfInfoBinding
import com.dortemex.android.business.shop.shopguide.adapter.ShelfInfoAdapter
import com.dortemex.android.business.shop.shopguide.viewmodel.ShelfInfoViewModel

//店铺引导-货架信息
@Route(path = "/shopApproval/shelfs")
class ShelfInfoActivity : BaseMVVMActivity<ShelfInfoBinding, ShelfInfoViewModel>() {

    @Autowired(name = "code")
    lateinit var code: String

    val adapter: ShelfInfoAdapter by lazy { ShelfInfoAdapter() }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shelf_info
    }

    override fun initVariableId(): Int {
        return BR.shelfViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RouterHelper.inject(this)
        //标题栏
        initTitleBar()
        //获取审批编号
        if (intent.hasExtra("approvalCode")) {
            // An "approvalCode" extra overrides the injected code, and a null extra value becomes
            // the empty string, so the lateinit field is always set here.
            code = intent.getStringExtra("approvalCode") ?: ""
        }
        //赋值-approvalCode
        viewModel.approvalCode = code
        Log.e("morgan","viewModel.approvalCode: ${viewModel.approvalCode}")
        loading()
        viewModel.queryShopShelfInfo({
            dismissLoading()
            showToast(it)
        }, {
            dismissLoading()
            binding.shelfBean = it
            // The recycler's layout manager and adapter are attached only once data has arrived,
            // and then shelfList replaces the adapter's data.
            binding.shelfRecyclerView.layoutManager = LinearLayoutManager(this)
            binding.shelfRecyclerView.adapter = adapter
            adapter.setNewData(it.shelfList)
            // A complete value of "0" turns show on; any other value, including null, turns it
            // off.
            viewModel.show.set(TextUtils.equals("0", it.complete)) //complete=0，说明未完成
        })
    }

    fun initTitleBar() {
        //初始化标题栏
        var titleBarViews = TitleBarViews(binding.shelfBar)
        titleBarViews.titleView.text = "货架信息填写"
        titleBarViews.titleView.visibility = View.VISIBLE
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener { finishTransparent() }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }
}
