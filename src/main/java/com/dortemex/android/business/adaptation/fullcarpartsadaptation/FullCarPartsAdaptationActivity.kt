package com.dortemex.android.business.adaptation.fullcarpartsadaptation

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.maintenance.MaintenanceCategory
import app.maintenance.MaintenanceItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.databinding.FullCarPartsAdaptationBinding
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.adapter.FullCarPartsCategoryAdapter
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.viewmodel.FullCarPartsAdaptationViewModel
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil
import com.dortemex.android.business.adaptation.ordercreate.OrderConfirmActivity
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch
import com.dortemex.android.platform.widget.group.AddOrCutNumView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import java.util.HashMap

/*
* 适配产品列表
* */
@Route(path = "/fit/fullCarParts")
class FullCarPartsAdaptationActivity : BaseMVVMActivity<FullCarPartsAdaptationBinding, FullCarPartsAdaptationViewModel>() {

    private var carModel: CarBrandModel? = null

    private var recId: String? = null

    private var otherRemarkPop: QMUIBottomSheet? = null
    //商品数量
    private var addOrCutNumView: AddOrCutNumView? = null
    //其他 备注内容
    private var etOtherRemark: EditText? = null
    //其他 添加备注按钮
    private var addRemarkButton: ButtonBgUi? = null
    //其他 关闭按钮
    private var closeView: View? = null

    private val adapter by lazy {
        FullCarPartsCategoryAdapter(this)
    }

    private val remarks = HashMap<String, String>(1)

    companion object {
        const val TAG_CREATE_ORDER = 8080
    }

