package com.dortemex.android.business.quotation.quotationv3

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv3.helper.ProductCardHelper
import com.dortemex.android.business.quotation.quotationv3.model.NewQuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.TireStyleListModel
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.LoadEndNotifier
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import app.model2.CustomerProfile
import com.dortemex.android.lib.util.CountDownHelper
import kotlin.jvm.JvmField

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener,
    AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {
    private var swipeRefreshLayout: VerticalSwipeRefreshLayout? = null
    private var loadingDialog2: CountDownHelper? = null
    private lateinit var newQuotationDetail: NewQuotationDetailModel
    internal lateinit var detailModel: QuotationDetailModel
    private var doorService = false//是否上门安装服务
    private var offerSheetStatus: Int? = 0 //当前状态
    private var customerModel: CustomerModel? = null //买家
    private var channelTypeList: WelcomeOrderChannelTypeListModel? = null
    private var headerView: View? = null
    private var dataLoaded: Boolean = false
    private val quotationInfoModel: QuotationInfoModel by lazy { QuotationInfoModel() }
    private var dialogHelper: LoadEndNotifier? = null
    private var trackPage: TrackPage? = null
    /**
     * This ensures the intro check runs once per activity instance.
     */
    private var firstLoad = true

    /**
     * ARouter injects this from the route extras, and it stays 0 when the caller omits it.
     */
    @Autowired
    @JvmField
    var offerSheetId = 0

    @Autowired
    @JvmField
    var isArchiveData = false

    /**
     * Each call adds one observer to loadingDialog2, and both the success and failure callbacks
     * remove it, so the adds and removes stay paired.
     */
    private fun fetchQuotationDetail(apiPath: String, type: Int, needShowLoading: Boolean = false) {
        loadingDialog2?.addObservable()
        val body = com.alibaba.fastjson.JSONObject()
        // The same id is sent under both offerOrderId and offerSheetId.
        body["offerOrderId"] = offerSheetId
        body["offerSheetId"] = offerSheetId
        body["queryArchiveData"] = isArchiveData
        body["source"] = 1
        body["queryType"] = type
        val builder = THHttpPlatFormRequest.builder(this, apiPath)
        builder.loading(needShowLoading).response(object : THHttpPlatFormResponse<String>() {
            override fun success(respInfo: String) {
                // This is set before parsing, so it is already true even if the parse or the
                // binding below throws.
                dataLoaded = true
                newQuotationDetail =
                    JSON.parseObject(respInfo, NewQuotationDetailModel::class.java)
                convertDetailModel()
                // A null detailModel is reported as missing data only when the usability service
                // is registered.
                if (ObjectUtil.checkNull(detailModel) && THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java)
                        .trackDataMissing(apiPath, "报价单详情数据缺失")
                }
                quotationInfoModel.userId = detailModel.userId
                loadCustomerDetail()
                //合并产品/服务项目
                var itemList = ProductCardHelper.mergeProductCardList(detailModel.productList, detailModel.serviceList)
                //合并异常详情
                itemList = ProductCardHelper.mergeProductException(itemList)
                //加入二次校验异常项
                itemList = ProductCardHelper.addExceptionToCardList(detailModel.secondCheckErrorItem, itemList)
                // The product and service cards, merged exceptions and second-check errors are
                // combined above before any binding, so the sections receive the full list.
                offerSheetStatus = detailModel.offerSheetStatus
                // The intro runs only on the first response whose status is 0. Refreshes that
                // return status 0 later skip it because firstLoad is already false.
                if(offerSheetStatus == 0 && firstLoad){
                    firstLoad = false
                    pageCode = "/quotedPrice/Detail"
                    judgeIntro()
                }
                bindQuotationDetail(detailModel)
                bindDetailSections(detailModel, itemList)
                if (ObjectUtil.checkNotNull(detailModel.orderTags)) {
                    // Each tag overwrites doorService, so the final value depends only on the last
                    // tag in orderTags.
                    detailModel.orderTags?.forEach {
                        //设置是否存在上门服务
                        doorService = TextUtils.equals(it, "上门服务") && isStoreInstallItem(detailModel.installTypeName)
                    }
                } else {
                    doorService = false
                }
                // The field acts only as a not-null guard, and the view itself is looked up again
                // by id.
                if (swipeRefreshLayout != null)
                    findViewById<VerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                loadingDialog2?.removeObservable()
            }

            override fun failed(code: Int, errorMessage: String?, data: String?) {
                showToast(errorMessage)
                if (swipeRefreshLayout != null) findViewById<VerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                loadingDialog2?.removeObservable()
            }
        }).build().postBody(body)
    }

    /**
     * Caches the switch result locally under the same key it was queried with.
     */
    private fun refreshSkuPriceLimitState() {
        FunctionSwitchManager.getInstance()
            .queryFunctionState("sku_price_use_up_limit_price") { userHasPermission ->
                MmkvStore.setBoolean(
                    this,
                    "sku_price_use_up_limit_price",
                    userHasPermission
                )
            }
    }

    companion object

    /**
     * Fetches the buyer for the quotation's user and car. Failures are ignored, and cuserid is
     * left unset when userModel is null.
     */
    private fun loadCustomerDetail() {
        val params: MutableMap<String, String?> = HashMap()
        params["userId"] = detailModel.userId
        params["carId"] = detailModel.carInfo?.carId
        THHttpPlatFormRequest
            .builder<CustomerProfile>(
                this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_customer_detail_by_id)
            )
            .params(params)
            .response(object : THHttpPlatFormResponse<CustomerProfile>() {

                override fun success(customerProfile: CustomerProfile?) {
                    if (customerProfile?.userModel != null) {
                        customerModel = customerProfile?.userModel
                        putPagePublicPropertiesToJSONObj(
                            "cuserid",
                            if (ObjectUtil.checkNotNull(customerModel) && ObjectUtil.checkNotNull(
                                    customerModel?.userID
                                )
                            ) customerModel?.userID else ""
                        )
                    }
                }

                override fun failed(code: Int, errorMessage: String, data: String) {

                }
            }).build()
            .get()
    }

    /**
     * Loads the tire series for the quotation's car and then opens size selection. The result
     * returns under request code 10011. Both a null response and a failure do nothing.
     */
    private fun loadTireSeries(data: WelcomeOrderChannelTypeListModel?) {
        channelTypeList = data
        val params: MutableMap<String, String?> = HashMap()
        params["brand"] = detailModel.carInfo?.carBrand
        params["vehicleId"] = detailModel.carInfo?.vehicleId
        params["tid"] = detailModel.carInfo?.tid
        THHttpPlatFormRequest
            .builder<TireStyleListModel>(
                this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_car_tire_series_list)
            )
            .params(params)
            .loading(false)
            .response(object : THHttpPlatFormResponse<TireStyleListModel>() {

                override fun success(tireStyleListModel: TireStyleListModel?) {
                    if (tireStyleListModel != null) {
                        val carTiresString = JSON.toJSONString(tireStyleListModel.data)
                        // carInfo is copied into a CarBrandModel through a JSON round trip, so
                        // only fields with matching names carry over.
                        setTireSizes(
                            JSON.parseObject(
                                JSON.toJSONString(detailModel.carInfo),
                                CarBrandModel::class.java
                            ), carTiresString
                        )
                        val post =
                            Bundle().apply {
                                putString("carTires", carTiresString)
                            }
                        getBusinessQuotationService()?.goSelectTireSizeActivity(
                            this@QuotationDetailViewV3,
                            post,
                            10011
                        )
                    }

                }

                override fun failed(code: Int, errorMessage: String, data: String) {

                }
            }).dynamicParam(true).needOnlyData(false).build()
            .postBody()
    }

    /**
     * SUBMIT is greyed out and disabled whenever the quotation has no products and no services,
     * whatever its importance. Any other important button is blue. NOT_ENQUIRY is grey with a
     * question icon on its right, and all other buttons are white with a light stroke.
     */
    private fun updateButtonStyle(
        view: QMUIRoundButton,
        it: QuotationButtonModel
    ) {
        if (it.importance == true) {
            if (TextUtils.equals("SUBMIT", it.code) && detailModel.productList.size == 0 && detailModel.serviceList.size == 0) {
                view.isEnabled = false
                view.isClickable = false

                // This cast assumes the button's background is a QMUIRoundButtonDrawable, and it
                // throws for any other background.
                val builder = view.background as QMUIRoundButtonDrawable

                builder.setBgData(ContextCompat.getColorStateList(this, R.color.th_color_C5CAD3))
                builder.setStrokeData(
                    2,
                    ContextCompat.getColorStateList(
                        this,
                        R.color.th_color_C5CAD3
                    )
                )
                view.background = builder
                view.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
            } else {
                view.isEnabled = true
                view.isClickable = true
                val builder = view.background as QMUIRoundButtonDrawable

                builder.setBgData(ContextCompat.getColorStateList(this, R.color.color_345DDE))
                builder.setStrokeData(
                    2,
                    ContextCompat.getColorStateList(
                        this,
                        R.color.color_345DDE
                    )
                )
                view.background = builder
                view.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
            }
        } else {
            if (TextUtils.equals("SUBMIT", it.code) && detailModel.productList.size == 0 && detailModel.serviceList.size == 0) {
                view.isEnabled = false
                view.isClickable = false

                val builder = view.background as QMUIRoundButtonDrawable

                builder.setBgData(ContextCompat.getColorStateList(this, R.color.th_color_C5CAD3))
                builder.setStrokeData(
                    2,
                    ContextCompat.getColorStateList(
                        this,
                        R.color.th_color_C5CAD3
                    )
                )
                view.background = builder
                view.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
            } else {
                view.isEnabled = true
                view.isClickable = true
                val builder = view.background as QMUIRoundButtonDrawable
                if (TextUtils.equals("NOT_ENQUIRY", it.code)) {
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this, R.drawable.business_base_icon_question),
                        null
                    )
                    builder.setBgData(
                        ContextCompat.getColorStateList(
                            this,
                            R.color.color_DADCE0
                        )
                    )
                    builder.setStrokeData(
                        2,
                        ContextCompat.getColorStateList(
                            this,
                            R.color.color_DADCE0
                        )
                    )
                    view.background = builder
                    view.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
                } else {
                    builder.setBgData(ContextCompat.getColorStateList(this, R.color.th_color_white))
                    builder.setStrokeData(
                        2,
                        ContextCompat.getColorStateList(
                            this,
                            R.color.th_color_F1F2F5
                        )
                    )
                    view.background = builder
                    view.setTextColor(ContextCompat.getColor(this, R.color.color_111F36))
                }


            }
        }
    }


    private fun openFlutterPage(pageUrl: String) {
        val uri = Uri.parse(pageUrl)
        val pageName = uri.path
        val params = HashMap<String, Any>()
        // Stays -1 when the parameter is absent, empty or not an integer.
        var requestCode = -1
        uri.queryParameterNames?.forEach {
            // The request-code parameter is used only as the request code and is never passed on
            // as a page argument.
            if ("thRequestCodeForFlutter" == it) {
                val code = uri.getQueryParameter(it)
                if (!TextUtils.isEmpty(code)) {
                    try {
                        requestCode = code!!.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Every other query parameter is passed on as a string, taking only the first
                // value of a repeated key.
                params[it] = uri.getQueryParameter(it)!!
            }
        }
        val options = FlutterBoostRouteOptions
                .Builder()
                .pageName(pageName)
                .arguments(params)
                .requestCode(requestCode)
                .build()
        FlutterBoost.instance().open(options)
    }

    /**
     * Status 7 gets its own title bar color, and every other status, including null, uses the
     * default blue.
     */
    private fun updateTitleBarColor(status: Int?) {
        val titleBarColorRes = when (status) {
            7 -> R.color.text_home_num_color
            else -> R.color.color_345DDE
        }
        headerView?.setBackgroundColor(ContextCompat.getColor(this, titleBarColorRes))
        setTitleBarColor(headerView, titleBarColorRes)
    }
}
