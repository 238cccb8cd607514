/*
 * Shows a shelf information form. After injection and title setup, it can take an approval code
 * from the intent and then queries shelf info. On success, the whole result is bound to the layout
 * and its shelfList fills a RecyclerView. The adapter getter always returns the same lazily
 * created instance, so the object attached to the list is the one that receives the data.
 */
package cn.dortemex.merchant.shopguide

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ShelfInfoBinding
import cn.dortemex.merchant.shopguide.adapter.ShelfInfoAdapter
import cn.dortemex.merchant.shopguide.viewmodel.ShelfInfoViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder

/**
 * <p>货架信息</p>
 *
 */
class ShelfInfoActivity : BaseMVVMActivity<ShelfInfoBinding, ShelfInfoViewModel>() {

    private val shelfAdapter: ShelfInfoAdapter by lazy {  ShelfInfoAdapter() }

    /**
     * This field is filled by Router.inject. Only a code from the "approvalCode" extra is passed
     * to the view model here.
     */
    @Autowired(name = "code")
    lateinit var code: String

    val adapter: ShelfInfoAdapter
        get() = shelfAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this)
        initTitleBar()
        // When present, the intent extra overwrites the injected code.
        if (intent.hasExtra("approvalCode")) {
            code = intent.getStringExtra("approvalCode")!!
            viewModel.approvalCode = code
        }
        loading()
        viewModel.queryShopShelfInfo(
            {
                dismissLoading()
                showToast(it)
            },{ shelf ->
                dismissLoading()
                // Assigning shelfBean exposes the whole result to the layout's data binding
                // expressions.
                binding.shelfBean = shelf
                binding.shelfRv.layoutManager = LinearLayoutManager(this)
                binding.shelfRv.adapter = adapter
                adapter.setNewData(shelf.shelfList)
                // The show flag is true only when complete equals "0". Null or any other value
                // gives false.
                viewModel.show.set(TextUtils.equals("0", shelf.complete))
            }
        )

    }

    fun initTitleBar() {
        val titleBarViewController = MessageInboxViewHolder(binding.titleBar)
        titleBarViewController.title.text = "货架信息填写"
        titleBarViewController.title.visibility = View.VISIBLE
        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarViewController.titleBarRoot, R.color.th_color_white)
    }

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_shelf_info

    // data binding variable id of the view model
    override fun initVariableId(): Int = 37
}