    override fun initContentView(bundle: Bundle?) = R.layout.activity_full_car_part_adaptation
    override fun initVariableId() = 38
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: initViews reads the car extra into carModel through showCarInfo, and
        // loadData passes carModel to the request.
        initStatusBarAndListeners()
        initViews()
        loadData()
    }

    private fun initViews() {
        mEmptyView = binding.emptyView
        binding.partsList.run {
            layoutManager = LinearLayoutManager(this@FullCarPartsAdaptationActivity)
            // Must run before the adapter is attached, because RecyclerView refuses to change
            // stable-id mode once the adapter has observers.
            this@FullCarPartsAdaptationActivity.adapter.setHasStableIds(true)
            adapter = this@FullCarPartsAdaptationActivity.adapter
        }
        binding.refreshLayout.run {
            setOnRefreshListener { loadData() }
            setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark)
        }

        recId = intent.getStringExtra("recId")

        showCarInfo()
        binding.buttonBg.setOnClickListener {
            if (ObjectUtil.checkNull(viewModel.getSelectProductCategory())) {
                showToast("请选择商品")
                return@setOnClickListener
            }
            val confirmOrderIntent = Intent(this, OrderConfirmActivity::class.java)
            // SINGLE_TOP reuses an existing confirm screen at the top of the stack instead of
            // stacking a second one.
            confirmOrderIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            confirmOrderIntent.putExtra("recId", intent.getStringExtra("recId"))
            confirmOrderIntent.putExtra("isChangeCar", intent.getBooleanExtra("isChangeCar", false))

            val installServiceList = viewModel.getInstallServiceList()
            if (ObjectUtil.checkNotNull(installServiceList)) {
                confirmOrderIntent.putExtra("packageOrderTypes", JSON.toJSONString(installServiceList))
                // The confirm screen reads the total beside the products, as the group-buy screen hands it on.
                confirmOrderIntent.putExtra("totalMoney", binding.mediumText.text.toString())
            }
            confirmOrderIntent.putExtra("orderChannel", intent.getStringExtra("orderChannel"))
            confirmOrderIntent.putExtra("user", intent.getSerializableExtra("user"))

            confirmOrderIntent.putExtra("remarks", remarks)
            confirmOrderIntent.putExtra("car", carModel)

            // The result comes back in onActivityResult under TAG_CREATE_ORDER.
            startActivityForResult(confirmOrderIntent, TAG_CREATE_ORDER)
        }
    }

    fun showOtherPop(product: MaintenanceItem?, finishInputRemarkNotify: () -> Unit) {

        // The bottom sheet and its views are built once and reused for every product. The
        // listeners below are reassigned on each call, so they always act on the latest product
        // and callback.
        if (otherRemarkPop == null) {
            otherRemarkPop = QMUIBottomSheet(this)
            val contentView =
                    layoutInflater.inflate(R.layout.layout_by_add_remark, null)

            closeView = contentView.findViewById<View>(R.id.iv_close)
            etOtherRemark = contentView.findViewById(R.id.et_remark) as EditText
            addRemarkButton = contentView.findViewById(R.id.bt_add_remark) as ButtonBgUi
            addOrCutNumView = contentView.findViewById(R.id.view_add_cut_num) as AddOrCutNumView

            otherRemarkPop?.addContentView(contentView)
        }
        if (addOrCutNumView == null)
            addOrCutNumView = otherRemarkPop?.findViewById(R.id.view_add_cut_num) as AddOrCutNumView?

        addOrCutNumView?.run {
            setEditAble(true)
            setMaxNum(9999)
            setMinNum(1)
            setEnable(true)
            // The count is kept within 1 to 9999. With no product it starts at 1.
            setNum(if (product != null) product.count else 1)
        }

        closeView?.setOnClickListener {
            //关闭
            otherRemarkPop?.dismiss()
        }
        addRemarkButton?.setOnClickListener {
            //添加备注
            val remarkDesc = etOtherRemark?.text.toString().trim { it <= ' ' }
            if (ObjectUtil.checkNull(remarkDesc)) {
                showToast("请输入备注")
                return@setOnClickListener
            }
            otherRemarkPop?.dismiss()
            product?.run {
                // If the number view is missing, the product keeps its previous count.
                count = addOrCutNumView?.num?.toInt() ?: count
                localRemark = remarkDesc
                // Remarks are keyed by product pid, so a second remark for the same pid replaces
                // the first. The whole map goes to the order confirm screen.
                remarks.put(pid, remarkDesc)//备注
            }
            finishInputRemarkNotify()
        }

        otherRemarkPop?.show()
    }

    /**
     * 加载数据
     * */
    private fun loadData() {
        showLoadingView()
        adapter.setEnableLoadMore(false)
        binding.refreshLayout.isRefreshing = true
        // The error callback is passed first and the success callback trails. Both stop the
        // refresh spinner.
        viewModel.getData(carModel, {
            binding.refreshLayout.isRefreshing = false
            failedLoadView("获取适配项目失败", it, "点击重试") {
                loadData()
            }
        }) {
            binding.refreshLayout.isRefreshing = false
            finishLoadView()
            //初始化数据
            updateTotal(0, 0f)
            viewModel.getSelectProductCategory().clear()

            //初始化UI
            adapter.setNewData(it?.categoryList)
        }

        viewModel.getShopCartNum()
    }

    fun clickSelect(category: MaintenanceCategory?, product: MaintenanceItem?) {
        if (category == null || product == null) {
            return
        }
        viewModel.clickSelect(category, product) { select, totalFee ->
            updateTotal(select, totalFee)
        }
    }

    fun clickNumber(category: MaintenanceCategory?, product: MaintenanceItem?) {
        if (category == null || product == null) {
            return
        }
        viewModel.clickNumber(category, product) { select, totalFee ->
            updateTotal(select, totalFee)
        }
    }

    private fun updateTotal(select: Int, totalFee: Float) {
        // For example, select = 3 shows "3项合计: ".
        binding.nameText.text = select.toString() + "项合计: "
        binding.mediumText.text = CommonUtils2.formatPriceWithoutMark(totalFee.toString())
    }

    private fun showCarInfo() {
        try {
            // If the extra is missing or of another type, the cast throws and the exception is
            // logged. carModel then stays null and the car header keeps its layout defaults.
            val car = intent.getSerializableExtra("car") as CarBrandModel
            carModel = car
            carModel?.let {
                binding.brandText.text = car.vehicle + "  " + car.carNo
                binding.yearText.text = car.salesName
                ImageLoader.getInstance(this).url(car.brandUrl).into(binding.secondIcon)
            }

        } catch (e: Exception) {
            AppLog.e(e.message)
        }
    }

    fun addShoppingCart(productId: String) {
        MaintenanceUtil.confirm(productId, this, AddToCartCallback(productId))
    }

    inner class AddToCartCallback(private val pid: String) : MaintenanceUtil.ConfirmCallback {
        /**
         * In this path the product is added straight away. In confirm, the same request is sent
         * only after the user accepts the dialog showing desc.
         */
        override fun add() {
            viewModel.addProduct(carModel?.tid, recId, pid, { showToast(it) }, { showToast(it) })
        }

        override fun confirm(desc: String) {
            showConfirmDialog("", desc, "确定") { _: DialogInterface, _: Int ->
                viewModel.addProduct(carModel?.tid, recId, pid, { showToast(it) }, { showToast(it) })
            }
        }
    }

    /**
     * 创建需求单: the inquiry is created for the current car through the purchase dispatch.
     */
    fun createInquiry(zhName: String?, productName: String?) {
        THServiceManager.get(IQPLDispatch::class.java)
                ?.goCreateDemand(this, if (carModel != null) JSON.toJSONString(carModel) else null)
    }

    private fun initStatusBarAndListeners() {
        binding.divider.run {
            // Window.statusBarColor needs API 21, so older devices hide the spacer instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                val decorView = window.decorView
                // With these flags the layout draws under the status bar. The statusBar view is
                // sized to the status bar height so the content below is not covered.
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = option
                window.statusBarColor = Color.TRANSPARENT
                visibility = View.VISIBLE
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this@FullCarPartsAdaptationActivity))
                setBackgroundResource(R.drawable.bg_by_status_bar)
            } else {
                visibility = View.GONE
            }
        }
        binding.firstIcon.setOnClickListener {
            finishTransparent()
        }
        //查看已添加商品
        binding.thirdIcon.setOnClickListener {
            RouterHelper.goActivityByRouter(RouterHelper.ROUTE_QPL_SHOP_CART)
            openTransparent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful order from the confirm screen leads on. Cancels and other request
        // codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == TAG_CREATE_ORDER && data != null) {
            // Missing keys fall back to "-1".
            val orderNo = data.extras!!.getString("orderNo", "-1")
            val recId = data.extras!!.getString("recId", "-1")
            val bundle = Bundle().apply {
                putString("orderNo", orderNo)
                putString("recId", recId)
            }
            RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle)
            // This list is closed after opening the order detail, so going back does not return to
            // a finished selection.
            finish()
        }
    }
}
