/*
 * Shows a paged list of battery purchase tasks, filtered by a purchase-mode tab, and starts a
 * multi-step flow to create a new task. listType holds the current filter, and every load passes
 * it to viewModel.refreshData. The adapter's empty view and load-more state are set from that
 * call's success and failure callbacks. Creating a task chains activity results: select car, then
 * optionally select car type, then new car maintenance, whose OK result reloads the list. onResume
 * reloads on every return to the screen, and a function switch decides whether a mask covers the
 * page.
 */
package com.dortemex.android.business.purchase.battery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.purchase.BR
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.battery.adapter.BatteryManagerAdapter
import com.dortemex.android.business.purchase.battery.viewmodel.BatteryManagerViewModel
import com.dortemex.android.business.purchase.databinding.BatteryManagerBinding
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.widget.EmptyView

@Route(path = "/battery/BatteryManagerActivity")
class BatteryManagerActivity : BaseMVVMActivity<BatteryManagerBinding, BatteryManagerViewModel>() {

    /**
     * Request codes let onActivityResult tell the three steps of the create flow apart, so they
     * must stay distinct.
     */
    private val selectCarTypeRequestCode = 10010
    private val selectCarRequestCode = 8001  // 选择车型的 code
    private val newCarMaintenanceRequestCode = 8002

    /**
     * Purchase mode sent with every load; 30 matches the tab selected by default (index 1). It is
     * nullable because tabValues[text] returns null for text that is not a key.
     */
    private var listType: Int? = 30 // 定义全局的listType，默认快送

    /**
     * mapOf keeps insertion order, so tab indexes follow the keys: 0 is -1, 1 is 30, 2 is 17.
     * selectTab(1) and the default listType rely on this order.
     */
    private val tabValues = mapOf(
        "全部" to -1,
        "快送" to 30,
        "铺货" to 17
    )
    /**
     * Switch key queried in updateMaskVisibility; an open state shows the mask.
     */
    val functionCloseBatteryListKey = "function_close_battery_list"

    private val adapter: BatteryManagerAdapter by lazy {
        BatteryManagerAdapter(this)
    }

    /**
     * May be null; every create-flow call uses ?., so a missing service makes those steps do
     * nothing.
     */
    private val businessPurchaseService: IBusinessPurchaseService? by lazy {
        THServiceManager.get(IBusinessPurchaseService::class.java)
    }

