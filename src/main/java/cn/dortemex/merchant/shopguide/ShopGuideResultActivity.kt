/*
 * Shows the result of one shop guide approval. handleUI builds the title bar, shows loading and
 * reads detailId from the launching intent. It then asks the view model for the result. On one
 * callback it toasts the returned message; on the other it puts the bean's approvalName in the
 * title and stores the bean in viewModel.data for the layout.
 */
package cn.dortemex.merchant.shopguide

import android.os.Bundle
import android.view.View
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ActivityShopGuideResultBinding
import cn.dortemex.merchant.shopguide.viewmodel.ShopGuideResultViewModel
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder

class ShopGuideResultActivity : BaseMVVMActivity<ActivityShopGuideResultBinding, ShopGuideResultViewModel>() {

    /**
     * Set in checkGuide, which must run before the result callback, because that callback writes
     * to its title.
     */
    lateinit var titleBarViewController: MessageInboxViewHolder

    @JvmField
    var detailId: String? = ""

    override fun handleUI() {
        super.handleUI()

        Router.inject(this)

        checkGuide()

        loading()

        // Without the extra, detailId keeps its earlier value, so the request still runs whenever
        // that value is non-null.
        if (intent.hasExtra("detailId")) {
            detailId = intent.getStringExtra("detailId")
        }

        detailId?.let { id ->
            viewModel.getResult(id, {
                dismissLoading()
                showToast(it)
            }, {
                dismissLoading()
                titleBarViewController.title.text = it.approvalName
                viewModel.data.set(it)
            })
        }
    }

    /**
     * 初始化
     */
    private fun checkGuide() {

        titleBarViewController = MessageInboxViewHolder(findViewById(R.id.title_bar))

        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener { it ->
            finishTransparent()
        }

        setTitleBarColor(titleBarViewController.titleBarLayout,R.color.th_color_white)

    }

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_shop_guide_result

    override fun initVariableId(): Int = 33
}
