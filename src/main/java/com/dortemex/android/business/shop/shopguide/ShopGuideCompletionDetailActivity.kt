/*
 * Shows the completion detail page of the shop guide. handleUI injects router arguments, builds
 * the title bar, lets intent extras override the injected values, then asks the view model for
 * template data keyed by approval code and detail id. The order matters because the request reads
 * approvalCode, which must be assigned first, and the success callback writes to the title bar
 * controller created just before. On success the page title and bottom button text come from the
 * response; on failure a toast shows the message.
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
import com.dortemex.android.business.shop.databinding.ShopGuideCompletionDetailBinding
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel
import kotlin.jvm.JvmField

@Route(path = "/shopApproval/completeCheck")
class ShopGuideCompletionDetailActivity : BaseMVVMActivity<ShopGuideCompletionDetailBinding, ShopGuideDetailViewModel>() {

    @Autowired(name = "detailId")
    @JvmField
    var detailId: String? = ""

    /**
     * This field is lateinit, so loadDetail throws if neither injection nor the "approvalCode"
     * extra gave it a value.
     */
    @Autowired(name = "code")
    lateinit var approvalCode: String

    lateinit var titleBarViewController: TitleBarViews

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shop_guide_completion_detail
    }

    override fun initVariableId(): Int {
        return BR.completionViewModel
    }

    override fun handleUI() {
        super.handleUI()
        RouterHelper.inject(this)

        initTitleBar()

        initIntentData()

        loadDetail()

    }

    private fun loadDetail() {
        loading()
        viewModel.getShopTemplateData(approvalCode, detailId, {
            dismissLoading()
            showToast(it)
        }, {
            dismissLoading()
            binding.actionButton.text = it.bottom?.button
            titleBarViewController.titleView.text = it.header?.pageTitle
        })
    }

    private fun initIntentData() {
        if (intent.hasExtra("approvalCode")) {
            approvalCode = intent.getStringExtra("approvalCode") ?: ""
        }

        if (intent.hasExtra("detailId")) {
            // The extra is written both to this field and to the view model, and a missing value
            // becomes null here instead of the empty default.
            detailId = intent.getStringExtra("detailId") ?: null
            viewModel.detailId = intent.getStringExtra("detailId") ?: null
        }
    }

    private fun initTitleBar() {

        //初始化标题栏
        titleBarViewController = TitleBarViews(findViewById<View>(R.id.guide_detail_bar))
        titleBarViewController.backContainer.visibility = View.VISIBLE
        titleBarViewController.backContainer.setOnClickListener { finishTransparent() }
        setTitleBarColor(titleBarViewController.statusBarView, R.color.th_color_white)
    }
}
