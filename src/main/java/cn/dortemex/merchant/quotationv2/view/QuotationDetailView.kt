/*
 * Shows one quotation sheet, identified by offerSheetId from the intent, and lets the user edit it
 * while its status allows. onCreate reads the id, wires the views and the shared
 * QuotationAddProductPopup, then requestDetail posts to the offer_sheet_detail API. The parsed
 * QuotationDetailModel is kept in detailModel, and bindDetail spreads it over the car, product,
 * service, price, button, customer, order and discount sections. Edits are sent through
 * QuotationManager calls, pickers report back through onActivityResult, and a RefreshEvent with
 * code 50 reloads the sheet. Most handlers read detailModel and offerSheetStatus, so they see
 * whatever the last successful load stored.
 */
package cn.dortemex.merchant.quotationv2.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.order.tire.TireOrderEmployeeDispatchActivity
import cn.dortemex.merchant.order_create.adapter.InstallTypeAdapter
import cn.dortemex.merchant.quotationv2.QuotationAddProductDialog
import cn.dortemex.merchant.quotationv2.QuotationArtificalCouponPopup
import cn.dortemex.merchant.quotationv2.QuotationManager
import cn.dortemex.merchant.quotationv2.adapter.QuotationButtonAdapter
import cn.dortemex.merchant.quotationv2.adapter.QuotationProductAdapter
import cn.dortemex.merchant.quotationv2.model.InstallTypeModel
import cn.dortemex.merchant.quotationv2.model.QuotationButtonModel
import cn.dortemex.merchant.quotationv2.model.QuotationCustomerOpinion
import cn.dortemex.merchant.quotationv2.model.QuotationDetailModel
import cn.dortemex.merchant.quotationv2.model.QuotationInfoModel
import cn.dortemex.merchant.quotationv2.model.QuotationProductModel
import cn.dortemex.merchant.quotationv2.model.QuotationProductPriceModel
import cn.dortemex.merchant.quotationv2.model.QuotationSearchCategoryModel
import cn.dortemex.merchant.quotationv2.model.QuotationSearchProductModel
import cn.dortemex.merchant.quotationv2.repository.QuotationRepository
import cn.dortemex.merchant.shopguide.ShopGuideInputActivity
import cn.dortemex.merchant.shopguide.bean.ShopApprovalBean
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.melnonor.viewbguilib.ButtonBgUi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.dialog.DialogUtils
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity
import com.dortemex.android.midlib.lanhu.event.RefreshEvent
import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo
import com.dortemex.android.midlib.lanhu.net.NetResponse
import com.dortemex.android.midlib.lanhu.router.Router
import com.dortemex.android.midlib.lanhu.track.TrackUtils
import com.dortemex.android.midlib.lanhu.util.JumpUtils
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView
import com.dortemex.android.thbase.lanhu.AppConfig
import com.dortemex.android.thbase.lanhu.FlowLayoutManager
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils
import com.dortemex.android.thbase.lanhu.model.CarBrandModel
import com.dortemex.android.thbase.lanhu.model.InquiryImg
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 报价单详情页面
 */
class QuotationDetailView : BaseV2Activity(), View.OnClickListener {
    /**
     * 报价单信息model
     */
    private val quotationInfoLazy: QuotationInfoModel by lazy { QuotationInfoModel().apply { offerId = offerSheetId } }
    @JvmField
    var offerSheetId = 0
    /**
     * Order number saved by bindOrderInfo. The order-info click opens the order only when this is
     * non-empty.
     */
    private var orderNo: String? = ""
    /**
     * Last parsed detail response. It starts as an empty model, so handlers that run before the
     * first load finishes read its defaults instead of null.
     */
    private var detailModel = QuotationDetailModel()
    private var titleBar: TitleBarHolder? = null
    /**
     * Copied from detailModel on each load and passed to the save, delete, revoke and submit
     * calls. While it is 0, the back arrow asks before leaving.
     */
    private var offerSheetStatus = 0
    /**
     * Tip row for sheets that contain outside purchases. It stays hidden until setOutPurchaseTips
     * sees the flag set.
     */
    private var outPurchaseTipsView: TextView? = null
    private val buttonAdapter = QuotationButtonAdapter()
    /**
     * Products and services use separate instances of the same adapter, so each RecyclerView keeps
     * its own data and read-only flag.
     */
    private val productAdapter = QuotationProductAdapter()
    private val serviceAdapter = QuotationProductAdapter()
    /**
     * Total and row counts saved by bindPrices, bindProducts and bindServices. They are only
     * forwarded as extras when the signature screen opens.
     */
    private var totalAmount = 0.0
    private var productNumber = 0
    private var serviceNumber = 0
    /**
     * Install-type bottom sheet, kept so showInstallTypeSheet can reuse one that is still showing.
     */
    private var popup: QMUIBottomSheet? = null
    /**
     * Set by requestDetail from orderTags. It seeds the on-site checkbox each time the
     * install-type sheet is built.
     */
    private var onSiteService = false
    /**
     * Install type key and name from the last load. The key picks the preselected row in the
     * install-type sheet.
     */
    private var installType: String? = ""
    private var installTypeName: String? = ""
    /**
     * Options fetched from QuotationRepository on the first install-type click and cached for
     * later clicks.
     */
    private var installTypeModel: InstallTypeModel? = null
    /**
     * Shared editor popup for adding or editing a product or service. Its number-change listener
     * and button clicks are wired in initViews.
     */
    private var addProductView: QuotationAddProductPopup? = null

    /**
     * Order matters here. readIntentArgs runs before initViews because the popup is constructed
     * with offerSheetId. EventBus registration comes before the first load, so refresh events
     * posted while that load is in flight reach this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotation_detail_v2)
        Router.inject(this)
        EventBus.getDefault().register(this)
        readIntentArgs()
        initViews()
        // Queries whether adding products by PID is open. The popup calls and onActivityResult
        // branch on QuotationManager.isOpenAddProductByPID().
        QuotationManager.getInstance().queryQuotationAddProductByPidIsOpen(this)
        // Entry-time load. Event-driven refreshes call requestDetail(1) directly.
        loadDetail()
    }

    /**
     * Bundle.getInt returns 0 when the key is missing. With no extras the field also stays 0, and
     * the detail request is then sent with id 0.
     */
    private fun readIntentArgs() {
        if (intent.extras != null) {
            offerSheetId = intent.extras!!.getInt("offerSheetId")
        }
    }

    /**
     * Page path this screen reports through the base activity's tracking.
     */
    override fun getTrackUrl(): String {
        return "/quotedPrice/Detail"
    }

