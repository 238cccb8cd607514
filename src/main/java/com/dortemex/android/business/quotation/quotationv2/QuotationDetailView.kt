/*
 * Shows one quotation sheet and lets the user edit it or act on it; the sheet's id comes from the
 * launching intent. loadDetail posts the sheet id to the detail API, stores the reply in
 * detailModel and passes it to bindDetail, which fills the car, product, service, amount, coupon,
 * customer-confirmation and action-button sections. Almost every section checks isDraftStatus or
 * isCustomerConfirmStatus, so detailModel must be set before any binder runs. Edits are not
 * written locally: taps open QuotationDetailHelper popups, other activities or QuotationHelper
 * requests. The page reloads with queryType 1 when a StatusMessage with code 50 arrives and on
 * every resume after the first successful load.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import event.StatusMessage
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.InstallTypeAdapter
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationButtonAdapter
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationProductAdapter
import com.dortemex.android.business.quotation.quotationv2.helper.OnNumChangeListener
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationDetailHelper
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.InstallTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCustomerOpinion
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInstallTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductPriceIsModifyModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductPriceModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.business.quotation.quotationv2.model.UpdateCouponsModel
import com.dortemex.android.business.quotation.quotationv2.popup.ArtificalCouponPopup
import com.dortemex.android.business.quotation.quotationv2.popup.ProductSelectPopup
import quotation.popup.QuickCheckTipPopup
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.business.quotation.quotationv2.model.QuotationUserCarSimpleInfo
import logging.LoadEndNotifier
import com.dortemex.android.midlib.lanhu.util.OrderJumpHelper
import com.dortemex.android.platform.ApiRequestBuilder
import com.dortemex.android.platform.ResponseCallback
import com.dortemex.android.platform.dialog.DialogUtil
import com.dortemex.android.platform.dispatch.main.IMainDispatch
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch
import com.dortemex.android.platform.input.CommonContentInputActivity
import com.dortemex.android.platform.sensor.bury.SensorTracker
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView
import com.dortemex.android.business.base.model.CarBrandModel
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself on the default EventBus in onCreate and unregisters in onDestroy, so
 * onRefreshOfferDetailEvent only receives events while the activity exists.
 */
class QuotationDetailView : BaseV2Activity(), View.OnClickListener {

    /**
     * Copy of detailModel.offerSheetStatus, refreshed on each successful load; the back arrow and
     * the submit, save, revoke and confirm-signature requests read it. It stays 0 until the first
     * load returns.
     */
    private var offerSheetStatus = 0
    /**
     * Edit popup for products and services; created in initViews with the sheet id and read by the
     * price-query paths, which skip their popup updates while it is null.
     */
    var quotationAddProductView: QuotationDetailHelper? = null
    /**
     * Row counts and the total from the last bind; they are passed only to CustomerConfirmActivity
     * as extras.
     */
    private var productCount = 0
    private var serviceCount = 0
    private var totalAmount = 0.0

    private var titleBar: MessageInboxViewHolder? = null

    private var popup: QMUIBottomSheet? = null
    /**
     * Seeds the on-site service checkbox in the install-type sheet. It is recomputed from
     * orderTags on every successful load.
     */
    private var inStoreInstall = false
    /**
     * Install-type options, fetched on the first tap on the install row and reused on later taps.
     */
    private var installTypeModel: InstallTypeModel? = null

    @JvmField
    var offerSheetId: Int = 0
    private var outPurchaseTipView: TextView? = null
    /**
     * Stays false until the first load succeeds, so the onResume that follows onCreate does not
     * start a second request on top of the first.
     */
    private var needRefresh = false
    /**
     * Position of the QUICKCHECK button in the button list; the flow layout manager reads it once
     * after layout to anchor the tip, then clears it.
     */
    private var quickCheckButtonIndex: Int? = null
    /**
     * Each loadDetail call adds an observable and removes it on both success and failure, so the
     * counts stay balanced.
     */
    private var mLoadTimeObserver: LoadEndNotifier? = null

    var mQuotationQuickCheckTip: QuickCheckTipPopup? = null

    private val buttonAdapter = QuotationButtonAdapter()
    private val productAdapter = QuotationProductAdapter()
    private val serviceAdapter = QuotationProductAdapter()
    /**
     * Lazy so offerId is read from offerSheetId on first use, which happens after parseIntent.
     * bindCarInfo fills vinCode, and the add-product tap fills userId, before the model is handed
     * to the product picker or the import screens.
     */
    private val quotationInfo: QuotationInfoModel by lazy { QuotationInfoModel().apply { offerId = offerSheetId } }

    var detailModel: QuotationDetailModel = QuotationDetailModel()
    private var orderNo: String? = ""
    private var installType: String? = ""
    private var installTypeName: String? = ""
    /**
     * Both dispatchers are resolved through ARouter on first use, not in onCreate.
     */
    private val mMainDispatch: IMainDispatch by lazy { ARouter.getInstance().navigation(IMainDispatch::class.java) }
    private val mQPLComponentDispatch: IQPLDispatch by lazy { ARouter.getInstance().navigation(IQPLDispatch::class.java) }

    override fun getTrackUrl(): String {
        return "/quotedPrice/Detail"
    }

