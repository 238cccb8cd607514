/*
 * Shows one approval result for an id that comes from router injection or an intent extra. It sets
 * up the title bar, shows loading and asks the view model for the result. On failure it dismisses
 * loading and toasts the message. On success it dismisses loading, puts approvalName in the title
 * and stores the result in viewModel.data for the layout's binding.
 */
package com.dortemex.android.business.shop.shopguide

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.shop.BR
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ActivityShopGuideResultBinding
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideResultViewModel
import kotlin.jvm.JvmField

@Route(path = "/shopApproval/taskCheckStatus/detail")
class ShopGuideResultActivity : BaseMVVMActivity<ActivityShopGuideResultBinding, ShopGuideResultViewModel>() {

    /**
     * Assigned in initTitleBar. The success callback writes the title through it, so initTitleBar
     * must run before getResult is called.
     */
    lateinit var titleBarViewController: TitleBarViews

    @JvmField
    @Autowired(name = "detailId")
    var detailId: String? = ""

    private fun initTitleBar() {
        titleBarViewController = TitleBarViews(findViewById(R.id.title_bar))
        titleBarViewController.backContainer.visibility = View.VISIBLE
        titleBarViewController.backContainer.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarViewController.statusBarView, R.color.th_color_white)
    }

    override fun initVariableId(): Int {
        return BR.resultModel
    }

    override fun handleUI() {
        super.handleUI()
        RouterHelper.inject(this)
        initTitleBar()
        loading()
        // A "detailId" intent extra replaces the injected value. If the extra is present but null,
        // detailId becomes null.
        if (intent.hasExtra("detailId")) {
            detailId = intent.getStringExtra("detailId")
        }
        // The request is made only for a non-null id. An empty string still triggers it.
        detailId?.let { it ->
            viewModel.getResult(it,{ errMsg ->
                dismissLoading()
                showToast(errMsg)
            }, {result ->
                dismissLoading()
                titleBarViewController.titleView.text = result.approvalName
                viewModel.data.set(result)
            })
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shop_guide_result
    }
}
