/*
 * Lists the products that fit a car passed in by the launching intent, with three sort tabs
 * (recommend, sales, score), pull-to-refresh, paged load-more and a running total for the selected
 * product. Paging, sort order and selection state live in FitCarViewModel: loadData resets the
 * page index and selection and fills the shared adapter through requestPageData, and
 * onLoadMoreRequested continues from that same page index. When a customer was passed in, the
 * bottom button opens order confirmation, and its result routes to order detail and closes this
 * screen. Without a customer, a second button opens a service list screen instead.
 */
package cn.dortemex.merchant.fitcar

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.FitCarListBinding
import cn.dortemex.merchant.fitcar.bean.FitCarItem
import cn.dortemex.merchant.order_create.OrderConfirmActivity
import cn.dortemex.merchant.order_create.OrderListAndServiceListActivity

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.group.recyelerview.decoration.GroupItemDecoration
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.router.Router
import com.dortemex.android.midlib.lanhu.util.TransitionUtils
import com.dortemex.android.thbase.lanhu.image.ImageLoader
import com.dortemex.android.thbase.lanhu.model.CarBrandModel
import com.dortemex.android.thbase.lanhu.model.customer.CustomerModel
import com.dortemex.android.thbase.lanhu.widgets.EmptyView

import java.io.Serializable