    /**
     * Order matters: the layout must be set before initViews looks up views, and parseIntent must
     * run before initViews, because the helper is built with offerSheetId.
     */
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        mLoadTimeObserver = LoadEndNotifier()
        mLoadTimeObserver?.setLoadEndListener { }
        Router.inject(this)
        setContentView(R.layout.activity_quotation_detail_v2)
        EventBus.getDefault().register(this)
        parseIntent()
        initViews()
        needRefresh = false
        loadDetail(0)
    }

    /**
     * loadType is sent as queryType: 0 for the first load from onCreate and 1 for every later
     * refresh, from onResume or the code-50 event.
     */
    private fun loadDetail(loadType: Int) {
        mLoadTimeObserver?.addObservable()
        val params = JSONObject().apply {
            put("offerSheetId", offerSheetId)
            put("source", 1)
            put("queryType", loadType)
        }

        val api = getApi(QuotationHelper.getInstance().bFFHost, R.string.bff_get_quotation_details)
        loading()
        ApiRequestBuilder
                .builder(null, api)
                .response(object : ResponseCallback<QuotationDetailModel>() {
                    // detailModel is set before bindDetail runs because the status checks inside
                    // the binders read detailModel, not the argument passed in.
                    override fun success(respInfo: QuotationDetailModel) {
                        needRefresh = true
                        detailModel = respInfo
                        offerSheetStatus = detailModel.offerSheetStatus
                        bindDetail(detailModel)
                        //是否到店安装判断
                        val orderTags = detailModel.orderTags
                        // The flag is true if any tag is SERVICE_NAME and the install type name
                        // is the in-store one.
                        if (ObjectUtil.checkNotNull(orderTags)) {
                            // The flag is cleared before the scan, so a tag removed since the last
                            // load no longer leaves the checkbox set. A tag list that fails
                            // ObjectUtil.checkNotNull also clears it.
                            if (orderTags != null) {
                                inStoreInstall = false
                                for (item in orderTags) {
                                    if (TextUtils.equals(item, SERVICE_NAME) && isInStoreInstallType(detailModel.installTypeName)) inStoreInstall = true
                                }
                            }
                        } else {
                            inStoreInstall = false
                        }
                        dismissLoading()
                        mLoadTimeObserver?.removeObservable()
                    }

                    override fun failed(code: Int, errorMessage: String?, data: String?) {
                        showToast(errorMessage)
                        dismissLoading()
                        mLoadTimeObserver?.removeObservable()
                    }

                }).build().postBody(params)
    }

    /**
     * Runs on each successful load, so every binder must be safe to call again. The adapters and
     * the recycler listeners are set up only when a recycler has no adapter yet, and later binds
     * just replace the data.
     */
    private fun bindDetail(data: QuotationDetailModel) {

        titleBar?.tvTitle?.text = "报价单（${data.statusName}）"
        setTitleBarStyle(data.offerSheetStatus)
        setOutPurchaseTip(data.isContainOutPurchase ?: false, data.containOutPurchaseTips)
        bindCarInfo(data.carInfo)
        bindProductList(data.readOnly, data.productList)
        bindServiceList(data.readOnly, data.serviceList)
        bindAmounts(data)
        updateButtons(data.buttonList)

        // In the three customer-confirmed statuses (6, 100, 9) the confirmation block replaces the
        // customer-opinion block; bindConfirmInfo hides view_opinion itself.
        if (isCustomerConfirmStatus()) {
            bindConfirmInfo(data)
        } else {
            bindCustomerOpinion(data.customerOpinion)
        }
        trackTab(data.orderNo)
        // showCouponInfo and bindArtificalCoupon each disable their own row when the other
        // discount is in use. applyCouponStyle runs afterwards and sets isEnabled again, so the
        // enabled state it computes is what the user sees.
        showCouponInfo(data)
        bindArtificalCoupon(data)
        // Remark, install-type and guide rows are tappable and show a right arrow only in draft
        // statuses (0 or 2); the coupon and labour rows use applyCouponStyle, which also checks
        // the mutual exclusion.
        val tvContent = findViewById<TextView>(R.id.tv_content)
        applyEnabledStyle(tvContent)
        val tvCouponName = findViewById<TextView>(R.id.tv_coupon_name)
        applyCouponStyle(tvCouponName)
        val tvInstall = findViewById<TextView>(R.id.tv_install_name)
        applyEnabledStyle(tvInstall)
        val tvGuide = findViewById<TextView>(R.id.tv_guide_man)
        applyEnabledStyle(tvGuide)
        val tvArtificalName = findViewById<TextView>(R.id.tv_artifical_name)
        applyCouponStyle(tvArtificalName)
        // 安装方式
        if (ObjectUtil.checkNotNull(data.installType)) {
            val tvName = findViewById<TextView>(R.id.tv_install_name)
            tvName.text = data.installTypeName
        }
        installType = data.installType
        installTypeName = data.installTypeName
    }

    /**
     * A missing tip text shows as an empty string when the tip is visible.
     */
    private fun setOutPurchaseTip(isContainOutPurchase: Boolean, containOutPurchaseTips: String?) {
        if (isContainOutPurchase) {
            outPurchaseTipView?.visibility = View.VISIBLE
            outPurchaseTipView?.text = containOutPurchaseTips?:""
        } else {
            outPurchaseTipView?.visibility = View.GONE
        }
    }

    /**
     * A null car info leaves the car block and quotationInfo.vinCode as they were.
     */
    private fun bindCarInfo(info: QuotationUserCarSimpleInfo?) {
        info?.let {
            // The VIN is kept in quotationInfo so the product picker and the import screens
            // receive it with the sheet.
            quotationInfo.vinCode = info.vinCode
            ImageLoaderUtils.INSTANCE.displayIcon(findViewById<ImageView>(R.id.iv_car_brand_logo), it.carBrandUrl)
            val tvCarVehicle = findViewById<TextView>(R.id.tv_car_vehicle)
            tvCarVehicle.text = it.vehicle
            val salesName = it.salesName
            if (TextUtils.isEmpty(salesName)) {
                val tvCarSalesName = findViewById<TextView>(R.id.tv_car_sales_name)
                tvCarSalesName.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_car_sales_name).apply {
                    text = salesName
                    visibility = View.VISIBLE
                }
            }
            val tvOtherInfo = findViewById<TextView>(R.id.tv_other_info)
            // The line comes from a formatted string resource holding the masked phone from
            // UiHelper.hidePhone, the plate and the mileage, and it is rendered as HTML.
            tvOtherInfo.text = Html.fromHtml(getString(R.string.quotation_info_split, UiHelper.hidePhone(it.userTel), it.carPlate, "行驶公里 ${it.totalMileage}"))
        }
    }

    /**
     * productCount becomes the list size. The add-product row shows only when the sheet is
     * editable. The section title shows when the sheet is editable or the list has items, so a
     * read-only sheet with no products hides the whole section.
     */
    private fun bindProductList(readOnly: Boolean, data: List<QuotationProductModel>) {
        productCount = data.size
        findViewById<LinearLayout>(R.id.ll_add_product).visibility = if (readOnly) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_quotation_product).visibility = if (ObjectUtil.checkNull(data)) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_quotation_product_title).visibility = if (!readOnly || !ObjectUtil.checkNull(data)) View.VISIBLE else View.GONE
        productAdapter.readOnly = readOnly
        productAdapter.setIsQuotationDetail(true)
        if (findViewById<RecyclerView>(R.id.rv_quotation_product).adapter == null) {
            // The layout manager turns off the list's own vertical scrolling.
            findViewById<RecyclerView>(R.id.rv_quotation_product).layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.rv_quotation_product).adapter = productAdapter
            // Installed once together with the adapter, so the listener always reads
            // productAdapter.data at tap time and sees the latest rows.
            productAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    when (view.id) {
                        //商品修改
                        R.id.iv_edit -> {
                            val model = productAdapter.data[position] as QuotationProductModel
                            // Type 1 marks a product; the helper asks whether the item may be
                            // changed before opening the edit popup. A null id or num is sent as
                            // 0.
                            checkProductModifyAndShowPopup(model.id ?: 0, 1,
                                model.productName, model.pid, model.price.toString(), model.originalPrice,
                                model.cost.toString(), model.num ?: 0)
                            onClickTrack("add_click", "商品修改")
                        }
                        //原厂件提示
                        R.id.tag_original_parts ->
                            DialogUtil.showOneButtonDialog(this@QuotationDetailView,
                                "", getString(R.string.quotation_original_parts), "知道了", true) { it.dismiss() }
                    }
                }
            }
        }
        productAdapter.setNewData(data)
        // The click listener is set again on every bind; onClick opens the product selection
        // popup.
        findViewById<LinearLayout>(R.id.ll_add_product).setOnClickListener(this)
    }

    /**
     * Same pattern as bindProductList, but for services: both add rows and the divider hide on
     * read-only sheets, and edits are sent with type 2.
     */
    private fun bindServiceList(readOnly: Boolean, data: List<QuotationProductModel>) {
        serviceCount = data.size
        findViewById<LinearLayout>(R.id.ll_add_service).visibility = if (readOnly) View.GONE else View.VISIBLE
        findViewById<View>(R.id.line_beauty_service).visibility = if (readOnly) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_add_beauty_service).visibility = if (readOnly) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_quotation_service).visibility = if (ObjectUtil.checkNull(data)) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_quotation_service_title).visibility = if (!readOnly || !ObjectUtil.checkNull(data)) View.VISIBLE else View.GONE
        serviceAdapter.readOnly = readOnly
        serviceAdapter.setIsQuotationDetail(true)
        if (findViewById<RecyclerView>(R.id.rv_quotation_service).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_quotation_service).layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.rv_quotation_service).adapter = serviceAdapter
            serviceAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    when (view.id) {
                        //服务修改
                        R.id.iv_edit -> {
                            val model = serviceAdapter.data[position] as QuotationProductModel
                            // Type 2 sends service edits down the branch of
                            // checkProductModifyAndShowPopup that skips the activity-price query.
                            checkProductModifyAndShowPopup(model.id ?: 0, 2,
                                model.productName, model.pid, model.price.toString(), model.originalPrice,
                                model.cost.toString(), model.num ?: 0)
                            onClickTrack("add_click", "服务修改")
                        }
                    }
                }
            }
        }
        serviceAdapter.setNewData(data)
        findViewById<LinearLayout>(R.id.ll_add_service).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_beauty_service).setOnClickListener(this)
    }

    /**
     * Product and service subtotals go through CommonUtils2.formatPrice. The total is shown with
     * Double.toString, so 120.5 appears as "120.5".
     */
    private fun bindAmounts(data: QuotationDetailModel) {
        totalAmount = data.totalAmount
        val productAmount = findViewById<TuhuRegularTextView>(R.id.tv_quotation_product_price)
        productAmount.text = CommonUtils2.formatPrice(data.productAmount)
        val serviceAmount = findViewById<TuhuRegularTextView>(R.id.tv_quotation_service_price)
        serviceAmount.text = CommonUtils2.formatPrice(data.serviceAmount)
        val tvTotalPrice = findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price)
        tvTotalPrice.text = data.totalAmount.toString()

    }

    /**
     * The list is changed in place: a COPY entry is removed from it and shown as the title bar's
     * right-hand text instead. If there are no buttons the right-hand text stays hidden.
     */
    private fun updateButtons(data: ArrayList<QuotationButtonModel>?) {
        findViewById<LinearLayout>(R.id.ll_quotation_button).visibility = if (ObjectUtil.checkNull(data)) View.GONE else View.VISIBLE
        titleBar?.tvRight?.visibility = View.GONE
        //复制按钮移到标题栏显示
        data?.let {
            val iterator = data.iterator()
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().code, "COPY")) {
                    titleBar?.tvRight?.visibility = View.VISIBLE
                    iterator.remove()
                }
            }
        }
        // The QUICKCHECK index is searched after COPY is removed, so it matches positions in the
        // adapter. Any tip left from an earlier load is dismissed first.
        quickCheckButtonIndex = null
        dismissQuickCheckTip()
        data?.let {
            for (i in data.indices) {
                if (TextUtils.equals(data[i].code, "QUICKCHECK")) {
                    quickCheckButtonIndex = i
                    break
                }
            }
        }

        // The flow layout manager and the click listener are created only on the first call; later
        // calls only replace the data.
        if (findViewById<RecyclerView>(R.id.rv_quotation_button).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_quotation_button).layoutManager = object : FlowLayoutManager() {
                // Called after each layout pass; once the button row is laid out,
                // findViewByPosition can return the QUICKCHECK button view used as the tip's
                // anchor.
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    super.onLayoutCompleted(state)
                    //布局完成后在快检按钮处显示提示
                    quickCheckButtonIndex?.let {
                        showQuotationQuickCheckTip(findViewByPosition(it))
                        // Cleared after the first use so later layout passes do not show the tip
                        // again until a reload finds the button.
                        quickCheckButtonIndex = null
                    }
                }
            }
            findViewById<RecyclerView>(R.id.rv_quotation_button).adapter = buttonAdapter
            buttonAdapter.bindToRecyclerView(findViewById(R.id.rv_quotation_button))
            buttonAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val dataModel = buttonAdapter.data[position] as QuotationButtonModel
                    // The tap passes the button's code and tip to handleOperateBtn, which chooses
                    // what to do from the code alone.
                    handleOperateBtn(dataModel.code, dataModel.tip)
                }
            }
        }
        buttonAdapter.setNewData(data)
    }

    /**
     * Labour reduction and store coupon cannot both apply. If the first coupon has a positive
     * couponMoney, this row shows the conflict text and "-¥0.00", is disabled, and returns before
     * any other label is set.
     */
    private fun bindArtificalCoupon(data: QuotationDetailModel) {
        //与手动优惠券互斥判断
        if (data.coupons != null && ObjectUtil.checkNotNull(data.coupons!!.firstOrNull()?.couponMoney) && data.coupons!![0].couponMoney!!.toInt() > 0) {
            findViewById<TextView>(R.id.tv_artifical_name).text = "无法与门店优惠券同时适用"
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_artifical).text = "-¥0.00"
            findViewById<TextView>(R.id.tv_artifical_name).isEnabled = false
            return
        }
        // Re-enabled first, because a previous bind may have disabled it during a conflict.
        findViewById<TextView>(R.id.tv_artifical_name).isEnabled = true
        // A missing or zero artificalCoupon reads "no deduction". Drafts show the row with
        // "-¥0.00" so it can be set; other statuses hide the row.
        if (ObjectUtil.checkNull(data.artificalCoupon)
                || (data.artificalCoupon != null && data.artificalCoupon == 0)) {
            findViewById<TextView>(R.id.tv_artifical_name).text = "不扣减"
            if (isDraftStatus()) {
                findViewById<LinearLayout>(R.id.ll_quotation_artifical).visibility = View.VISIBLE
                val artificalBottomPrice = findViewById<TuhuRegularTextView>(R.id.tv_quotation_artifical)
                artificalBottomPrice.text = "-¥0.00"
            } else {
                findViewById<LinearLayout>(R.id.ll_quotation_artifical).visibility = View.GONE
            }
        } else {
            // artificalCoupon is an amount in fen, formatted by CommonUtils2.formatPriceByFen.
            val artificalPrice = CommonUtils2.formatPriceByFen(data.artificalCoupon?.toDouble())
            findViewById<TextView>(R.id.tv_artifical_name).text = "减免${artificalPrice}元"
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_artifical).text = "-$artificalPrice"
        }
    }

    //底部优惠券金额，优惠券选择
    private fun showCouponInfo(data: QuotationDetailModel) {
        // Mirror of the check in bindArtificalCoupon: a positive artificalCoupon, for example 500,
        // disables the coupon row, shows "-¥0.00" and skips the coupon label, the amount and the
        // remark and guide texts set at the end of this method.
        if (ObjectUtil.checkNotNull(data.artificalCoupon) && data.artificalCoupon!! > 0) {
            findViewById<TextView>(R.id.tv_coupon_name).text = "无法与工时减免同时使用"
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon).text = "-¥0.00"
            findViewById<TextView>(R.id.tv_coupon_name).isEnabled = false
            return
        }
        findViewById<TextView>(R.id.tv_coupon_name).isEnabled = true
        // With no coupon on the sheet, the user's coupons are fetched for the current products and
        // services. The label is left blank if the first filtered entry is present, and reads "no
        // usable coupon" otherwise or on error.
        if (ObjectUtil.checkNull(data.coupons)) {
            val data = QuotationDetailIntentData(data.productList, data.serviceList, data.userId, data.coupons)
            QuotationHelper.getInstance().getUserCoupon(this@QuotationDetailView, QuotationHelper.getInstance().createCouponlistReq(data),
                    error@ {
                        findViewById<TextView>(R.id.tv_coupon_name).text = "无可用优惠券"
                    },
                    success@ {
                        val couponlist = QuotationHelper.getInstance().filterCoupons(it.data.proofList)[0]
                        if (ObjectUtil.checkNotNull(couponlist)) {
                            findViewById<TextView>(R.id.tv_coupon_name).text = ""
                        } else {
                            findViewById<TextView>(R.id.tv_coupon_name).text = "无可用优惠券"
                        }
                    })
        } else {
            findViewById<TextView>(R.id.tv_coupon_name).text = if (ObjectUtil.checkNull(data.coupons)) "不使用优惠券" else data.coupons?.get(0)?.name
        }

        // couponMoney is divided by 100 before formatting, so 1500 shows as formatPrice(15.0) with
        // a leading minus. A zero amount hides the row outside draft statuses and keeps it visible
        // in drafts.
        if (ObjectUtil.checkNotNull(data.coupons?.firstOrNull()?.couponMoney)) {
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon).text = "-${CommonUtils2.formatPrice(data.coupons?.get(0)?.couponMoney!!.toDouble() / 100)}"
            if (data.coupons?.get(0)?.couponMoney != null && data.coupons!![0].couponMoney!!.toInt() == 0 && !isDraftStatus()) {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.VISIBLE
            }
        } else {
            // Without a coupon amount, non-draft sheets hide the coupon row, while drafts keep it
            // with "-¥0.00".
            if (!isDraftStatus()) {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.GONE
            } else {
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon).text = "-¥0.00"
            }
        }


        //备注，导购员
        findViewById<TextView>(R.id.tv_content).text = if (isDraftStatus()) data.remark else data.remark ?: "暂无备注"
        findViewById<TextView>(R.id.tv_guide_man).text = if (isDraftStatus() || data.shoppingGuideName != null) data.shoppingGuideName else "无"
    }

    /**
     * Drafts get a right arrow and an enabled view; other statuses lose every compound drawable
     * and the view is disabled.
     */
    private fun applyEnabledStyle(textView: TextView) {
        if (isDraftStatus()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.arraw_right), null)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        textView.isEnabled = isDraftStatus()
    }

    /**
     * Same arrow rule as applyEnabledStyle, but the coupon row is disabled when a labour reduction
     * is set, and the labour row is disabled when the first coupon has a positive amount; both
     * cases return early.
     */
    private fun applyCouponStyle(textView: TextView) {
        if (isDraftStatus()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.arraw_right), null)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }


        if (findViewById<TextView>(R.id.tv_coupon_name) == textView && ObjectUtil.checkNotNull(detailModel.artificalCoupon) && detailModel.artificalCoupon!! > 0) {
            textView.isEnabled = false
            return
        } else if (findViewById<TextView>(R.id.tv_artifical_name) == textView && ObjectUtil.checkNotNull(detailModel.coupons?.firstOrNull()?.couponMoney) && detailModel.coupons?.get(0)?.couponMoney?.toInt()!! > 0) {
            textView.isEnabled = false
            return
        }
        textView.isEnabled = isDraftStatus()
        // This line runs only when neither early return fires: ll_artifical is hidden on drafts
        // and shown otherwise.
        findViewById<LinearLayout>(R.id.ll_artifical).visibility = if (isDraftStatus()) View.GONE else View.VISIBLE
    }

    /**
     * Without an opinion the block is hidden; an empty advice text shows as "none".
     */
    private fun bindCustomerOpinion(model: QuotationCustomerOpinion?) {
        if (model == null) {
            findViewById<View>(R.id.view_opinion).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_opinion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_opinion_time).text = model.operatingTime
            findViewById<TextView>(R.id.tv_customer_opinion).text = if (TextUtils.isEmpty(model.operationalAdvice)) "无" else model.operationalAdvice
        }
    }

    /**
     * Exactly one of three layouts is shown: a signature image (signUrl), a skipped-signature
     * report (signReportUrl), or the confirmation way text. signUrl is checked first.
     */
    private fun bindConfirmInfo(b: QuotationDetailModel) {
        findViewById<View>(R.id.view_opinion).visibility = View.GONE
        findViewById<View>(R.id.view_opinion_other).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_customer_confirm_tag).text = "客户确认时间"
        findViewById<TextView>(R.id.tv_customer_confirm_time).text = b.confirmTime
        if (ObjectUtil.checkNotNull(b.signUrl)) {
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
            findViewById<TextView>(R.id.tv_customer_sign_pre).setTextColor(ContextCompat.getColor(this, R.color.color_345DDE))
            findViewById<TextView>(R.id.tv_customer_sign_pre).text = "查看"
            findViewById<ImageView>(R.id.iv_arrow_right).visibility = View.GONE
            // The sign row's listener is replaced with an empty one, so a report link set by an
            // earlier bind stops working; only the "view" text opens the image.
            findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener { }
            findViewById<TextView>(R.id.tv_customer_sign_pre).setOnClickListener {
                // The signature image is opened full-screen, starting at index 0 of a one-item
                // list.
                val photoList = ArrayList<ViewPicCommonModel>()
                photoList.add(ViewPicCommonModel(b.signUrl))
                val intent = Intent(this, PreviewPicActivity::class.java)
                intent.putExtra("defaultIndex", 0)
                intent.putExtra("pics", photoList as Serializable)
                startActivity(intent)
                openTransparent()
            }
        } else if (ObjectUtil.checkNotNull(b.signReportUrl)) {
            // The confirm label and time are replaced by the skip-signature time; a null time
            // shows as empty.
            findViewById<TextView>(R.id.tv_customer_confirm_tag).text = "跳过签字时间"
            findViewById<TextView>(R.id.tv_customer_confirm_time).text = b.skipSignTime ?: ""
            findViewById<TextView>(R.id.tv_customer_sign_pre).setTextColor(Color.parseColor("#FF111F36"))
            findViewById<TextView>(R.id.tv_customer_sign_pre).text = "已确认跳过签字"
            SensorTracker.trackShowElement("enter_skip_sign", "/quotedPirce/skipSign", "报备单跳过签字", "")
            findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener {
                // Both the row and its text open the report URL through the router.
                Router.goActivityByRouterAndH5Url(this, b.signReportUrl!!)
            }

            findViewById<TextView>(R.id.tv_customer_sign_pre).setOnClickListener {
                Router.goActivityByRouterAndH5Url(this, b.signReportUrl!!)
            }

            findViewById<ImageView>(R.id.iv_arrow_right).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_confirm_type).text = b.confirmWay
        }

    }

    /**
     * Statuses 6, 100 and 9 show the customer-confirmation block in bindDetail.
     */
    private fun isCustomerConfirmStatus(): Boolean {
        return detailModel.offerSheetStatus == 6 || detailModel.offerSheetStatus == 100 || detailModel.offerSheetStatus == 9
    }

    /**
     * Keeps orderNo for the click handler. The order row and its listener are set only when an
     * order number exists.
     */
    private fun trackTab(orderNo: String?) {
        this.orderNo = orderNo
        if (TextUtils.isEmpty(orderNo)) {
            findViewById<View>(R.id.view_order_info).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_order_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_no).text = orderNo
            findViewById<View>(R.id.view_order_info).setOnClickListener(this)
        }
    }

    /**
     * Statuses 0 and 2 are editable; every style and visibility rule based on draft state uses
     * this test.
     */
    private fun isDraftStatus(): Boolean {
        return detailModel.offerSheetStatus == 0 || detailModel.offerSheetStatus == 2
    }

    /**
     * Any code not listed, including null, closes the page, as RETURN does. COPY does nothing here
     * because updateButtons removes it from the list and shows it in the title bar.
     */
    private fun handleOperateBtn(code: String?, tip: String?) {
        when (code) {
            "RETURN" -> {
                this.finishTransparent()
            }
            "DELETE" -> {
                DialogUtil.showDialog(this, "提示", "报价单删除后无法恢复，是否确认删除？", "确认删除", { dialog ->
                    dialog.dismiss()
                    // The page closes only after the delete request reports completion through its
                    // callback.
                    QuotationHelper.getInstance().deleteOfferSheet(this@QuotationDetailView, offerSheetId) {
                        finishTransparent()
                    }
                }, "取消", { it.dismiss() })
            }
            "SUBMIT" -> {
                // With no recordId the sheet is submitted at once; with one, the quotation items
                // are checked against that record first and the submit runs in the callback.
                if (ObjectUtil.checkNull(detailModel.recordId)) {
                    judgePriceAndSubmit()
                } else {
                    QuotationHelper.getInstance().checkQuotationItem(this@QuotationDetailView, offerSheetId, detailModel.recordId!!) {
                        judgePriceAndSubmit()
                    }
                }
            }
            "RESUBMIT" -> {
                judgePriceAndSubmit()
            }
            "SAVE" -> {
                QuotationHelper.getInstance().saveOfferSheet(this, offerSheetId, offerSheetStatus) { }
            }
            "CANCEL_RETURN", "REVOCATION" -> {
                DialogUtil.showDialog(this, "提示", "是否确认撤回该报价单？", "确认撤回", { dialog ->
                    dialog.dismiss()
                    QuotationHelper.getInstance().revokeOfferSheet(this@QuotationDetailView, offerSheetId, offerSheetStatus) {
                        dialog.dismiss()
                    }
                }, "取消", { it.dismiss() })
            }
            "CANCEL" -> {
                DialogUtil.showDialog(this@QuotationDetailView, "提示", "报价单将不会被保存，是否确认取消？", "是", {
                    it.dismiss()
                    finishTransparent()
                }, "否", { it.dismiss() })
            }
            "CONFIRM_SIGNATURE" -> {
                // The id is sent as a string and the total as Double.toString; the counts come
                // from the last bind.
                val intent = Intent(this, CustomerConfirmActivity::class.java)
                intent.putExtra("offerSheetId", offerSheetId.toString())
                intent.putExtra("offerSheetStatus", offerSheetStatus)
                intent.putExtra("productNumber", productCount)
                intent.putExtra("serviceNumber", serviceCount)
                intent.putExtra("totalAmount", totalAmount.toString())
                intent.putExtra("userTel", detailModel.carInfo?.userTel)
                intent.putExtra("recId", detailModel.recordId)
                startActivity(intent)
            }
            "QPL_PURCHASE" -> {
                // The product list is serialized only after the enquiry check calls back; an empty
                // list is sent as an empty string.
                QuotationHelper.getInstance().getProductEnquiryInvalid(this, offerSheetId) {
                    val orderProductsJson = if (ObjectUtil.checkNotNull(detailModel.productList)) {
                        JSON.toJSONString(detailModel.productList)
                    } else {
                        ""
                    }
                    mQPLComponentDispatch.goQuotationBatchCreatePurchaseView(this, orderProductsJson)
                }
            }
            "CREATE_ORDER" -> {
                QuotationHelper.getInstance().checkOfferToOrder(this, offerSheetId, detailModel.productList)
            }
            "IMPORT_FROM_PURCHASE" -> {
                // Both import targets receive the same bundle: quotationInfo and the car brand,
                // each as a JSON string.
                val params = Bundle()
                params.putString("quotationInfo", JSON.toJSONString(quotationInfo))
                params.putString("carBrandModels", JSON.toJSONString(buildCarBrandModel()))
                mQPLComponentDispatch.goQuotationPurchaseListActivity(this, params)
            }
            "IMPORT_FROM_INQUIRY" -> {
                val params = Bundle()
                params.putString("quotationInfo", JSON.toJSONString(quotationInfo))
                params.putString("carBrandModels", JSON.toJSONString(buildCarBrandModel()))
                mQPLComponentDispatch.goQuotationInquiryListActivity(this, params)
            }
            "NOT_ENQUIRY" -> {
                DialogUtil.showOneButtonDialog(this, "提示", tip, "我知道了", false) { it.dismiss() }
            }
            "QUICKCHECK" -> {
                QuotationHelper.getInstance().quotationAddPackage(this@QuotationDetailView, offerSheetId, detailModel.recordId) { }
            }
            "COPY" -> {
            }
            else -> {
                this.finishTransparent()
            }
        }
    }

    /**
     * The popup is created once and reused. It is shown through anchorView.post so it opens after
     * the view is attached, and the post is skipped if the activity is finishing.
     */
    private fun showQuotationQuickCheckTip(anchorView: View?) {
        if (mQuotationQuickCheckTip == null) {
            mQuotationQuickCheckTip = QuickCheckTipPopup(this).initPopup()
        }
        mQuotationQuickCheckTip?.let { tip ->
            tip.tipLayout.setOnClickListener {
                dismissQuickCheckTip()
            }
            // A null anchor, for example when the button view is not yet bound, leaves the tip
            // hidden.
            if (!tip.isShowing && anchorView != null) anchorView.post {
                if (!isFinishing) {
                    tip.showAsDropDown(anchorView)
                }
            }
        }
    }

    /**
     * The popup is also set to null, so the next showQuotationQuickCheckTip builds a new one.
     */
    private fun dismissQuickCheckTip() {
        mQuotationQuickCheckTip?.let {
            it.dismissDialog()
            mQuotationQuickCheckTip = null
        }
    }

    /**
     * Returns an empty CarBrandModel when the sheet has no car info, so callers always get a value
     * to serialize.
     */
    private fun buildCarBrandModel(): CarBrandModel {
        val carBrandModel = CarBrandModel()
        detailModel.carInfo?.let {
            carBrandModel.brand = it.carBrand
            carBrandModel.brandUrl = it.carBrandUrl
            carBrandModel.carPlate = it.carPlate
            carBrandModel.vehicle = it.vehicle
            carBrandModel.vinCode = it.vinCode
        }
        return carBrandModel
    }
    
    /**
     * The helper first reports whether the item can be changed. maxNum 0 is passed to setMaxNum as
     * null. Products (type 1) open the popup only after the activity price query succeeds; if that
     * query fails, no popup appears.
     */
    private fun checkProductModifyAndShowPopup(id: Int, type: Int, goodsName: String?,
                                               pid: String?, price: String, originalPrice: String?, cost: String, num: Int) {
        QuotationHelper.getInstance().queryProductIsCanModify(this, type, id, object : ResponseCallback<QuotationProductPriceIsModifyModel>() {
            override fun success(result: QuotationProductPriceIsModifyModel?) {
                val onSale = result?.onSale ?: false
                val buttonList = result?.buttonList ?: ArrayList<QuotationButtonModel>()
                val canManualModify = result?.modifyPrice ?: false
                val modifyCanNum = result?.modifyNum ?: false
                val maxNum = result?.maxNum ?: 0
                val modifyCost = result?.modifyCost ?: false
                quotationAddProductView?.setProductPid(pid)
                // Example: a reply with maxNum 5 sets 5, while a missing or 0 maxNum sets null.
                quotationAddProductView?.setMaxNum(if (maxNum == 0) null else maxNum)
                if (type == 1) {
                    queryActivityPrice(detailModel.userId, pid, num, object : ResponseCallback<String?>() {
                        override fun success(respInfo: String?) {
                            quotationAddProductView?.showPopup(true, type == 1,
                                id, buttonList, onSale, canManualModify, modifyCost, modifyCanNum)
                            quotationAddProductView?.setViewDefaultText(goodsName, pid, price, originalPrice, cost, num)
                        }

                        override fun failed(code: Int, errorMessage: String?, data: String?) {

                        }
                    })
                } else {
                    quotationAddProductView?.showPopup(true, type == 1,
                            id, buttonList, onSale, canManualModify, modifyCost, modifyCanNum)
                    quotationAddProductView?.setViewDefaultText(goodsName, pid, price, originalPrice, cost, num)
                }
            }
            // Only the modify check's failure shows a toast; the nested price query for products
            // fails silently.
            override fun failed(code: Int, errorMessage: String?, data: String?) {
                showToast(errorMessage)
            }
        })
    }
    
    private fun parseIntent() {
        if (this.intent.extras != null) {
            offerSheetId = intent.extras!!.getInt("offerSheetId")
        }
    }

    /**
     * Builds the edit helper with the already-parsed sheet id and routes its quantity changes to
     * queryActivityPrice with no callback, which is the only path that can show the over-limit
     * toast.
     */
    private fun initViews() {
        outPurchaseTipView = findViewById(R.id.tv_text)
        outPurchaseTipView?.visibility = View.GONE
        quotationAddProductView = QuotationDetailHelper(this, offerSheetId)
        quotationAddProductView?.setOnNumChangeListener(object : OnNumChangeListener {
            override fun pidChangeNum(pid: String?, num: Int, currentId: Int?, entityLimit: Boolean?, isFromSearch: Boolean?, modifyPrice: Boolean?) {
                queryActivityPrice(detailModel.userId, pid, num, null)
            }

        })
        quotationAddProductView?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, _ -> })
        titleBar = MessageInboxViewHolder(findViewById<View>(R.id.view_title_bar_ref))
        titleBar?.tvTitle?.text = "报价单"
        titleBar?.rlBack?.visibility = View.VISIBLE
        titleBar?.tvRight?.text = "复制"
        // The copy text sends clicks to onClick, which copies the sheet in its R.id.tv branch when
        // the ids match.
        titleBar?.tvRight?.setOnClickListener(this)
        titleBar?.rlBack?.setOnClickListener {
            // Status 0 asks for confirmation before leaving; before the first load finishes the
            // status is also 0, so the dialog appears then too.
            if (offerSheetStatus == 0) {
                DialogUtil.showDialog(this@QuotationDetailView, "提示", "报价单将不会被保存，是否确认取消？", "是", {
                    it.dismiss()
                    finishTransparent()
                }, "否", { it.dismiss() })
            } else {
                finishTransparent()
            }
        }
        // Applies the default colours before any data arrives; bindDetail applies them again for
        // the real status.
        setTitleBarStyle(0)
        val tvCoupon = findViewById<TextView>(R.id.tv_coupon_name)
        tvCoupon.setOnClickListener(this)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.setOnClickListener(this)
        val tvInstall = findViewById<TextView>(R.id.tv_install_name)
        tvInstall.setOnClickListener(this)
        val tvGuide = findViewById<TextView>(R.id.tv_guide_man)
        tvGuide.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_artifical_name).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // userId is copied just before opening the picker because it is only known after a
            // load.
            R.id.ll_add_product -> {
                quotationInfo.userId = detailModel.userId
                ProductSelectPopup(this, quotationInfo, buildCarBrandModel()).show()
            }
            R.id.ll_add_service -> {
                SensorTracker.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")
                // The fixed pid sets which service entry the helper edits; the last argument is
                // the popup title, "other services" here and "beauty services" on the next row.
                quotationAddProductView?.setProductPid("FU-QTFW|1")
                quotationAddProductView?.showPopup(detailModel.userId, false, false, 0, null, "其他服务")
            }
            R.id.ll_add_beauty_service -> {
                SensorTracker.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")
                quotationAddProductView?.setProductPid("FU-QTFW|2")
                quotationAddProductView?.showPopup(detailModel.userId, false, false, 0, null, "美容服务")
            }
            R.id.view_order_info -> if (!TextUtils.isEmpty(orderNo)) {
                OrderJumpHelper.jumpOrderDetail(orderNo)
            }
            R.id.tv -> {
                QuotationHelper.getInstance().copyOfferOrder(this, quotationInfo.offerId)
            }
            R.id.tv_coupon_name -> {
                //选择优惠券
                onClickTrack("select_coupon_click", "优惠券选择")
                val data = QuotationDetailIntentData(detailModel.productList, detailModel.serviceList,
                    detailModel.userId, detailModel.coupons)
                // The coupon screen replies through onActivityResult with COUPON_LIST.
                QuotationCouponListActivity.startActivity(this, offerSheetId, data, COUPON_LIST, detailModel.userId)
            }
            R.id.tv_content -> {
                // The input screen returns its text as "value", handled under REMARK.
                startActivityForResult(Intent(this, CommonContentInputActivity::class.java)
                    .putExtra("title", "报价单备注")
                    .putExtra("text", detailModel.remark), REMARK)
            }
            R.id.tv_install_name -> {
                //安装方式
                if (ObjectUtil.checkNull(installTypeModel)) {
                    QuotationRepository(BaseApplication.getInstance())
                            .installation({ showToast(it) },
                                    { res ->
                                        installTypeModel = res
                                        showInstallTypePopup()
                                    })
                } else {
                    showInstallTypePopup()
                }
                onClickTrack("install_type_change_click", "安装类型切换")
            }
            R.id.tv_guide_man -> {
                //导购员
                val dispatch = mMainDispatch
                // Nothing opens if the main dispatcher supplies no employee activity class.
                val employeeDispatchActivityClass = dispatch.getEmployeeDispatchActivityClass()
                if (employeeDispatchActivityClass != null) {
                    val intent = Intent(this, employeeDispatchActivityClass)
                    intent.putExtra("dispatchType", 4)
                    intent.putExtra("guideId", detailModel.shoppingGuideId)
                    startActivityForResult(intent, SELECT_GUIDE)
                }
            }
            R.id.tv_artifical_name -> {
                //工时减免
                ArtificalCouponPopup(this, detailModel.serviceAmount, offerSheetId).show()
            }
        }
    }

    /**
     * The tip is dismissed before super.onDestroy and the helper popup after it.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        dismissQuickCheckTip()
        super.onDestroy()
        quotationAddProductView?.dismissPopup()
    }

    @Subscribe
    fun onRefreshOfferDetailEvent(offerSheetRefresh: StatusMessage?) {
        // A null event or any code other than 50 is ignored.
        if (offerSheetRefresh?.code != 50) {
            return
        }
        loadDetail(1)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return to the page after the first successful load, so changes made in
        // other screens appear here.
        if (needRefresh) {
            loadDetail(1)
        }
    }

    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. Each successful result goes to a
        // QuotationHelper update or to the edit helper; none of them reloads here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_PRODUCT) {
                // As with ADD_PRODUCT_FROM_DIALOG, the product is applied only after its activity
                // price is queried.
                val model = data?.extras?.get("selectProduct") as QuotationSearchProductModel
                quotationAddProductView?.let { helper ->
                    queryActivityPrice(detailModel.userId, model.pid ?: "", 1, object : ResponseCallback<String?>() {
                        override fun success(respInfo: String?) {
                            helper.updateCurrentProduct(model)
                        }

                        override fun failed(code: Int, errorMessage: String?, data: String?) {}
                    })
                }
            } else if (requestCode == ADD_PRODUCT_FROM_DIALOG) {
                val model = data?.extras?.get("selectProduct") as QuotationSearchProductModel
                quotationAddProductView?.let { helper ->
                    queryActivityPrice(detailModel.userId, model.pid ?: "", 1, object : ResponseCallback<String?>() {
                        override fun success(respInfo: String?) {
                            helper.updateCurrentProduct(model)
                        }

                        override fun failed(code: Int, errorMessage: String?, data: String?) {}
                    })
                }
            } else if (requestCode == COUPON_LIST) {
                // The chosen proof ids are sent with the sheet id as a string.
                val proofIds = data?.getStringArrayListExtra("proofIds")
                val model = UpdateCouponsModel().apply {
                    offerSheetId = this@QuotationDetailView.offerSheetId.toString()
                    this.proofIds = proofIds
                }
                QuotationHelper.getInstance().updateQuotationCoupons(this, model)
            } else if (requestCode == REMARK) {
                val desc = data?.getStringExtra("value")
                // Every argument is null except the remark, which is the only field this request
                // sets.
                QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, null, null, null, null, null,
                        null, desc, null, null)
            } else if (requestCode == SELECT_GUIDE) {
                val employeeName = data?.getStringExtra("employeeName")
                // A missing employee id defaults to 0.
                val employeeId = data?.getIntExtra("employeeId", 0)
                QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, null, null, null, null, null,
                        null, null, employeeId, employeeName)
            }
        }
    }
    
    /**
     * Status 7 uses text_home_num_color; every other status uses dark_blue, applied to the car
     * block and the title bar.
     */
    private fun setTitleBarStyle(offerSheetStatus: Int) {
        val titleBarColor = if (offerSheetStatus == 7) R.color.text_home_num_color else R.color.dark_blue
        findViewById<FrameLayout>(R.id.fl_car_info).setBackgroundColor(ContextCompat.getColor(this, titleBarColor))
        titleBar?.rlTitleBar?.setBackgroundColor(ContextCompat.getColor(this, titleBarColor))
        titleBar?.titleBarView?.setBackgroundColor(ContextCompat.getColor(this, titleBarColor))
        setTitleBarColor(titleBar?.titleBarView, titleBarColor)
    }
    
    private fun showInstallTypePopup() {
        // A new sheet is built unless one is already showing, so each opening reflects the current
        // installType and inStoreInstall.
        if (popup == null || !popup!!.isShowing) {
            popup = QMUIBottomSheet(this)
            val v = layoutInflater.inflate(R.layout.layout_quotation_select_install_type, null)

            val typeArea = v.findViewById<LinearLayout>(R.id.quotation_install_type_area)
            // The list area is set to half the screen height.
            typeArea.layoutParams = LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight(this) / 2)
            v.findViewById<ImageView>(R.id.quotation_close).setOnClickListener {
                popup?.dismiss()
            }
            val onSiteServiceLL = v.findViewById<View>(R.id.quotation_ll_on_site_service)
            val onSiteServiceCheck = v.findViewById<ImageView>(R.id.quotation_iv_on_site_service)
            val onSiteServiceTip = v.findViewById<View>(R.id.quotation_tv_on_site_service_tip)
            val description = v.findViewById<TextView>(R.id.quotation_description)
            description.text = "无需安装，不含安装费"
            // The checkbox state is local to this sheet; it only leaves the sheet as a tag when
            // confirmed.
            var onSiteServiceChecked = inStoreInstall
            setCheckboxState(onSiteServiceCheck, onSiteServiceChecked)
            onSiteServiceLL.setOnClickListener {
                onSiteServiceChecked = !onSiteServiceChecked
                setCheckboxState(onSiteServiceCheck, onSiteServiceChecked)
            }
            val installTypeRecyclerView = v.findViewById<RecyclerView>(R.id.quotation_install_type)
            installTypeRecyclerView.layoutManager = FlowLayoutManager()
            val installTypeAdapter = InstallTypeAdapter()
            val arrays = installTypeModel?.installTypes ?: ArrayList<InstallTypeModel.KeyValue>()
            val models = ArrayList<QuotationInstallTypeModel>()
            for (value in arrays) {
                val model = QuotationInstallTypeModel()
                model.displayName = value.value
                model.isUserable = true
                model.installTypeValue = value.key
                // The option whose key equals the current installType is marked and its index
                // stored as the adapter's selection.
                if (TextUtils.equals(value.key, installType)) {
                    model.isSelect = true
                    installTypeAdapter.selectPosition = arrays.indexOf(value)
                }
                models.add(model)
            }
            installTypeAdapter.setNewData(models)
            if (ObjectUtil.checkNotNull(installTypeAdapter)) {
                // The on-site row is shown or hidden from the selected option before the sheet
                // appears.
                val model = installTypeAdapter.data[installTypeAdapter.selectPosition] as QuotationInstallTypeModel
                val typeName = model.displayName
                updateInstallTypeVisibility(onSiteServiceLL, onSiteServiceTip, typeName)
            }
            installTypeRecyclerView.adapter = installTypeAdapter
            installTypeAdapter.setOnItemClickListener { _, _, position ->
                val installTypeModel = installTypeAdapter.data[position] as QuotationInstallTypeModel
                // Options with isUserable false ignore taps; all options built here have it set to
                // true.
                if (installTypeModel.isUserable) {
                    installTypeAdapter.selectPosition = position
                    installTypeAdapter.notifyDataSetChanged()
                    val typeName = installTypeModel.displayName
                    updateInstallTypeVisibility(onSiteServiceLL, onSiteServiceTip, typeName)
                }
            }
            v.findViewById<ButtonBgUi>(R.id.quotation_confirm).setOnClickListener {
                val showModel = installTypeAdapter.data[installTypeAdapter.selectPosition] as QuotationInstallTypeModel
                val showTypeName = showModel.displayName
                val valueModel = installTypeAdapter.data[installTypeAdapter.selectPosition] as QuotationInstallTypeModel
                val typeValue = valueModel.installTypeValue
                popup?.dismiss()
                // The on-site service tag is sent only when the chosen type is in-store
                // installation and the box is ticked. For example, choosing in-store with the box
                // ticked sends [SERVICE_NAME]; any other type sends an empty list.
                val tags = if (isInStoreInstallType(showTypeName) && onSiteServiceChecked) listOf(SERVICE_NAME) else emptyList<String>()
                QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, typeValue, tags)
            }
            popup?.addContentView(v)
        }
        popup?.show()
    }

    /**
     * The on-site checkbox and its tip appear only for the in-store installation type.
     */
    private fun updateInstallTypeVisibility(onSiteServiceBtn: View, onSiteServiceTipTV: View, typeName: String?) {
        if (isInStoreInstallType(typeName)) {
            onSiteServiceBtn.visibility = View.VISIBLE
            onSiteServiceTipTV.visibility = View.VISIBLE
        } else {
            onSiteServiceBtn.visibility = View.GONE
            onSiteServiceTipTV.visibility = View.GONE
        }

    }

    /**
     * A pid that fails ObjectUtil.checkNull reports success to the callback at once without a
     * request. On success the callback is notified before the price is applied; on failure the
     * helper rolls the quantity back and the callback is not called.
     */
    private fun queryActivityPrice(userId: String?, pid: String?, num: Int, callback: ResponseCallback<String?>?) {
        if (ObjectUtil.checkNull(pid)) {
            callback?.success(null)
            return
        }
        QuotationHelper.getInstance().queryProductActivityPrice(this, userId, pid, num, object : ResponseCallback<List<QuotationProductPriceModel>>() {
            override fun success(result: List<QuotationProductPriceModel>?) {
                callback?.success(null)
                // The previous quantity is read before updatePreNum stores the new one, so the
                // limit check compares old and new values.
                val preNum =  quotationAddProductView?.preNum?:0
                quotationAddProductView?.updatePreNum(num)
                if (ObjectUtil.checkNotNull(result) && result != null && result[0] != null){
                    val model = result[0]
                    val maxNum = (model?.productLimit)?:0
                    if (ObjectUtil.checkNull(callback)){
                        //超出活动限购数量时提示恢复原价
                        if (preNum <= maxNum && 2 <= maxNum && num > maxNum){
                            showToast(getString(R.string.quotation_exceed_activity_restore_original))
                        }
                    }
                    quotationAddProductView?.setViewShowPrice(model)
                }
            }

            override fun failed(code: Int, errorMessage: String?, data: String?) {
                quotationAddProductView?.rollbackNum()
                showToast(errorMessage)
            }
        })
    }

    /**
     * Compares against the fixed in-store installation label.
     */
    private fun isInStoreInstallType(typeName: String?): Boolean {
        return "到店安装" == typeName
    }

    private fun setCheckboxState(onSiteServiceImage: ImageView, checkout: Boolean) {
        if (checkout) onSiteServiceImage.setBackgroundResource(R.drawable.icon_checkbox_checked) else onSiteServiceImage.setBackgroundResource(R.drawable.icon_checkbox_uncheck)
    }

    /**
     * Products are scanned in order and each scanned pid is tracked. The first price at or below
     * zero, with null counted as 0, opens a confirmation dialog and stops the scan; for prices
     * [10.0, 0.0, 5.0] two products are tracked and the dialog opens. If no price is zero or
     * below, the sheet is submitted directly.
     */
    internal fun judgePriceAndSubmit() {
        for (model in detailModel.productList){
            SensorTracker.trackClickElement("product_id", "/quotedPrice/detail", model.pid, "")
            if ((model.price ?: 0.0) <= 0 ){
                DialogUtil.showDialog(this, "提示",
                    "部分实物商品销售价为0，是否确认提交？", "确认",
                    {
                        it.dismiss()
                        QuotationHelper.getInstance().submitOfferSheet(this@QuotationDetailView, offerSheetId, offerSheetStatus) { }
                    }, "取消", { it.dismiss() })
                return
            }
        }
        QuotationHelper.getInstance().submitOfferSheet(this@QuotationDetailView, offerSheetId, offerSheetStatus) { }
    }

    companion object {
        /**
         * Request codes for onActivityResult. SERVICE_NAME is the order tag for on-site service,
         * read at load time and sent when the install type is confirmed.
         */
        const val COUPON_LIST = 10008
        const val REMARK = 10009
        const val SELECT_GUIDE = 10010
        const val ADD_PRODUCT = 3000
        const val ADD_PRODUCT_FROM_DIALOG = 3001
        const val SERVICE_NAME = "上门服务"
    }

}