    /**
     * Clears the rows and notifies first so stale items vanish while loading. The icon and count
     * colour follow viewModel.display(), then the first page is reloaded with a loading indicator.
     */
    private fun refreshList() {
        viewModel.listData.get()?.clear()
        adapter.notifyDataSetChanged()
        if (viewModel.display()) {
            binding.backIconView.setBackgroundResource(R.drawable.business_purchase_icon_project_done)
            binding.countText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_1B88EE
                )
            )
        } else {
            binding.backIconView.setBackgroundResource(R.drawable.business_base_xwxz)
            binding.countText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.brand_font
                )
            )
        }
        loading()
        initData()
    }

    private fun onCreateClick() {
        SensorBuryData.trackClickElement(
            "create_click", "/storageBattery/list",
            "蓄电池 - 列表 - 新建", "clickelement"
        )
        // Passes a null bundle; the chosen car comes back in onActivityResult under
        // selectCarRequestCode.
        businessPurchaseService?.goSelectCarView(
            this, null,
            selectCarRequestCode
        )
    }

    private fun onSearchClick() {
        SensorBuryData.trackClickElement(
            "search_click",
            "/storageBattery/list",
            "蓄电池 - 列表 - 搜索",
            "clickelement"
        )
        startActivity(BatterySearchActivity::class.java)
    }

    private fun onBackClick() {
        finishTransparent()
    }

    /**
     * 检查功能开关并更新遮罩层显示状态
     */
    private fun updateMaskVisibility() {
        FunctionSwitchManager.getInstance()
            .queryFunctionState(functionCloseBatteryListKey) { functionOpen ->
                setMaskVisible(functionOpen)
            }
    }

    /**
     * Looks the mask view up by id on each call, then shows or hides it from the switch state.
     */
    private fun setMaskVisible(functionOpen: Boolean) {
        if (functionOpen) {
            findViewById<TextView>(R.id.battery_mask).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.battery_mask).visibility = View.GONE
        }
    }


    /**
     * 下拉刷新回调
     */
    private fun onRefreshListener() {
        // Pull-to-refresh reloads without the loading indicator; the spinner is stopped in
        // initData's callbacks.
        initData()
    }

    private fun onLoadMoreListener() {
        // The !! assumes a page has already loaded. Load more is enabled only in success
        // callbacks, after data exists. For example, curPage 2 requests page 3 with the same
        // listType.
        val curPage = viewModel.data.get()?.page?.curPage
        viewModel.refreshData(
            pageNum = curPage!! + 1,
            purchaseMode = listType,
            failed = {
                adapter.loadMoreFail()
            },
            success = {
                adapter.loadMoreComplete()
                adapter.setEnableLoadMore(!viewModel.isLastPage())
                adapter.notifyDataSetChanged()
            })
    }

    fun initData() {
        // Disabled first so a load-more request cannot run while the first page is being fetched.
        adapter.setEnableLoadMore(false)
        viewModel.refreshData(
            purchaseMode = listType,
            failed = {
                dismissLoading()
                showToast(it)
                binding.swipeRefresh.setRefreshing(false)
                val view = EmptyView(this).apply { setText("加载失败") }
                adapter.setEmptyView(view)
            },
            success = {
                dismissLoading()
                binding.swipeRefresh.setRefreshing(false)
                adapter.setEnableLoadMore(!viewModel.isLastPage())
                adapter.setNewData(viewModel.listData.get())
                if (ObjectUtil.checkNull(viewModel.listData.get())) {
                    adapter.setEmptyView(EmptyView(this))
                }
            })
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_battery_manager
    }

    fun initTitleBar() {
        // Builds the title bar around bottomDivider. Back calls onBackClick, which closes the
        // screen.
        TitleBarViews(binding.bottomDivider).apply {
            titleView.text = "蓄电池快送采购任务"
            titleView.visibility = View.VISIBLE
            backContainer.visibility = View.VISIBLE
            backContainer.setOnClickListener {
                onBackClick()
            }
            setTitleBarColor(statusBarView, R.color.th_color_white)
        }
    }

    override fun initVariableId(): Int = BR.viewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results with extras are handled, so cancelling any step ends the create chain.
        if (resultCode == Activity.RESULT_OK) {
            if (ObjectUtil.checkNotNull(data?.extras)) {
                when (requestCode) {
                    selectCarRequestCode -> {
                        // isScan stays false when the key is absent, which sends the flow down the
                        // car-type path.
                        var isScan = false
                        if (data!!.extras!!.containsKey("isScan")) {
                            isScan = data.extras!!.getBoolean("isScan")
                        }
                        if (isScan) {
                            // A scanned car skips car-type selection and goes straight to new
                            // maintenance with the car in "car".
                            val car = data.extras!!["model"] as CarBrandModel
                            val b = Bundle()
                            b.putSerializable("car", car)
                            businessPurchaseService?.goNewCarMaintenance(this, b,
                                newCarMaintenanceRequestCode)
                        } else {
                            // A car picked by hand goes to car-type selection with noTireSize
                            // true. Its result returns under selectCarTypeRequestCode.
                            val model = data.extras!!["model"] as CarBrandModel
                            val b = Bundle()
                            b.putSerializable("car", model)
                            b.putBoolean("noTireSize", true)
                            businessPurchaseService?.goSelectCarTypeActivity(this, b,
                                selectCarTypeRequestCode)
                        }
                    }
                    selectCarTypeRequestCode -> {
                        // The car-type screen returns the car as the "car" extra, which is
                        // forwarded unchanged to new maintenance.
                        val model = data?.getSerializableExtra("car") as CarBrandModel
                        val b = Bundle()
                        b.putSerializable("car", model)
                        businessPurchaseService?.goNewCarMaintenance(this, b,
                            newCarMaintenanceRequestCode)
                    }
                    newCarMaintenanceRequestCode -> {
                        // Reloads after a task is created; onResume also reloads when the screen
                        // returns.
                        initData()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        updateMaskVisibility()

        val tabSegment = binding.tabSegment

        tabSegment.run {
            // Adds one tab per key, in map order, with normal and selected text colours.
            tabValues.keys.forEach { value ->
                addTab(
                    QMUITabSegment.Tab(value).apply {
                        setTextColor(
                            ContextCompat.getColor(
                                this@BatteryManagerActivity,
                                R.color.text_label_color
                            ),
                            ContextCompat.getColor(
                                this@BatteryManagerActivity,
                                R.color.th_lanhu_head_colors
                            )
                        )
                    })
            }

            // 设置默认选中快送
            selectTab(1)
            setMode(QMUITabSegment.MODE_FIXED)
            notifyDataChanged()

            // The listener is added after selectTab(1), so the default selection does not start a
            // load; onResume makes the first load.
            addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                override fun onTabSelected(index: Int) {
                    // Maps the tab text back to a purchase mode, then clears the old mode's rows
                    // before loading the new one.
                    tabSegment.getTab(index).text?.let {
                        listType = tabValues[it]
                        viewModel.listData.get()?.clear()
                        adapter.notifyDataSetChanged()
                        loading()
                        initData()
                    }
                }
                override fun onTabUnselected(index: Int) {}
                override fun onTabReselected(index: Int) {}
                override fun onDoubleTap(index: Int) {}
            })
        }

        binding.titleText.text = "本页面显示蓄电池适配时创建的快送到店采购，以及系统自动创建的蓄电池铺货任务。不包含与汽配龙的采购。"
        binding.submitButton.setOnClickListener {
            onCreateClick()
        }

        binding.addIconView.setOnClickListener {
            onSearchClick()
        }

        // Both the back icon and the count text run refreshList.
        binding.backIconView.setOnClickListener {
            refreshList()
        }

        binding.countText.setOnClickListener {
            refreshList()
        }
        binding.batteryList.layoutManager = LinearLayoutManager(this)
        binding.batteryList.itemAnimator = null
        binding.batteryList.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener {
            onRefreshListener()
        }
        // The load-more listener is bound to batteryList, so it fires when that list scrolls to
        // its end.
        adapter.setOnLoadMoreListener({
            onLoadMoreListener()
        }, binding.batteryList)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including right after onCreate, so this is where the list first
        // loads.
        loading()
        initData()
    }

}