class FitCarListActivity : BaseMVVMActivity<FitCarListBinding, FitCarViewModel>(), View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private lateinit var recommendText: TextView
    private lateinit var salesText: TextView
    private lateinit var scoreText: TextView
    private var changeCar: Boolean = false
    private var orderChannel: String? = null
    /**
     * Set only in loadArguments from the "car" extra; the cast is to a non-null type, so the extra
     * must be present.
     */
    private lateinit var carModel: CarBrandModel
    /**
     * Nullable on purpose: whether a customer was passed decides which bottom button setupViews
     * shows.
     */
    private var user: CustomerModel? = null
    /**
     * Created on first getAdapter call, so the RecyclerView, the load-more listener and every view
     * model request share one adapter instance.
     */
    private val adapterLazy = lazy { FitCarAdapter(this) }
    private var recId: String? = ""
    private var quotationUserId: String? = ""


    companion object {
        /**
         * Request code for the order confirmation screen, matched again in onActivityResult.
         */
        const val TAG_CREATE_ORDER = 8080
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: loadArguments must run before setupViews (which reads user), and before
        // showCarInfo and loadData (which read carModel).
        initTitleBar()
        loadArguments()
        setupViews()
        showCarInfo()
        loadData()

    }

    private fun loadArguments() {
        recId = intent.getStringExtra("recId")
        changeCar = intent.getBooleanExtra("isChangeCar", false)
        orderChannel = intent.getStringExtra("orderChannel")
        user = intent.getSerializableExtra("user") as CustomerModel?
        carModel = intent.getSerializableExtra("car") as CarBrandModel
        quotationUserId = intent.getStringExtra("quotationUserId")
    }

    private fun showCarInfo() {
        if (ObjectUtil.checkNotNull(carModel)) {
            binding.run {
                // Vehicle and plate number are joined with two spaces on a single line.
                fitCarName.text = carModel.vehicle + "  " + carModel.carNo
                fitCarDetail.text = carModel.salesName
                ImageLoader.getInstance(this@FitCarListActivity).url(carModel.brandUrl).into(fitCarBrand)
            }
        }
    }

    private fun setupViews() {
        // Each tab is the same included layout, so the shared ids are looked up inside each tab
        // view. The recommend tab has no sort direction, so both of its arrows are hidden.
        recommendText = binding.recommend.findViewById(R.id.label_filter_text)
        binding.recommend.findViewById<ImageView>(R.id.label_filter_up).visibility = View.INVISIBLE
        binding.recommend.findViewById<ImageView>(R.id.label_filter_down).visibility = View.INVISIBLE
        salesText = binding.sales.findViewById(R.id.label_filter_text)
        scoreText = binding.score.findViewById(R.id.label_filter_text)
        recommendText.text = "推荐"
        salesText.text = "销量"
        scoreText.text = "评分"
        binding.recommend.setOnClickListener(this)
        binding.sales.setOnClickListener(this)
        binding.score.setOnClickListener(this)

        binding.fitCarItemRv.run {
            layoutManager = LinearLayoutManager(this@FitCarListActivity)
            addItemDecoration(GroupItemDecoration())
            // Stable ids are set before the adapter is attached; RecyclerView rejects this change
            // once the adapter has registered observers.
            this@FitCarListActivity.getAdapter().setHasStableIds(true)
            adapter = this@FitCarListActivity.getAdapter()
            itemAnimator = null
        }
        // Starts with the recommend tab highlighted in blue and the other two in grey.
        setTabColors(Color.parseColor("#1B88EE"), Color.parseColor("#333333"), Color.parseColor("#333333"))
        binding.fitCarSr.run {
            // A pull reloads from the first page with the currently selected sort.
            setOnRefreshListener { loadData() }
            setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark)
        }
        getAdapter().run {
            setOnLoadMoreListener(this@FitCarListActivity, binding.fitCarItemRv)
            // Selection is handled by the view model, which reports the selected quantity and
            // price back so the total line can be redrawn.
            setOnItemClickListener { adapter, view, position ->
                viewModel.clickItem(position) { normalQuantity, normalPrice ->
                    updateTotal(normalQuantity, normalPrice)
                }
            }
        }

        // No customer shows the fee-detail button; with a customer, the next button replaces it.
        if (null == user) {
            binding.fitCarNext.visibility = View.GONE
            binding.fitCarFeeDetail.visibility = View.VISIBLE
        } else {
            binding.fitCarNext.visibility = View.VISIBLE
            binding.fitCarFeeDetail.visibility = View.GONE
        }
        binding.fitCarNext.setOnClickListener {
            // Both buttons refuse to continue while nothing is selected.
            if (ObjectUtil.checkNull(viewModel.selectedData.get())) {
                showToast("请选择商品")
                return@setOnClickListener
            }

            val intent = Intent(this@FitCarListActivity, OrderConfirmActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("recId", recId)
                putExtra("isChangeCar", changeCar)
                val installServiceList = viewModel.installServiceList
                if (ObjectUtil.checkNotNull(installServiceList)) {
                    putExtra("packageOrderTypes", JSON.toJSONString(installServiceList))
                }
                putExtra("orderChannel", orderChannel)
                putExtra("user", user)
                putExtra("car", carModel)
                // The quantity sent on is taken from the first selected item only.
                putExtra("count", (viewModel.selectedData.get()!! as ArrayList<FitCarItem.CurrentPageData>)[0].selectNum)
            }
            startActivityForResult(intent, TAG_CREATE_ORDER)
        }

        binding.fitCarFeeDetail.setOnClickListener {
            if (ObjectUtil.checkNull(viewModel.selectedData.get())) {
                showToast("请选择商品")
                return@setOnClickListener
            }
            val intent = Intent(this@FitCarListActivity, OrderListAndServiceListActivity::class.java).
            apply {
                putExtra("car", carModel)
                // This button is visible only when user is null, so userId is normally sent as
                // null here.
                putExtra("userId", user?.userID)
                putExtra("typeService", viewModel.installServiceList as Serializable?)
                putExtra("installType", "1ShopInstall")
                putExtra("recId", recId)
                putExtra("OrderChannelType", "adaptCarProduct")
                putExtra("quotationUserId", quotationUserId)
            }
            startActivity(intent)
            TransitionUtils.openTransparent(this@FitCarListActivity)
        }
    }

    override fun initContentView(savedInstanceState: Bundle?) = R.layout.activity_fit_car_list
    override fun initVariableId() = 10

    fun initTitleBar() {
        val titleBarViewController = TitleBarHolder(binding.titleBar)
        titleBarViewController.title.text = "车品适配"
        titleBarViewController.title.visibility = View.VISIBLE
        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recommend -> {
                // Tab taps are ignored while a refresh is running, so the sort cannot change under
                // an in-flight first-page request.
                if (binding.fitCarSr.isRefreshing) return
                viewModel.selectRecommend()
                setTabColors(Color.parseColor("#1B88EE"), Color.parseColor("#333333"), Color.parseColor("#333333"))
                loadData()
                updateTotal(0, 0F)
            }
            R.id.sales -> {
                if (binding.fitCarSr.isRefreshing) return
                viewModel.selectSales()
                setTabColors(Color.parseColor("#333333"), Color.parseColor("#1B88EE"), Color.parseColor("#333333"))
                loadData()
                updateTotal(0, 0F)
            }
            R.id.score -> {
                if (binding.fitCarSr.isRefreshing) return
                viewModel.selectScore()
                setTabColors(Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#1B88EE"))
                loadData()
                updateTotal(0, 0F)
            }
        }
    }

    /**
     * First dims all four sort arrows to 0.3 alpha, then brightens only the one that matches the
     * view model's orderType: 1 is sales down, 2 sales up, 3 score down, 4 score up. Any other
     * value, or null, leaves all four dim. Callers set the sort in the view model first, so the
     * value read here is already the new one.
     */
    private fun setTabColors(recommendColor: Int, salesColor: Int, scoreColor: Int) {
        recommendText.setTextColor(recommendColor)
        salesText.setTextColor(salesColor)
        scoreText.setTextColor(scoreColor)
        /** 销量 */
        binding.sales.findViewById<ImageView>(R.id.label_filter_down).apply {
            alpha = 0.3F
        }
        binding.sales.findViewById<ImageView>(R.id.label_filter_up).apply {
            alpha = 0.3F
        }
        /** 评分 */
        binding.score.findViewById<ImageView>(R.id.label_filter_down).apply {
            alpha = 0.3F
        }
        binding.score.findViewById<ImageView>(R.id.label_filter_up).apply {
            alpha = 0.3F
        }
        viewModel.orderType.get()?.let {
            when (it) {
                1 -> {
                    binding.sales.findViewById<ImageView>(R.id.label_filter_down).apply {
                        alpha = 1F
                    }
                }
                2 -> {
                    binding.sales.findViewById<ImageView>(R.id.label_filter_up).apply {
                        alpha = 1F
                    }
                }
                3 -> {
                    binding.score.findViewById<ImageView>(R.id.label_filter_down).apply {
                        alpha = 1F
                    }
                }
                4 -> {
                    binding.score.findViewById<ImageView>(R.id.label_filter_up).apply {
                        alpha = 1F
                    }
                }
            }

        }

    }


    private fun loadData() {
        // Every full reload starts from page 0 and clears the selection and the total. Load-more
        // is disabled until the first page arrives, so it cannot overlap the refresh.
        viewModel.pageIndex.set(0)
        updateTotal(0, 0F)
        viewModel.selectedData.get()?.clear()
        getAdapter().setEnableLoadMore(false)
        binding.fitCarSr.isRefreshing = true
        // The first lambda handles failure and shows the message. The second handles success: an
        // empty page shows the empty view; otherwise load-more stays on only while currentPage
        // differs from totalPage (page 1 of 3 enables it, 3 of 3 does not).
        viewModel.requestPageData(getAdapter(), recId, carModel, {
            binding.fitCarSr.isRefreshing = false
            showToast(it)
        }) {
            binding.fitCarSr.isRefreshing = false
            if (ObjectUtil.checkNull(it.currentPageData)) {
                getAdapter().setEmptyView(EmptyView(this))
            } else {
                getAdapter().setEnableLoadMore(it.currentPage != it.totalPage)
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Skipped during a refresh. With a page index of 0, no further page is requested here.
        if (binding.fitCarSr.isRefreshing) return
        val pageIndex = viewModel.pageIndex.get()!!
        if (pageIndex > 0) {
            viewModel.requestPageData(getAdapter(), recId, carModel, {
                getAdapter().loadMoreFail()
            }) {
                getAdapter().loadMoreComplete()
                if (ObjectUtil.checkNull(it.currentPageData)) {
                    getAdapter().setEmptyView(EmptyView(this))
                } else if (viewModel.pageIndex.get() == it.totalPage) {
                    getAdapter().setEnableLoadMore(false)
                }
            }
        }
    }

    /**
     * 选择商品数量
     */
    fun refreshCost(item: FitCarItem.CurrentPageData?, currentNum: Int) {
        // Applies a quantity change to an item. The view model is given the item's new selectNum,
        // and currentNum is the earlier quantity to fall back to. Input of null is ignored. The
        // loading dialog is dismissed on both outcomes.
        if (ObjectUtil.checkNull(item)) return
        loading()
        viewModel.selectProvider(item!!, Integer.parseInt(item.selectNum), { message ->
            dismissLoading()
            // On failure, the item's quantity is restored to currentNum and the list is redrawn,
            // so the display matches what was accepted.
            item.selectNum = currentNum.toString()
            getAdapter().notifyDataSetChanged()
            showToast(message)
        }, {
            dismissLoading()
            getAdapter().notifyDataSetChanged()
            // On success, the view model recomputes the selection, and the total line is refreshed
            // from its quantity and price.
            viewModel.clickNumber(item) { normalQuantity, normalPrice ->
                updateTotal(normalQuantity, normalPrice)
            }
        })
    }

    private fun updateTotal(normalQuantity: Int, normalPrice: Float) {
        // The count shown is 1 whenever any quantity is selected, not the quantity itself: a
        // quantity of 3 still shows "1项合计: ", and 0 shows "0项合计: ".
        binding.tvTotal.text = (if (normalQuantity > 0) 1 else 0).toString() + "项合计: "
        // The Float price is passed to CommonUtils2 as its string form for formatting.
        binding.tvTotalPrice.text = CommonUtils2.formatPriceWithoutMark(normalPrice.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            TAG_CREATE_ORDER -> {
                /** 创建工单 **/
                if (Activity.RESULT_OK == resultCode) {
                    data?.let {
                        // Missing keys default to "-1", but the extras bundle itself must exist
                        // because of the non-null assertions.
                        val orderNo = it.extras!!.getString("orderNo", "-1")
                        val recordId = it.extras!!.getString("recId", "-1")
                        val bundle = Bundle()
                        bundle.putString("orderNo", orderNo)
                        bundle.putString("recId", recordId)
                        // Opens order detail through the router with the returned order number and
                        // record id, then closes this screen so back does not return to the
                        // product list.
                        Router.goActivityByRouterWithBundle("/order/detail", bundle)
                        finish()
                    }
                }
            }

        }
    }

    fun getAdapter(): FitCarAdapter {
        // The only accessor for the adapter; it triggers the lazy creation on first use.
        return adapterLazy.value
    }
}
