/*
 * Shows the detail page of a completed shop guide. The activity gets an approval code and a detail
 * id, asks ShopGuideDetailViewModel for the page data, and fills the submit button text and title
 * bar from the result. handleUI runs the steps in a fixed order: router injection, title bar,
 * extra overrides, then the request.
 */
package cn.dortemex.merchant.shopguide

import android.os.Bundle
import android.view.View
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ShopGuideCompletionDetailBinding
import cn.dortemex.merchant.shopguide.viewmodel.ShopGuideDetailViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder

class ShopGuideCompletionDetailActivity : BaseMVVMActivity<ShopGuideCompletionDetailBinding, ShopGuideDetailViewModel>() {

    /**
     * Filled by Router.inject from the "code" parameter, or from the "approvalCode" extra.
     * requestGuide reads it, so one of them must set it first.
     */
    @Autowired(name = "code")
    lateinit var approvalCode: String
    lateinit var titleBarViewController: MessageInboxViewHolder

    @Autowired
    @JvmField
    var detailId: String? = ""

    override fun handleUI() {
        super.handleUI()
        Router.inject(this)
        // Runs before requestGuide because the success callback writes into
        // titleBarViewController.
        initTitleBar()
        checkGuide()
        requestGuide()
    }

    // Explicit extras override the values injected by the router
    private fun checkGuide() {
        if (intent.hasExtra("approvalCode")) {
            intent.getStringExtra("approvalCode")?.let { approvalCode = it }
        }
        if (intent.hasExtra("detailId")) {
            detailId = intent.getStringExtra("detailId")
            viewModel.detailId = intent.getStringExtra("detailId")
        }
    }

    private fun requestGuide() {
        loading()
        // The first callback gets a message to show as a toast, and the second gets the page bean.
        // Both end the loading started just above. If the bean's bottom or header is null, the
        // text is set to null.
        viewModel.getShopTemplateData(approvalCode, detailId, { msg ->
            dismissLoading()
            showToast(msg)
        }, { bean ->
            dismissLoading()
            binding.qrbSubmit.text = bean.bottom?.button
            titleBarViewController.title.text = bean.header?.pageTitle
        })
    }

    override fun initVariableId() = 34

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_shop_guide_completion_detail

    private fun initTitleBar() {
        titleBarViewController = MessageInboxViewHolder(findViewById(R.id.guide_detail_bar))
        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white)
    }

}
