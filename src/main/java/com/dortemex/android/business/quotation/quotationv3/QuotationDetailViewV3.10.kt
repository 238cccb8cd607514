package com.dortemex.android.business.quotation.quotationv3

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.QuotationCouponListActivity
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.InstallTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.NewItem
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.business.quotation.quotationv3.dialog.QuotationHourlyWageInfoDialog
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import com.dortemex.android.platform.dispatch.welcome.IShowProductTypeDialogListener
import com.dortemex.android.platform.input.CommonContentInputActivity
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import event.StatusMessage
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField
import logging.LoadEndNotifier
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {

    private var customerModel: CustomerModel? = null
    @JvmField
    @Autowired
    var offerSheetId: Int = 0
    var addProductView: QuotationAddProductView? = null
    private var productTypeDialogListener: IShowProductTypeDialogListener? = null
    private var installType: InstallTypeModel? = null
    private var trackPage: TrackPage? = null
    private var firstLoad: Boolean = true
    private var dialogHelper: LoadEndNotifier? = null
    private var dataLoaded: Boolean = false
    private var footerView: View? = null
    private var swipeRefreshLayout: VerticalSwipeRefreshLayout? = null
    /**
     * Read by the click and order handlers. Touching them before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var detailModel: QuotationDetailModel

    fun putPagePublicPropertiesToJSONObj(key: String?, value: Any?) {
        // org.json rejects a null key or a non-finite number with JSONException, which is only
        // logged here. A null value removes the key.
        try {
            jsonParams.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun removePagePublicPropertiesToJSONObj(key: String?) {
        jsonParams.remove(key)
    }

    override fun setTrackPage(trackPage: TrackPage?) {
        this.trackPage = trackPage
    }

    override fun getPageLifecycle(): PageLifecycle? {
        return null
    }

    private val jsonParams = JSONObject()

    /**
     * The track and screen paths match the path passed to the click tracking for this page.
     */
    override fun getTrackUrl(): String {
        return "/quotedPrice/Detail"
    }

    override fun getScreenUrl(): String {
        return "/quotedPrice/Detail"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_product_or_service -> {

                // Metal-spray quotations are edited in a web page. All other types use the native
                // add-product sheet.
                if (detailModel.offerOrderTypeIsMetalSpray()) {
                    //添加钣喷服务
                    SensorBuryData.trackClickElement("btns_click", "/quotedPrice/Detail", "报价单详情 - 编辑钣喷部位及报价", "")
                    openAddServiceWeb()
                } else {
                    //添加普通商品
                    showAddProductSheet(null)
                }
            }
            R.id.tv_coupon_name -> {
                onClickTrack("select_coupon_click", "优惠券选择")
                // Cleared so the onResume refetch is skipped on return from the coupon list.
                dataLoaded = false
                val productList = detailModel.productList
                val serviceList = detailModel.serviceList
                val userId = detailModel.userId
                val coupons = detailModel.coupons
                val data = QuotationDetailIntentData(productList, serviceList, userId, coupons)
                QuotationCouponListActivity.startActivity(this, offerSheetId, data, 10008, detailModel.userId)
            }
            R.id.tv_content -> {
                //报价单备注
                startActivityForResult(Intent(this, CommonContentInputActivity::class.java).putExtra("title", "报价单备注").putExtra("text", detailModel.remark).putExtra("maxLength", 200), 10009);
            }
            R.id.tv_install_name -> {
                //安装类型切换
                if (ObjectUtil.checkNull(installType)) {
                    QuotationRepository(BaseApplication.getInstance()).installation({
                        showToast(it)
                    }, {
                        installType = it
                        showInstallTypeDialog()
                    })
                } else {
                    showInstallTypeDialog()
                }
                onClickTrack("install_type_change_click", "安装类型切换")
            }
            R.id.tv_guide_man -> {
                //导购员变更
                val serviceInterface = getBusinessQuotationService()
                serviceInterface?.employeeDispatchActivityClass?.let {
                    val intent = Intent(this, it)
                    // Dispatch type 4 opens the employee picker for the shopping guide, with the
                    // current guide preselected.
                    intent.putExtra("dispatchType", 4)
                    intent.putExtra("guideId", detailModel.shoppingGuideId)
                    startActivityForResult(intent, 10010)
                }
            }
            R.id.iv_quotation_artifical_help -> {
                //工时费优惠说明
                val sumDeductionAmount = if (ObjectUtil.checkNull(detailModel.sumDeductionAmount)) "0" else detailModel.sumDeductionAmount.toString()
                val newInstance = QuotationHourlyWageInfoDialog.newInstance(sumDeductionAmount, detailModel.deductionDetailList)
                val fragmentManagerReference: Reference<FragmentManager> = WeakReference(this.supportFragmentManager)
                newInstance?.let {
                    // The dialog cannot be closed by back press or an outside tap.
                    it.isCancelable = false
                }
                // The dialog is shown only if the fragment manager can still be reached.
                fragmentManagerReference.get()?.let { fragmentManager ->
                    newInstance?.show("QuotationDetailView", fragmentManager)
                }
            }
            R.id.tv_inquire -> {
                // 新建需求
                val serviceInterface = getBusinessQuotationService()
                serviceInterface?.goCreateDemand(this, JSON.toJSONString(buildCarBrandModel()))
            }
        }
    }

    /**
     * The request codes 10008, 10009 and 10010 used in onClick tell apart the results of the
     * coupon list, the remark input and the guide picker.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogHelper = LoadEndNotifier()
        dialogHelper?.setLoadEndListener {
            trackPagePerformance(it)
        }
        setContentView(R.layout.activity_quotation_detail_v3);
        productTypeDialogListener = THServiceManager.get(IShowProductTypeDialogListener::class.java)
        // Fills @Autowired fields such as offerSheetId from the route extras, so it must run
        // before initData and the first fetch.
        RouterHelper.inject(this)
        // Paired with the unregister in onDestroy. The activity receives StatusMessage events only
        // between the two.
        EventBus.getDefault().register(this)
        initData()
        initView()
        // Kept false until the first load completes, so onResume does not start a second fetch
        // alongside this one.
        dataLoaded = false
        fetchQuotationDetail("${AppConfig.getShopGateWayHost()}${getString(R.string.offerOrder_queryDetail)}", 0, true)
        queryEditServiceSwitch()
        refreshSkuPriceLimitState()
    }

    override fun onCreateTireOrder(orderChannel: String?) {
        var orderChannelTypeListModel: WelcomeOrderChannelTypeListModel? = null
        // orderChannel is optional. Without it no orderChannel or exceptionId extras are added.
        if (ObjectUtil.checkNotNull(orderChannel)) {
            orderChannelTypeListModel = JSON.parseObject(orderChannel, WelcomeOrderChannelTypeListModel::class.java)
        }
        // The car info is turned into a CarBrandModel by a JSON round trip, so only fields with
        // matching names are carried over.
        val carBrandModel = JSON.parseObject(JSON.toJSONString(detailModel.carInfo), CarBrandModel::class.java)
        val tireSize = carBrandModel.tireSizeForSingle
        //没有单胎规格时先查询轮胎系列
        if (TextUtils.isEmpty(tireSize)) {
            loadTireSeries(orderChannelTypeListModel)
        } else {
            goTireList(orderChannelTypeListModel)
        }
    }

    /**
     * These order types have no action on the quotation detail page.
     */
    override fun onCreateOilChangeOrder(orderChannel: String?) {}

    override fun onCreateBeautyGroupBuyOrder(orderChannel: String?) {}

    override fun onCreateSecondCarOrder(orderChannel: String?) {}

    override fun onCreatefitCarOrder(orderChannel: String?) {
        var orderChannelTypeListModel: WelcomeOrderChannelTypeListModel? = null
        if (ObjectUtil.checkNotNull(orderChannel)) {
            orderChannelTypeListModel = JSON.parseObject(orderChannel, WelcomeOrderChannelTypeListModel::class.java)
        }
        val serviceInterface = getBusinessQuotationService()
        if (serviceInterface != null) {
            val bundle = Bundle()
            bundle.putSerializable("user", customerModel)
            val model = CarBrandModel();
            // The car is copied field by field from carInfo. Each field stays null when carInfo is
            // null.
            model.setTireSizeForSingle(detailModel.carInfo?.tireSize)
            model.setCarId(detailModel.carInfo?.carId)
            model.setTID(detailModel.carInfo?.tid)
            model.setVehicleId(detailModel.carInfo?.vehicleId)
            model.setBrand(detailModel.carInfo?.carBrand)
            model.setPaiLiang(detailModel.carInfo?.displacement)
            model.setSalesName(detailModel.carInfo?.salesName)
            model.setVehicle(detailModel.carInfo?.vehicle)
            model.setVinCode(detailModel.carInfo?.vinCode)
            model.setNian(detailModel.carInfo?.year)
            model.setDistance(detailModel.carInfo?.totalMileage)
            model.setLogoUrl(detailModel.carInfo?.carBrandUrl)
            bundle.putSerializable("car", model)
            bundle.putString("recId", detailModel.recordId)
            bundle.putInt("offerSheetId", offerSheetId)
            orderChannelTypeListModel?.let {
                bundle.putString("orderChannel", JSON.toJSONString(it))
                // exceptionId is passed only when the channel carries one.
                if (ObjectUtil.checkNotNull(it.exceptionId)) {
                    bundle.putString("exceptionId", orderChannelTypeListModel.exceptionId)
                }

            }
            if (detailModel.carInfo?.totalMileage != null) {
                // toInt() throws NumberFormatException when the mileage string is not a whole
                // number.
                bundle.putInt("mileage", (detailModel.carInfo?.totalMileage ?: "0").toInt())
            }
            serviceInterface.goFitCarListActivity(this, bundle)
            openTransparent()
        }
    }

    override fun onCreateFullCarPatsOrder(orderChannel: String?) {
        var orderChannelTypeListModel: WelcomeOrderChannelTypeListModel? = null
        if (ObjectUtil.checkNotNull(orderChannel)) {
            orderChannelTypeListModel = JSON.parseObject(orderChannel, WelcomeOrderChannelTypeListModel::class.java)
        }
        val serviceInterface = getBusinessQuotationService()
        if (serviceInterface != null) {
            val bundle = Bundle()
            bundle.putSerializable("user", customerModel)
            // The car info is turned into a CarBrandModel by a JSON round trip, so only fields
            // with matching names are carried over.
            bundle.putSerializable("car", JSON.parseObject(JSON.toJSONString(detailModel.carInfo), CarBrandModel::class.java))
            bundle.putString("recId", detailModel.recordId)
            bundle.putInt("offerSheetId", offerSheetId)
            orderChannelTypeListModel?.let {
                bundle.putString("orderChannel", JSON.toJSONString(it))
                if (ObjectUtil.checkNotNull(it.exceptionId)) {
                    bundle.putString("exceptionId", orderChannelTypeListModel.exceptionId)
                }

            }
            if (detailModel.carInfo?.totalMileage != null) {
                // toInt() throws NumberFormatException when the mileage string is not a whole
                // number.
                bundle.putInt("mileage", (detailModel.carInfo?.totalMileage ?: "0").toInt())
            }
            serviceInterface.goFullCarPartsAdaptationActivity(this, bundle)
            openTransparent()
        }
    }

    /**
     * 跳转新车版保养列表
     */
    override fun onCreateBaoyangOrder(orderChannel: String?) {
        var orderChannelTypeListModel: WelcomeOrderChannelTypeListModel? = null
        if (ObjectUtil.checkNotNull(orderChannel)) {
            orderChannelTypeListModel = JSON.parseObject(orderChannel, WelcomeOrderChannelTypeListModel::class.java)
        }

        getBusinessQuotationService()?.goNewCarMaintenance(this, Bundle().apply {
            // user and recId are put only when present, so the receiver sees them missing rather
            // than null.
            customerModel?.let { putSerializable("user", it) }
            putSerializable("car", buildCarBrandModel())
            detailModel.recordId?.let { putString("recId", it) }
            orderChannelTypeListModel?.let {
                putString("orderChannel", JSON.toJSONString(it))
                if (ObjectUtil.checkNotNull(it.exceptionId)) {
                    putString("exceptionId", orderChannelTypeListModel.exceptionId)
                }
            }
            if (detailModel.carInfo?.totalMileage != null) {
                // toInt() throws NumberFormatException when the mileage string is not a whole
                // number.
                putInt("mileage", (detailModel.carInfo?.totalMileage ?: "0").toInt())
            }
            putInt("offerSheetId", offerSheetId)
        })
    }

    /**
     * No action on this page.
     */
    override fun onGoToFactoryOrder() {}

    override fun onGoToMetalSpray() {}

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event arrives while the activity is being torn
        // down.
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog()
        super.onDestroy()
        // The add-product popup is dismissed so it does not outlive the activity's window.
        addProductView?.let {
            it.dismissPopup()
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Pull-to-refresh works only while the app bar is fully expanded (offset 0). Otherwise a
        // downward scroll would start a refresh instead of expanding the bar.
        swipeRefreshLayout?.isEnabled = verticalOffset == 0
    }

    @Subscribe
    fun onRefreshOfferDetailEvent(event: StatusMessage?) {
        event?.let {
            // Only status code 50 triggers a refetch. It uses the same arguments as the onResume
            // refetch, not the ones from the first load.
            if (it.code == 50) {
                fetchQuotationDetail("${AppConfig.getShopGateWayHost()}${getString(R.string.offerOrder_queryDetail)}", 1, false)
            }
        }
    }

    fun queryProductCanModify(id: Int?, flag: Int?, name: String?, pid: String?,
                              price: String?, originalPrice: String?, cost: String?,
                              modifyPriceFromSearch: Boolean?, num: Int?, offerSheetId: Int?,
                              newSkuNum: Int?, newItem: NewItem?, isFromSearch: Boolean, isEditingNum: Boolean, buttonListForSearch: MutableList<QuotationButtonModel>?) {
        // The helper takes flag before id, the reverse of this method's parameters.
        QuotationHelper.getInstance().queryProductIsCanModify(this@QuotationDetailViewV3, flag, id, offerSheetId, newSkuNum, newItem,
                ModifyPriceResponse(isFromSearch, modifyPriceFromSearch, this@QuotationDetailViewV3, pid, flag, id, buttonListForSearch, isEditingNum, price, name, originalPrice, num, cost))
    }

    override fun onResume() {
        super.onResume()
        // Only refetches once dataLoaded is true. Clearing it before opening the coupon list or
        // during the first load skips this refetch.
        if (dataLoaded) {
            fetchQuotationDetail("${AppConfig.getShopGateWayHost()}${getString(R.string.offerOrder_queryDetail)}", 1, false)
        }
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    companion object

}