    /**
     * Only sets up views and listeners; no data is bound yet. The title bar starts in the status-0
     * colour until the first response arrives.
     */
    private fun initViews() {
        // This TextView comes from the dialog library's resources and serves as the
        // outside-purchase tip. It stays hidden until a load reports outside purchases.
        outPurchaseTipsView = findViewById(com.example.lib_dialog.R.id.tv_text) // 获取公用TextView
        outPurchaseTipsView?.visibility = View.GONE

        // Built once per activity and reused for every add and edit opened from this screen.
        addProductView = QuotationAddProductPopup(this, offerSheetId).apply {
            setOnNumChangeListener(object : QuotationNumChangeListener {
                override fun pidChangeNum(pid: String, num: Int) {
                    // A quantity change inside the popup re-checks the activity price with no
                    // callback. Passing no callback is what allows checkActivityPrice to show its
                    // over-limit toast.
                    checkActivityPrice(this@QuotationDetailView.detailModel.userId, pid, num, null)
                }
            })
            // Buttons inside the popup go through the same handleButtonAction as the bottom button
            // bar.
            setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val button = adapter.data[position] as QuotationButtonModel
                handleButtonAction(button.code, button.tip)
            })
        }
        titleBar = TitleBarHolder(findViewById(R.id.view_title_bar_ref))
        titleBar?.titleText?.text = "报价单"
        titleBar?.leftLayout?.visibility = View.VISIBLE
        // The copy action lives in the title bar. bindButtons shows it only when the server lists
        // a COPY button.
        titleBar?.rightText?.text = "复制"
        titleBar?.rightText?.setOnClickListener(this)
        titleBar?.leftLayout?.setOnClickListener {
            // Status 0 asks for confirmation before leaving; any other status closes at once.
            if (offerSheetStatus == 0) {
                DialogUtils.showDialog(this@QuotationDetailView, "提示", "报价单将不会被保存，是否确认取消？", "是",
                        { dialog, _ ->
                            dialog.dismiss()
                            finishTransparent()
                        }, "否", { dialog, _ -> dialog.dismiss() })
            } else {
                finishTransparent()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Default colour before data arrives. bindDetail applies it again with the real status.
        applyStatusColor(0)
        // These rows open the coupon, remark, install-type, guide and labour-discount editors.
        // styleEditableText and styleDiscountText later enable or disable them according to
        // status.
        findViewById<TextView>(R.id.tv_coupon_name).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_content).setOnClickListener(this)
        // 改变安装类型
        findViewById<TextView>(R.id.tv_install_name).setOnClickListener(this)
        // 推荐人
        findViewById<TextView>(R.id.tv_guide_man).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_artifical_name).setOnClickListener(this)
    }

    /**
     * Single dispatcher for every view that registered this activity as its click listener. The
     * tracking call at the end runs for every id, including ids with no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the add-product dialog with the shared QuotationInfoModel and a CarBrandModel
            // copied from the current car info.
            R.id.ll_add_product -> {
                QuotationAddProductDialog(this, getQuotationInfo(), buildCarBrandModel()).show()
            }
            R.id.ll_add_service -> {
                TrackUtils.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")
                // Each service button presets a fixed pid, then opens the popup with its own title
                // as the last argument.
                addProductView?.setProductPid("FU-QTFW|1")
                addProductView?.showPopup(false, QuotationManager.isOpenAddProductByPID(),
                        false, 0, "其他服务")
            }
            R.id.ll_add_beauty_service -> {
                TrackUtils.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")
                addProductView?.setProductPid("FU-QTFW|2")
                addProductView?.showPopup(false, QuotationManager.isOpenAddProductByPID(),
                        false, 0, "美容服务")
            }
            R.id.tv_artifical_name -> {
                // Passes the loaded service amount, so the labour-discount popup works against the
                // current sheet.
                QuotationArtificalCouponPopup(this, detailModel.serviceAmount, offerSheetId).show()
            }
            // bindOrderInfo registers this row's listener only when an order number exists. The
            // emptiness check is repeated here before jumping.
            R.id.view_order_info -> {
                if (!TextUtils.isEmpty(orderNo)) {
                    JumpUtils.jumpOrderDetail(orderNo)
                }
            }
            R.id.tv -> { // 标题栏的复制按钮
                // Copies the sheet by the id held in quotationInfoLazy, which was built from
                // offerSheetId.
                QuotationManager.getInstance().copyOfferOrder(this, getQuotationInfo().offerId)
            }
            R.id.tv_coupon_name -> {
                onClickTrack("select_coupon_click", "优惠券选择")
                // Passes the selected promotion code as an Int, or 0 when none is selected,
                // together with COUPON_LIST. onActivityResult handles that request code.
                QuotationCouponListActivity.startActivity(this as TuhuShopBaseActivity, offerSheetId, COUPON_LIST,
                        detailModel.promotionCodeId?.toInt() ?: 0, detailModel.userId)
            }
            com.example.lib_dialog.R.id.tv_content -> {
                // 备注
                val item = ShopApprovalBean.Items().apply {
                    itemTitle = "报价单备注"
                }
                // The input screen receives the current remark to edit. Its result comes back
                // under REMARK as a ShopApprovalBean.Items.
                startActivityForResult(Intent(this, ShopGuideInputActivity::class.java)
                        .putExtra("item", item).putExtra("text", detailModel.remark), REMARK)
            }
            R.id.tv_guide_man -> {
                // 推荐人
                val intent = Intent(this, TireOrderEmployeeDispatchActivity::class.java)
                // The employee picker receives dispatchType 4 and the current guide id. The chosen
                // employee comes back under SELECT_GUIDE.
                intent.putExtra("dispatchType", 4)
                intent.putExtra("guideId", detailModel.shoppingGuideId)
                startActivityForResult(intent, SELECT_GUIDE)
            }
            // 改变安装类型
            R.id.tv_install_name -> {
                // Install types are fetched only while none are cached. The sheet then opens from
                // the success lambda, after installTypeModel is set.
                if (ObjectUtil.checkNull(installTypeModel)) {
                    // 没有安装类型
                    QuotationRepository(BaseApplication.getInstance()).installation(this::showToast) {
                        installTypeModel = it
                        showInstallTypeSheet()
                    }
                } else {
                    showInstallTypeSheet()
                }
                // Tracked on every click, whether the types came from the cache or the network.
                onClickTrack("install_type_change_click", "安装类型切换")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Unregisters from EventBus before super.onDestroy, then dismisses the shared popup.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        addProductView?.dismissPopup()
    }

    /** 刷新报价单详情 */
    @Subscribe
    fun onRefreshOfferDetailEvent(event: RefreshEvent?) {
        if (event != null) {
            // Other RefreshEvent codes are ignored by this screen; code 50 reloads the detail.
            if (event.code == 50) {
                requestDetail(1)
            }
        }
    }


    /**
     * Built fresh from detailModel on each call, so it reflects the latest load. Without car info
     * the model keeps its defaults.
     */
    private fun buildCarBrandModel(): CarBrandModel {
        return CarBrandModel().apply {
            detailModel.carInfo?.let {
                brand = it.carBrand
                brandUrl = it.carBrandUrl
                carPlate = it.carPlate
                vehicle = it.vehicle
                vinCode = it.vinCode
            }
        }
    }

    /**
     * Calls requestDetail with queryType 0.
     */
    private fun loadDetail() {
        requestDetail(0)
    }

    /**
     * @param queryType  0初始化进入页面 1EventBus刷新页面
     */
    private fun requestDetail(queryType: Int) {
        // source is 1 for every request from this screen. queryType distinguishes first entry from
        // a refresh.
        val params = JSONObject().apply {
            put("offerSheetId", offerSheetId)
            put("source", 1)
            put("queryType", queryType)
        }
        // Posted as JSON to the offer_sheet_detail path on the shop gateway host.
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.offer_sheet_detail),
                params, true, false, object : ResponseCallback {
            override fun success(netResponse: NetResponse?) {
                // The whole model is replaced, so handlers that run afterwards see only this
                // response.
                detailModel = JSON.parseObject<QuotationDetailModel>(netResponse?.stringValue, QuotationDetailModel::class.java)
                // Status is copied before binding, so the back arrow and the QuotationManager
                // calls use the new status.
                offerSheetStatus = detailModel.offerSheetStatus
                // onSiteService is recomputed after binding. Only showInstallTypeSheet reads it.
                bindDetail(detailModel)
                val tags = detailModel.orderTags
                if (ObjectUtil.checkNotNull(tags)) {
                    // Any tag in orderTags that matches sets onSiteService. A match needs both the
                    // on-site tag and the in-store install type.
                    // For example, tags [on-site, X] give true.
                    onSiteService = false
                    for (tag in tags.orEmpty()) {
                        if (TextUtils.equals(tag, SERVICE_NAME) && isInStoreInstall(detailModel.installTypeName)) onSiteService = true
                    }
                } else {
                    // A null tag list clears the flag, so a value from a previous load does not
                    // linger.
                    onSiteService = false
                }
            }

            override fun failed(code: Int, errorMsg: String?) {
                // On failure the screen keeps the previously bound data and only shows the
                // message.
                this@QuotationDetailView.showToast(errorMsg)
            }
        })
    }

    /**
     * Binds every section from one response and runs again on each refresh. The styling calls come
     * after the coupon binders because styleDiscountText sets the final enabled state of the
     * coupon and labour rows.
     */
    private fun bindDetail(detail: QuotationDetailModel) {
        // 标题状态和颜色
        titleBar?.titleText?.text = "报价单（${detail.statusName}）"
        applyStatusColor(detail.offerSheetStatus)
        // 包含外采
        setOutPurchaseTips(detail.isContainOutPurchase ?: false, detail.containOutPurchaseTips)
        // 车辆信息
        bindCarInfo(detail.carInfo)
        // 商品列表
        bindProducts(detail.readOnly, detail.productList)
        // 服务列表
        bindServices(detail.readOnly, detail.serviceList)
        // 费用
        bindPrices(detail)
        // 按钮区
        bindButtons(detail.buttonList)
        // 顾客确认信息
        if (detail.offerSheetStatus == 6 || detail.offerSheetStatus == 100) {
            // Statuses 6 and 100 show the signature or confirmation-way block. Any other status
            // shows the customer opinion block instead.
            bindCustomerSign(detail)
        } else {
            bindCustomerOpinion(detail.customerOpinion)
        }
        // 关联订单
        bindOrderInfo(detail.orderNo)
        // 优惠信息
        bindCoupon(detail)
        bindArtificalCoupon(detail)
        // These read isEditable, which is true only for status 0 or 2. It decides whether the
        // arrow is shown and whether the row is enabled.
        styleEditableText(findViewById(R.id.tv_content))
        styleDiscountText(findViewById(R.id.tv_coupon_name))
        styleEditableText(findViewById(R.id.tv_install_name))
        styleEditableText(findViewById(R.id.tv_guide_man))
        styleDiscountText(findViewById(R.id.tv_artifical_name))
        // The install-type label changes only when the response carries an install type; otherwise
        // the previous text stays.
        if (ObjectUtil.checkNotNull(detail.installType)) {
            findViewById<TextView>(R.id.tv_install_name).text = detail.installTypeName
        }
        // Saved for the install-type sheet, which preselects the row whose key equals installType.
        installType = detail.installType
        installTypeName = detail.installTypeName
    }

    /**
     * 包含外采的提示
     */
    private fun setOutPurchaseTips(isShow: Boolean, description: String?) {
        // A null description is shown as an empty string.
        if (isShow) {
            outPurchaseTipsView?.visibility = View.VISIBLE
            outPurchaseTipsView?.text = description ?: ""
        } else {
            outPurchaseTipsView?.visibility = View.GONE
        }
    }

    /**
     * With null car info nothing here runs. Earlier values then stay on screen and in
     * quotationInfoLazy.
     */
    private fun bindCarInfo(carInfo: UserCarSimpleInfo?) {
        carInfo?.let {
            // The VIN is written into the shared QuotationInfoModel, so the add-product dialog and
            // import screens opened later receive it.
            getQuotationInfo().vinCode = it.vinCode
            ImageLoaderUtils.INSTANCE.displayIcon(findViewById<ImageView>(R.id.iv_car_brand_logo), it.carBrandUrl)
            findViewById<TextView>(R.id.tv_car_vehicle).text = it.vehicle
            val name = it.salesName
            if (TextUtils.isEmpty(name)) {
                findViewById<TextView>(R.id.tv_car_sales_name).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_car_sales_name).text = name
                findViewById<TextView>(R.id.tv_car_sales_name).visibility = View.VISIBLE
            }
            // The phone passes through UiHelper.hidePhone first. Phone, plate and mileage then
            // fill the quotation_info_split format, and the result is parsed as HTML.
            findViewById<TextView>(R.id.tv_other_info).text = Html.fromHtml(getString(R.string.quotation_info_split,
                    UiHelper.hidePhone(it.userTel), it.carPlate, "行驶公里 ${it.totalMileage}"))
        }
    }

    private fun bindProducts(isReadOnly: Boolean, productList: List<QuotationProductModel>) {
        // Count kept for the signature screen extras.
        productNumber = productList.size
        // The add button hides in read-only mode. The section title stays visible unless the sheet
        // is read-only and the list is empty.
        findViewById<LinearLayout>(R.id.ll_add_product).visibility = if (isReadOnly) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_quotation_product).visibility = if (ObjectUtil.checkNull(productList)) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_quotation_product_title).visibility = if (isReadOnly && ObjectUtil.checkNull(productList)) View.GONE else View.VISIBLE
        productAdapter.setReadOnly(isReadOnly)
        productAdapter.setIsQuotationDetail(true)
        // Layout manager, adapter and child-click listener are set only once, detected by a null
        // adapter. Later refreshes then replace data without stacking listeners.
        if (findViewById<RecyclerView>(R.id.rv_quotation_product).adapter == null) {
            // Vertical scrolling is turned off, so the list does not scroll on its own.
            findViewById<RecyclerView>(R.id.rv_quotation_product).layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.rv_quotation_product).adapter = productAdapter
            productAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    // Editing passes type 1, which makes editProduct check the activity price
                    // before opening the popup. Price and cost are passed as strings.
                    R.id.iv_edit -> {
                        val bean = productAdapter.data[position] as QuotationProductModel
                        editProduct(bean.id, 1, bean.productName, bean.pid,
                                bean.price.toString(), bean.originalPrice, bean.cost.toString(), bean.num)
                        onClickTrack("add_click", "商品修改")
                    }
                    // The original-parts tag only shows an explanatory dialog with one button.
                    R.id.tag_original_parts -> {
                        DialogUtils.showOneButtonDialog(this@QuotationDetailView, "",
                                getString(R.string.quotation_original_parts), "知道了", true, { dialog, _ -> dialog.dismiss() })
                    }
                }
            }
        }
        // Data is replaced on every bind, after the read-only flag is set, so rows draw in the
        // current mode.
        productAdapter.setNewData(productList)
        findViewById<LinearLayout>(R.id.ll_add_product).setOnClickListener(this)
    }

    private fun bindServices(isReadOnly: Boolean, serviceList: List<QuotationProductModel>) {
        // Same structure as bindProducts. Here the add buttons for other services and beauty
        // services, and the divider between them, all hide in read-only mode.
        serviceNumber = serviceList.size
        findViewById<LinearLayout>(R.id.ll_add_service).visibility = if (isReadOnly) View.GONE else View.VISIBLE
        findViewById<View>(R.id.line_beauty_service).visibility = if (isReadOnly) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_add_beauty_service).visibility = if (isReadOnly) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_quotation_service).visibility = if (ObjectUtil.checkNull(serviceList)) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_quotation_service_title).visibility = if (isReadOnly && ObjectUtil.checkNull(serviceList)) View.GONE else View.VISIBLE
        serviceAdapter.setReadOnly(isReadOnly)
        serviceAdapter.setIsQuotationDetail(true)
        if (findViewById<RecyclerView>(R.id.rv_quotation_service).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_quotation_service).layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.rv_quotation_service).adapter = serviceAdapter
            serviceAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_edit) {
                    val bean = serviceAdapter.data[position] as QuotationProductModel
                    // Services edit with type 2, which opens the popup straight away without an
                    // activity-price check.
                    editProduct(bean.id, 2, bean.productName, bean.pid,
                            bean.price.toString(), bean.originalPrice, bean.cost.toString(), bean.num)
                    onClickTrack("add_click", "服务修改")
                }
            }
        }
        serviceAdapter.setNewData(serviceList)
        findViewById<LinearLayout>(R.id.ll_add_service).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_beauty_service).setOnClickListener(this)
    }

    private fun bindPrices(detail: QuotationDetailModel) {
        // totalAmount is saved for the signature screen. The total is shown with Double.toString,
        // while product and service amounts go through CommonUtils2.formatPrice.
        totalAmount = detail.totalAmount
        findViewById<TuhuRegularTextView>(R.id.tv_quotation_product_price).text = CommonUtils2.formatPrice(detail.productAmount)
        findViewById<TuhuRegularTextView>(R.id.tv_quotation_service_price).text = CommonUtils2.formatPrice(detail.serviceAmount)
        findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price).text = detail.totalAmount.toString()
    }

    private fun bindButtons(buttonList: ArrayList<QuotationButtonModel>) {
        // The bar hides when the list is empty. COPY entries are removed from the list object
        // itself, which is detailModel.buttonList, so later reads of that list no longer contain
        // them.
        findViewById<LinearLayout>(R.id.ll_quotation_button).visibility = if (ObjectUtil.checkNull(buttonList)) View.GONE else View.VISIBLE
        // 先隐藏复制按钮
        titleBar?.rightText?.visibility = View.GONE
        // An explicit iterator is used because removing inside a for loop over the list would
        // throw ConcurrentModificationException.
        val iterator = buttonList.iterator()
        while (iterator.hasNext()) {
            val button = iterator.next()
            if (TextUtils.equals(button.code, "COPY")) {
                // 复制单独放到头部
                titleBar?.rightText?.visibility = View.VISIBLE
                // Every COPY entry is removed. The title-bar copy text shows if at least one was
                // present.
                iterator.remove()
            }
        }
        if (findViewById<RecyclerView>(R.id.rv_quotation_button).adapter == null) {
            // Buttons wrap across lines through FlowLayoutManager, with scrolling turned off.
            // Setup happens once, as with the list adapters.
            findViewById<RecyclerView>(R.id.rv_quotation_button).layoutManager = object : FlowLayoutManager() {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.rv_quotation_button).adapter = buttonAdapter
            // Clicks read code and tip from the adapter's current data, so they follow the latest
            // setNewData.
            buttonAdapter.setOnItemClickListener { _, _, position -> handleButtonAction(buttonAdapter.data[position].code, buttonAdapter.data[position].tip) }
        }
        buttonAdapter.setNewData(buttonList)
    }

    /**
     * A null opinion hides the block. An empty advice text is shown as 无.
     */
    private fun bindCustomerOpinion(opinion: QuotationCustomerOpinion?) {
        if (opinion == null) {
            findViewById<View>(R.id.view_opinion).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_opinion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_opinion_time).text = opinion.operatingTime
            findViewById<TextView>(R.id.tv_customer_opinion).text = if (TextUtils.isEmpty(opinion.operationalAdvice)) "无" else opinion.operationalAdvice
        }
    }

    private fun bindCustomerSign(detail: QuotationDetailModel) {
        // The opinion block is hidden and the other block shown. bindCustomerOpinion never changes
        // view_opinion_other.
        findViewById<View>(R.id.view_opinion).visibility = View.GONE
        findViewById<View>(R.id.view_opinion_other).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_customer_confirm_time).text = detail.confirmTime
        // With a signUrl, a preview link opens ShopServicePreviewActivity with that single image
        // at position 0, not editable. Without one, the confirmation way is shown as text.
        if (ObjectUtil.checkNotNull(detail.signUrl)) {
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
            findViewById<TextView>(R.id.tv_customer_sign_pre).setOnClickListener { v ->
                val inquiryImgBeanList = ArrayList<InquiryImg>()
                val inquiryImgBean = InquiryImg(detail.signUrl, "")
                inquiryImgBeanList.add(inquiryImgBean)
                val intent = Intent(this@QuotationDetailView,
                        ShopServicePreviewActivity::class.java)
                intent.putExtra("position", 0)
                intent.putExtra("editable", false)
                intent.putExtra("imglist", inquiryImgBeanList)
                startActivity(intent)
                openTransparent()
                // 方式一： 代码埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_confirm_type).text = detail.confirmWay
        }
    }

    private fun bindOrderInfo(orderNo: String?) {
        // Saved for the onClick branch that opens the order.
        this.orderNo = orderNo
        if (TextUtils.isEmpty(orderNo)) {
            findViewById<View>(R.id.view_order_info).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_order_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_no).text = orderNo
            // The listener is registered only in the non-empty case.
            findViewById<View>(R.id.view_order_info).setOnClickListener(this)
        }
    }

    /**
     * Labour discount and store coupon exclude each other. For example, promotionMoney 5.0 shows
     * the notice and -¥0.00 and disables the row. promotionMoney 0 falls through to the
     * artificalCoupon checks.
     */
    private fun bindArtificalCoupon(detail: QuotationDetailModel) {
        if (ObjectUtil.checkNotNull(detail.promotionMoney) && detail.promotionMoney > 0) {
            findViewById<TextView>(R.id.tv_artifical_name).text = "无法与门店优惠券同时适用"
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_artifical).text = "-¥0.00"
            findViewById<TextView>(R.id.tv_artifical_name).isEnabled = false
            return
        }
        findViewById<TextView>(R.id.tv_artifical_name).isEnabled = true
        // A missing or zero discount shows 不扣减. Read-only statuses hide the whole amount row,
        // while editable ones show -¥0.00.
        if (ObjectUtil.checkNull(detail.artificalCoupon) || detail.artificalCoupon == 0) {
            findViewById<TextView>(R.id.tv_artifical_name).text = "不扣减"
            if (!isEditable) {
                findViewById<LinearLayout>(R.id.ll_quotation_artifical).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_quotation_artifical).visibility = View.VISIBLE
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_artifical).text = "-¥0.00"
            }
        } else {
            // The amount is formatted with formatPriceByFen and appears twice: inside the 减免…元
            // label and as a negative amount.
            val priceText = CommonUtils2.formatPriceByFen(detail.artificalCoupon?.toDouble())
            findViewById<TextView>(R.id.tv_artifical_name).text = "减免${priceText}元"
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_artifical).text = "-$priceText"
        }

    }

    /**
     * Mirror of bindArtificalCoupon: any artificalCoupon above 0 disables the coupon row and
     * zeroes its amount. The early return then also skips the remark and guide texts set at the
     * end of this function.
     */
    private fun bindCoupon(detail: QuotationDetailModel) {
        if (ObjectUtil.checkNotNull(detail.artificalCoupon) && detail.artificalCoupon!! > 0) {
            findViewById<TextView>(R.id.tv_coupon_name).text = "无法与工时减免同时使用"
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon).text = "-¥0.00"
            findViewById<TextView>(R.id.tv_coupon_name).isEnabled = false
            return
        }
        findViewById<TextView>(R.id.tv_coupon_name).isEnabled = true
        // No code is chosen yet, so getUserCoupon sets the label later. The label is left blank
        // when useable coupons exist, and shows 无可用优惠劵 otherwise or from the query's first
        // callback.
        if (ObjectUtil.checkNull(detail.promotionCodeId)) {
            // 是否有可使用的优惠券
            QuotationManager.getInstance().getUserCoupon(this, offerSheetId,
                    { findViewById<TextView>(R.id.tv_coupon_name).text = "无可用优惠劵" }) { couponGroupModel ->
                if (ObjectUtil.checkNotNull(couponGroupModel.useable)) {
                    findViewById<TextView>(R.id.tv_coupon_name).text = null
                } else {
                    findViewById<TextView>(R.id.tv_coupon_name).text = "无可用优惠劵"
                }
            }
        } else {
            // 选择了具体优惠券
            findViewById<TextView>(R.id.tv_coupon_name).text = if (detail.promotionCodeId == "0") "不使用优惠劵" else detail.promotionName
        }
        // A zero promotionMoney hides the amount row only in read-only statuses; editable ones
        // keep it visible.
        if (ObjectUtil.checkNotNull(detail.promotionMoney)) {
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon).text = "-" + CommonUtils2.formatPrice(detail.promotionMoney)
            if (detail.promotionMoney == 0.0 && !isEditable) {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.VISIBLE
            }
        } else {
            if (!isEditable) {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.GONE
            } else {
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon).text = "-¥0.00"
            }
        }
        // Editable sheets show the raw remark and guide name. Read-only ones fall back to 暂无备注 and
        // 无 when the value is null, because the elvis belongs only to the else branch.
        findViewById<TextView>(R.id.tv_content).text = if (isEditable) detail.remark else detail.remark ?: "暂无备注"
        findViewById<TextView>(R.id.tv_guide_man).text = if (isEditable) detail.shoppingGuideName else detail.shoppingGuideName
                ?: "无"
    }

    /**
     * 在可编辑状态下显示右侧箭头
     */
    private fun styleEditableText(view: TextView) {
        // isEditable holds only for status 0 or 2. Every other status removes the arrow and
        // disables the row.
        if (isEditable) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.arraw_right)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        view.isEnabled = isEditable
    }

    /**
     * Same arrow rule as styleEditableText, but the coupon and labour rows stay disabled while the
     * other discount is active. The checks repeat those in bindCoupon and bindArtificalCoupon, so
     * this later call does not enable the rows again.
     */
    private fun styleDiscountText(view: TextView) {
        if (isEditable) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.arraw_right)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // For example, artificalCoupon 300 on an editable sheet leaves tv_coupon_name disabled
        // even though isEditable is true.
        if (findViewById<TextView>(R.id.tv_coupon_name) == view && ObjectUtil.checkNotNull(detailModel.artificalCoupon) && detailModel.artificalCoupon!! > 0) {
            // 优惠券
            view.isEnabled = false
            return
        }
        if (findViewById<TextView>(R.id.tv_artifical_name) == view && ObjectUtil.checkNotNull(detailModel.promotionMoney) && detailModel.promotionMoney > 0) {
            // 工时减免
            view.isEnabled = false
            return
        }
        view.isEnabled = isEditable
        // Reached only when no discount conflict returned early. ll_artifical is shown for
        // read-only sheets and hidden for editable ones.
        findViewById<LinearLayout>(R.id.ll_artifical).visibility = if (isEditable) View.GONE else View.VISIBLE
    }

    /**
     * 是否可编辑
     */
    private val isEditable: Boolean
        get() = detailModel.offerSheetStatus == 0 || detailModel.offerSheetStatus == 2

    /**
     * 处理按钮点击事件
     */
    private fun handleButtonAction(code: String?, tips: String?) {
        // Codes come from the server's button list or from the popup. An unknown code closes the
        // screen. COPY does nothing here because the title bar handles copying.
        when (code) {
            "CANCEL" -> DialogUtils.showDialog(this, "提示", "报价单将不会被保存，是否确认取消？", "是",
                    { holder, _ ->
                holder.dismiss()
                finishTransparent()
            }, "否", { holder, _ -> holder.dismiss() })
            "SAVE" -> QuotationManager.getInstance()
                    .saveOfferSheet(this, offerSheetId, offerSheetStatus) { }
            "DELETE" -> DialogUtils.showDialog(this, "提示", "报价单删除后无法恢复，是否确认删除？", "确认删除",
                    { holder, _ ->
                        holder.dismiss()
                        // Delete and revoke run only after the user confirms in the dialog, and
                        // both send the current offerSheetStatus.
                        QuotationManager.getInstance().deleteOfferSheet(this, offerSheetId, offerSheetStatus)
                    }, "取消", { holder, _ -> holder.dismiss() })
            "SUBMIT" -> submitOffer()
            "RETURN" -> finishTransparent()
            "CANCEL_RETURN",
            "REVOCATION" ->
                // 信息撤回
                DialogUtils.showDialog(this, "提示", "是否确认撤回该报价单？", "确认撤回", { holder, _ ->
                    holder.dismiss()
                    QuotationManager.getInstance().revokeOfferSheet(this, offerSheetId, offerSheetStatus) { holder.dismiss() }
                }, "取消", { holder, _ -> holder.dismiss() })
            "NOT_ENQUIRY" ->
                DialogUtils.showOneButtonDialog(this, "提示", tips, "我知道了", false, { holder, _ -> holder.dismiss() })
            "QPL_PURCHASE" ->
                // 创建采购单
                QuotationManager.getInstance().getProductEnquiryInvalid(this, offerSheetId) {
                    // The batch purchase screen opens only from the success lambda of
                    // getProductEnquiryInvalid, with the products of the last load.
                    QuotationBatchCreatePurchaseView.startActivity(this, detailModel.productList)
                }
            "COPY" -> {
            }
            "CREATE_ORDER" ->
                // 生成单据
                QuotationManager.getInstance().checkOfferToOrder(this, offerSheetId, detailModel.productList)
            "IMPORT_FROM_INQUIRY" ->
                // 从询价单获取数据
                QuotationInquiryListActivity.startActivity(this, getQuotationInfo(), buildCarBrandModel())
            "CONFIRM_SIGNATURE" ->
                // 签字
                startActivity(Intent(this, CustomerConfirmActivity::class.java).apply {
                    // The id and total are sent as strings and the counts as Ints, all taken from
                    // the last bind.
                    putExtra("offerSheetId", offerSheetId.toString())
                    putExtra("offerSheetStatus", offerSheetStatus)
                    putExtra("productNumber", productNumber)
                    putExtra("serviceNumber", serviceNumber)
                    putExtra("totalAmount", totalAmount.toString())
                    putExtra("userTel", detailModel.carInfo?.userTel)
                    putExtra("recId", detailModel.recordId)
                })
            "IMPORT_FROM_PURCHASE" ->
                // 从采购单获取数据
                QuotationPurchaseListActivity.startActivity(this, getQuotationInfo(), buildCarBrandModel())
            "RESUBMIT" ->
                // 再次提交
                submitOffer()
            else -> finishTransparent()
        }
    }

    /**
     * Asks the server whether this item may be changed. The popup then opens with the response's
     * onSale, modifyPrice, modifyCost and modifyNum flags, its button list and an optional maxNum.
     */
    private fun editProduct(id: Int, type: Int, productName: String, pid: String,
                            price: String, originalPrice: String, cost: String, num: Int) {
        QuotationManager.getInstance().queryProductIsCanModify(this, type, id, object : ResponseCallback {
            override fun success(netResponse: NetResponse?) {
                val isOnSell = netResponse?.jsonObject?.optBoolean("onSale")
                val buttonListStr = netResponse?.jsonObject?.optString("buttonList")
                val buttonList = JSON.parseArray<QuotationButtonModel>(buttonListStr, QuotationButtonModel::class.java)
                val isCanEditPrice = netResponse?.jsonObject?.optBoolean("modifyPrice")
                // optInt returns 0 when maxNum is absent, and 0 becomes null. So a missing maxNum
                // reaches setMaxNum as null, while maxNum 5 stays 5.
                val maxNum = netResponse?.jsonObject?.optInt("maxNum").run { if (this == 0) null else this  }
                val isCanEditCost = netResponse?.jsonObject?.optBoolean("modifyCost")
                val isCanEditNum = netResponse?.jsonObject?.optBoolean("modifyNum")
                // pid and max number are set before either showPopup branch, so both open with
                // them.
                addProductView?.setProductPid(pid)
                addProductView?.setMaxNum(maxNum)
                val isModeType = (type == 1)
                if (isModeType) {
                    // Products first check the activity price at the current quantity, and the
                    // popup opens only on success. checkActivityPrice handles its own request
                    // failures with rollbackNum and a toast.
                    checkActivityPrice(detailModel.userId, pid, num, object : ResponseCallback {
                        override fun failed(code: Int, errorMsg: String?) {
                        }

                        override fun success(netResponse: NetResponse?) {
                            addProductView?.showPopup(true, QuotationManager.isOpenAddProductByPID(),
                                    isModeType, id, buttonList!!, isOnSell!!, isCanEditPrice!!, isCanEditCost!!, isCanEditNum!!)
                            addProductView?.setViewDefaultText(productName, pid, price, originalPrice, cost, num)
                        }
                    })
                } else {
                    addProductView?.showPopup(true, QuotationManager.isOpenAddProductByPID(), isModeType, id, buttonList!!,
                            isOnSell!!, isCanEditPrice!!, isCanEditCost!!, isCanEditNum!!)
                    addProductView?.setViewDefaultText(productName, pid, price, originalPrice, cost, num)
                }
            }

            // A refused modify check only shows the server message.
            override fun failed(code: Int, errorMsg: String?) {
                this@QuotationDetailView.showToast(errorMsg)
            }
        })
    }

    /**
     * Only RESULT_OK results are processed; a cancelled picker leaves the sheet unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_PRODUCT) {
                // With PID adding open, the picked product is price-checked at quantity 1 before
                // the popup changes. Otherwise the picked category updates the popup directly.
                if (QuotationManager.isOpenAddProductByPID()) {
                    val selectProduct = data?.extras?.get("selectProduct") as QuotationSearchProductModel
                    addProductView?.run {
                        // ProductUpdateCallback applies the picked product once the price check
                        // reports success.
                        checkActivityPrice(this@QuotationDetailView.detailModel.userId, selectProduct.pid
                                ?: "", 1, ProductUpdateCallback(this, this@QuotationDetailView, selectProduct))
                    }
                } else {
                    val selectCategory = data?.extras?.get("selectCategory") as QuotationSearchCategoryModel
                    addProductView?.updateCurrentProduct(selectCategory)
                }
            } else if (requestCode == ADD_PRODUCT_FROM_DIALOG) {
                //  弹起弹窗
                if (QuotationManager.isOpenAddProductByPID()) {
                    // Same as ADD_PRODUCT, except ProductUpdateWithPopupCallback shows the popup
                    // again before updating it.
                    val selectProduct = data?.extras?.get("selectProduct") as QuotationSearchProductModel
                    addProductView?.run {
                        checkActivityPrice(this@QuotationDetailView.detailModel.userId, selectProduct.pid
                                ?: "", 1, ProductUpdateWithPopupCallback(this, this@QuotationDetailView, selectProduct))
                    }
                } else {
                    val selectCategory = data?.extras?.get("selectCategory") as QuotationSearchCategoryModel
                    addProductView?.run {
                        // In the category flow the popup is shown first, then given the picked
                        // category.
                        showPopup(false, QuotationManager.isOpenAddProductByPID(), true, 0)
                        updateCurrentProduct(selectCategory)
                    }
                }
            } else if (requestCode == COUPON_LIST) {
                // 优惠券
                val couponId = data?.getIntExtra("couponId", -1)
                // Missing extras fall back to -1 for coupon id and type. All four values go to
                // updateExtendInfo unchanged.
                val couponType = data?.getIntExtra("couponType", -1)
                val couponName = data?.getStringExtra("couponName")
                val money = data?.getStringExtra("couponMoney")
                QuotationManager.getInstance().updateExtendInfo(this, offerSheetId, couponId = couponId,
                        couponType = couponType, couponName = couponName, couponMoney = money)
            } else if (requestCode == REMARK) {
                // 备注
                val items = data?.getSerializableExtra("item") as ShopApprovalBean.Items
                // The edited text returns in returnValue of the Items object sent out from
                // onClick.
                QuotationManager.getInstance().updateExtendInfo(this, offerSheetId, remark = items.returnValue)
            } else if (requestCode == SELECT_GUIDE) {
                val name = data?.getStringExtra("employeeName")
                // Employee id falls back to 0 when absent.
                val id = data?.getIntExtra("employeeId", 0)
                QuotationManager.getInstance().updateExtendInfo(this, offerSheetId, employeeName = name, employeeId = id)
            }
        }
    }

    private fun applyStatusColor(status: Int) {
        // Status 7 colours the car block, title bar and status bar with text_home_num_color. Every
        // other status uses dark_blue.
        val colorId = if (status == 7) R.color.text_home_num_color else R.color.dark_blue
        findViewById<FrameLayout>(R.id.fl_car_info).setBackgroundColor(ContextCompat.getColor(this, colorId))
        titleBar?.titleBarLayout?.setBackgroundColor(ContextCompat.getColor(this, colorId))
        titleBar?.statusBarView?.setBackgroundColor(ContextCompat.getColor(this, colorId))
        setTitleBarColor(titleBar?.statusBarView, colorId)
    }


    /**
     * Returns the same lazily built instance each time. It is created with the offerSheetId
     * present at its first access.
     */
    private fun getQuotationInfo(): QuotationInfoModel {
        return quotationInfoLazy
    }

    /**
     * A new sheet is built unless one is currently showing. Each opening therefore reflects the
     * current installType, onSiteService and cached types.
     */
    private fun showInstallTypeSheet() {
        if (popup == null || !popup!!.isShowing) {
            popup = QMUIBottomSheet(this)
            val list = installTypeModel?.installTypes
            val layout = layoutInflater.inflate(R.layout.layout_quotation_select_install_type, null) as View
            // 设置动态高度
            val listLayout = layout.findViewById<LinearLayout>(R.id.quotation_install_type_area)
            // The type list area is fixed at half the screen height.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight(this) / 2)
            listLayout.layoutParams = params
            // 按钮
            layout.findViewById<ImageView>(R.id.quotation_close).setOnClickListener {
                popup?.dismiss()
                // 方式一： 代码埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // 上门安装组件
            val installTipsArea = layout.findViewById<View>(R.id.quotation_ll_on_site_service)
            val checkBox = layout.findViewById<ImageView>(R.id.quotation_iv_on_site_service)
            val tipView = layout.findViewById<View>(R.id.quotation_tv_on_site_service_tip)
            layout.findViewById<TextView>(R.id.quotation_description).apply {
                text = "无需安装，不含安装费"
            }
            // Local copy of onSiteService. Toggling changes only this copy until confirm sends it
            // as an order tag.
            var isOnSiteChecked = onSiteService
            setCheckboxState(checkBox, isOnSiteChecked)
            installTipsArea.setOnClickListener {
                isOnSiteChecked = !isOnSiteChecked
                setCheckboxState(checkBox, isOnSiteChecked)
                // 方式一： 代码埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // 安装类型列表
            val recyclerView = layout.findViewById<RecyclerView>(R.id.quotation_install_type)
            recyclerView.layoutManager = FlowLayoutManager()
            val adapter = InstallTypeAdapter()
            // Types are converted to the order_create InstallTypeModel that InstallTypeAdapter
            // shows. Every entry is marked usable, and the one whose key equals installType is
            // preselected.
            val modelList = mutableListOf<cn.dortemex.merchant.order_create.model.InstallTypeModel>()
            if (list != null) {
                for (value in list) {
                    val instModel = cn.dortemex.merchant.order_create.model.InstallTypeModel().apply {
                        displayName = value.value
                        isUserable = true
                        installTypeValue = value.key
                    }
                    if (TextUtils.equals(value.key, installType)) {
                        instModel.isSelect = true
                        // indexOf returns the first entry equal to value; with distinct entries
                        // that is the current loop position.
                        adapter.selectPosition = list.indexOf(value)
                    }
                    modelList.add(instModel)
                }
            }
            adapter.setNewData(modelList)
            // The on-site area and tip start visible only when the preselected type is 到店安装.
            if (ObjectUtil.checkNotNull(adapter)) {
                setInstallVisibility(installTipsArea, tipView, (adapter.data[adapter.selectPosition] as cn.dortemex.merchant.order_create.model.InstallTypeModel).displayName)
            }
            recyclerView.adapter = adapter
            // Only usable entries can be selected. A selection moves selectPosition, redraws the
            // list and updates the on-site area.
            adapter.setOnItemClickListener { _, _, position ->
                val model = adapter.data[position] as cn.dortemex.merchant.order_create.model.InstallTypeModel
                if (model.isUserable) {
                    adapter.selectPosition = position
                    adapter.notifyDataSetChanged()
                    setInstallVisibility(installTipsArea, tipView, model.displayName)
                }
            }
            // 确认提交按钮
            layout.findViewById<ButtonBgUi>(R.id.quotation_confirm)
                    .setOnClickListener { v ->
                        val installTypeName = (adapter.data[adapter.selectPosition] as cn.dortemex.merchant.order_create.model.InstallTypeModel).displayName
                        // On confirm, the name and value of the entry at selectPosition are read.
                        val installTypeValue = (adapter.data[adapter.selectPosition] as cn.dortemex.merchant.order_create.model.InstallTypeModel).installTypeValue
                        popup?.dismiss()
                        val list = mutableListOf<String>()
                        // The tag equals SERVICE_NAME and is sent only for 到店安装 with the box
                        // checked; otherwise an empty tag list is sent. Example: 到店安装 plus checked
                        // gives [上门服务].
                        if (isInStoreInstall(installTypeName) && isOnSiteChecked) {
                            val instName = "上门服务"
                            list.add(instName)
                        }
                        // The sheet is dismissed before the update call. This code does not reload
                        // the detail itself.
                        QuotationManager.getInstance().updateExtendInfo(this@QuotationDetailView, offerSheetId,
                                installType = installTypeValue, orderTags = list)
                        // 方式一： 代码埋点
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
            popup?.setContentView(layout)
        }
        // Shows the new sheet, or the one that was already showing.
        popup?.show()
    }

    /**
     * Both views follow one rule: visible only for 到店安装.
     */
    private fun setInstallVisibility(view: View, view1: View, installName: String?) {
        if (isInStoreInstall(installName)) {
            view.visibility = View.VISIBLE
            view1.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
            view1.visibility = View.GONE
        }
    }

    /**
     * 查询商品活动价后的Callback
     */
    class ProductUpdateCallback(private val view: QuotationAddProductPopup, private val activity: QuotationDetailView,
                                private val selectProduct: QuotationSearchProductModel) : ResponseCallback {

        /**
         * Applies the picked product after a successful activity-price check.
         */
        override fun success(response: NetResponse?) {
            view.updateCurrentProduct(selectProduct)
        }

        /**
         * Undoes the popup's quantity change and shows the message.
         */
        override fun failed(code: Int, errorMsg: String?) {
            view.rollbackNum()
            activity.showToast(errorMsg)
        }
    }


    /**
     * 查询商品活动价后的Callback,带弹窗
     */
    class ProductUpdateWithPopupCallback(private val view: QuotationAddProductPopup, private val activity: QuotationDetailView,
                                         private val selectProduct: QuotationSearchProductModel) : ResponseCallback {

        /**
         * Reopens the popup before applying the product, for picks that started from inside it.
         */
        override fun success(response: NetResponse?) {
            view.showPopup(false, QuotationManager.isOpenAddProductByPID(), true, 0)
            view.updateCurrentProduct(selectProduct)
        }

        override fun failed(code: Int, errorMsg: String?) {
            view.rollbackNum()
            activity.showToast(errorMsg)
        }
    }

    /**
     * Checks the activity price of pid at quantity num. When ObjectUtil.checkNull(pid) holds,
     * action gets success without any request. On success, action runs first, then the first price
     * entry updates the popup and its stored previous quantity. A failure rolls the quantity back
     * and shows the message without calling action.
     */
    private fun checkActivityPrice(userId:String, pid: String, num: Int, action: ResponseCallback?) {
        if (ObjectUtil.checkNull(pid)) {
            action?.success(null)
            return
        }
        QuotationManager.getInstance().queryProductActivityPrice(this, userId, pid, num, object : ResponseCallback {
            override fun success(netResponse: NetResponse?) {
                action?.success(null)
                val json = JSON.parseArray<QuotationProductPriceModel>(netResponse?.stringValue, QuotationProductPriceModel::class.java)
                // oldNum is read before updatePreNum, so the toast check can compare the old and
                // new quantities.
                val oldNum = addProductView?.preNum ?: 0
                addProductView?.updatePreNum(num)
                var productLimit = 0
                if (ObjectUtil.checkNotNull(json)) {
                    json?.get(0)?.let {
                        productLimit = it.productLimit ?: 0
                        // The warning shows only for calls without a callback, which are quantity
                        // changes made inside the popup. With limit 3: old 2 to new 4 warns, old 4
                        // to new 5 does not. A limit of 1 never warns.
                        if (ObjectUtil.checkNull(action) && oldNum <= productLimit && num > productLimit && productLimit >= 2) {
                            // 只有不存在ACTION 且原来的值在活动内，现行值不满足活动限制，且 限制不小于2 才提示
                            showToast(getString(R.string.exceed_activity_restore_original))
                        }
                        // Only json[0] is used; further entries are ignored.
                        addProductView?.setViewShowPrice(it)
                    }
                }
            }

            override fun failed(code: Int, errorMsg: String?) {
                addProductView?.rollbackNum()
                showToast(errorMsg)
            }
        })
    }

    /**
     * Request codes for the results onActivityResult handles, plus the on-site tag text.
     */
    companion object {
        /**
         * Matched against orderTags in requestDetail. The install-type sheet sends the same text
         * when on-site service is chosen.
         */
        const val SERVICE_NAME = "上门服务"
        /**
         * 添加商品
         */
        const val ADD_PRODUCT= 3000

        /**
         * 重选商品，带弹窗
         */
        const val ADD_PRODUCT_FROM_DIALOG = 3001

        /**
         * 选择优惠券
         */
        const val COUPON_LIST = 10008

        /**
         * 备注
         */
        const val REMARK = 10009

        /**
         * 改变推荐人
         */
        const val SELECT_GUIDE = 10010
    }

    /**
     * Exact text comparison, so a null name gives false.
     */
    private fun isInStoreInstall(installName: String?): Boolean {
        return "到店安装" == installName
    }

    /**
     * The checked state is drawn through the ImageView background rather than a CheckBox.
     */
    private fun setCheckboxState(imageView: ImageView, selectFlag: Boolean) {
        if (selectFlag) {
            imageView.setBackgroundResource(R.drawable.icon_checkbox_checked)
        } else {
            imageView.setBackgroundResource(R.drawable.icon_checkbox_uncheck)
        }
    }
    /**
     * Only products are checked. The first product priced 0 or less opens one confirmation dialog
     * and returns, so submission happens either from that dialog's confirm or from the direct call
     * below, never both.
     */
    private fun submitOffer() {
        // 判断商品销售价是否为0
        for (bean in detailModel.productList) {
            if (bean.price <= 0) {
                DialogUtils.showDialog(this, "提示", "部分实物商品销售价为0，是否确认提交？", "确认",
                        { holder, _ ->
                    holder.dismiss()
                    // 再次提交
                    QuotationManager.getInstance().submitOfferSheet(this, offerSheetId, offerSheetStatus) { }
                }, "取消", { holder, _ -> holder.dismiss() })
                return
            }
        }
        QuotationManager.getInstance().submitOfferSheet(this, offerSheetId, offerSheetStatus) { }
    }
}
