package com.dortemex.android.business.quotation.quotationv3

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.InstallTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationExceptionsAdapterNew
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationExceptionsItemAdapterNew
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationOrdersAdapter
import com.dortemex.android.business.quotation.quotationv3.dialog.QuotationHandleTargetDialog
import com.dortemex.android.business.quotation.quotationv3.model.NewQuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.TireData
import com.dortemex.android.business.quotation.service.IBusinessQuotationService
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.group.StickyScrollView
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import com.dortemex.android.platform.dispatch.welcome.IShowProductTypeDialogListener
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import kotlin.jvm.JvmField
import logging.LoadEndNotifier
import org.json.JSONObject
import quotation.popup.QuickCheckTipPopup

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {

    companion object {
        const val SERVICE_NAME = "上门服务"
        const val GUIDE_CODE = "/quotedPrice/Detail"
        const val RESLUT_KEY = "ActivityResult"
        const val RESULT_DATA = "data"
        const val REQ_CODE_FLUTTER = 61350
        const val SELECT_TIRE = 10011
        const val SELECT_GUIDE = 10010
        const val REMARK = 10009
        const val COUPON_LIST = 10008
        const val ADD_PRODUCT = 3000
        const val SWITCH_REPLACE_INQUIRY_ROUTER = "switch-replace-inquiry-router"
        const val IMPORT_BY_INQUIRY = 3002
        const val QUOTATION_ADD_PRODUCT_BY_SEARCH: String = "business_quotation_add_product_by_search"

        /**
         * 页面性能监控
         */
        private fun trackPagePerformance(duration: Long) {
            SensorBuryData.trackPagePerformanceMonitor("/receiveCheck/quoteDetailV2", duration)
        }
    }

    var exceptionItemId: String = ""

    /** 底部弹框 */
    private var bottomSheet: QMUIBottomSheet? = null

    /** 底部弹框 */
    private var actionSheet: QMUIBottomSheet? = null

    /** 底部弹框 */
    private var bottomSheet2: QMUIBottomSheet? = null

    private var doorService: Boolean = false
    private var installType2: String? = ""
    private var installTypeName: String? = ""
    private var installType: InstallTypeModel? = null
    var addProductView: QuotationAddProductView? = null
    private var headerView: View? = null
    private var footerView: View? = null
    private var titleView: TextView? = null
    private var swipeRefreshLayout: VerticalSwipeRefreshLayout? = null
    private var dataLoaded: Boolean = false
    private var scrollView: StickyScrollView? = null

    /**当前页码游标*/
    private var pageIndex = 0
    /**一页的数量*/
    private var pageSize = 0
    /**处理成功或失败弹框*/
    private var handleTargetDialog: QuotationHandleTargetDialog? = null

    private var dialogHelper: LoadEndNotifier? = null

    private var loadingDialog6: QuickCheckTipPopup? = null

    /**档案数据*/
    @Autowired
    @JvmField
    var isArchiveData: Boolean = false

    /**报价ID*/
    @Autowired
    @JvmField
    var offerSheetId: Int = 0

    private var loadingDialog2: CountDownHelper? = null

    /** 用户模型 */
    private var customerModel: CustomerModel? = null

    /** 下单渠道类型 */
    private var channelTypeList: WelcomeOrderChannelTypeListModel? = null

    /** 选择对应的产品型号 */
    private var productTypeDialogListener: IShowProductTypeDialogListener? = null

    private var trackPage: TrackPage? = null

    private var firstLoad: Boolean = true

    private val jsonParams = JSONObject()

    /**
     * May be null. It is passed unchanged to submitOfferSheet.
     */
    private var offerSheetStatus: Int? = 0

    private val orderAdapter: QuotationOrdersAdapter = QuotationOrdersAdapter()

    private val exceptionsAdapter: QuotationExceptionsAdapterNew = QuotationExceptionsAdapterNew()

    private val exceptionsAdapter2: QuotationExceptionsItemAdapterNew = QuotationExceptionsItemAdapterNew()


    private var totalAmount: Double? = 0.0

    /**
     * offerSheetId is read once, on first access. Touching this before ARouter injection fills
     * offerSheetId leaves offerId at 0, and later changes to offerSheetId are not picked up.
     */
    private val quotationInfoLazy = lazy {
        return@lazy QuotationInfoModel().apply {
            offerId = offerSheetId
        }
    }

    var detailModel: QuotationDetailModel = QuotationDetailModel()
    private var newQuotationDetail: NewQuotationDetailModel = NewQuotationDetailModel()

    private val businessQuotationServiceLazy = lazy { THServiceManager.get(IBusinessQuotationService::class.java) }


    private fun queryEditServiceSwitch() {
        // The switch result is stored in MMKV under the switch's own name, so it can be read later
        // without another query.
        FunctionSwitchManager.getInstance().queryFunctionState("switch-quotation-edit-service") {
            saveEditServiceSwitch(this@QuotationDetailViewV3, it)
        }
    }

    private fun saveEditServiceSwitch(context: Context, on: Boolean) {
        MmkvStore.setBoolean(context, "switch-quotation-edit-service", on)
    }

    private fun queryPriceLimitDialog(success: (Boolean) -> Unit) {
        FunctionSwitchManager.getInstance().queryFunctionState("sku_price_use_up_limit_price_dialog") {
            success(it)
        }
    }

    private fun cancelDialog(thDialog: BaseDialog) {
        thDialog.dismiss()
    }

    /**
     * Dismisses the dialog first, then submits with the current offerSheetStatus. The completion
     * callback is ignored.
     */
    private fun submitAnyway(thDialog: BaseDialog) {
        thDialog.dismiss()
        QuotationHelper.instance.submitOfferSheet(this, offerSheetId, offerSheetStatus) { }
    }

    /**
     * Joins product pids into sourcePage for tracking, e.g. pids A, null, C give "A,,C". Only the
     * trailing comma is removed. If any product's price is null or at most 0, it stops at the
     * first such product and shows a confirm dialog instead of submitting. Products after it are
     * not tracked on that pass. A null product list goes straight to submission.
     */
    private fun judgePriceAndSubmit() {
        if (ObjectUtil.checkNotNull(detailModel.productList)) {
            val sb = StringBuilder()
            detailModel.productList.indices.forEach {
                sb.append(detailModel.productList[it]?.pid ?: "").append(",")
            }
            sourcePage = sb.toString().removeSuffix(",")
            trackClickEvent("submit_quotation_sheet_button_click", sourcePage, offerSheetId.toString())
            detailModel.productList.forEach {
                SensorBuryData.trackClickElement("product_id", "/quotedPrice/detail", it.pid, "")
                // A null price counts as 0.0, so it also triggers the confirmation.
                if ((it.price ?: 0.0) <= 0.0) {
                    THDialogHelper.showDialog(this@QuotationDetailViewV3, "提示", "部分实物商品销售价为0，是否确认提交？", "确认",
                        { submitAnyway(it) }, "取消", { cancelDialog(it) })
                    return
                }
            }
        }
        QuotationHelper.instance.submitOfferSheet(this, offerSheetId, offerSheetStatus) { }
    }

    private fun isClosedStatus(): Boolean {
        // Statuses 6, 100 and 9 count as closed. Every other value, including 0 and 2, does not.
        return detailModel.offerSheetStatus == 6 || detailModel.offerSheetStatus == 100 || detailModel.offerSheetStatus == 9
    }

    private fun isEditable(): Boolean {
        // Only statuses 0 and 2 allow editing.
        return detailModel.offerSheetStatus == 0 || detailModel.offerSheetStatus == 2
    }

    private var sourcePage: String = ""

    private fun queryActivityPrice(userId: String?, pid: String?, amount: Int?, defaultValue: THHttpPlatFormResponse<String>?) {
        // With no pid, no request is sent. The caller's callback gets success(null) right away.
        if (ObjectUtil.checkNull(pid)) {
            defaultValue?.success(null)
            return
        }
        QuotationHelper.instance.queryProductActivityPrice(this, userId, pid, amount, PriceUpdateResponse(defaultValue, this, amount))
    }

    private fun goTireList(order: WelcomeOrderChannelTypeListModel?) {
        val bundle = Bundle()
        // "recId" is added only when present, so the receiving screen must cope with the key being
        // absent.
        detailModel.recordId?.let {
            bundle.putString("recId", it)
        }
        // When carInfo is null, every copied car field stays null.
        val carModel = CarBrandModel()
        carModel.tireSizeForSingle = detailModel.carInfo?.tireSize
        carModel.carId = detailModel.carInfo?.carId
        carModel.tid = detailModel.carInfo?.tid
        carModel.vehicleId = detailModel.carInfo?.vehicleId
        carModel.brand = detailModel.carInfo?.carBrand
        carModel.paiLiang = detailModel.carInfo?.displacement
        carModel.salesName = detailModel.carInfo?.salesName
        carModel.vehicle = detailModel.carInfo?.vehicle
        carModel.vinCode = detailModel.carInfo?.vinCode
        carModel.nian = detailModel.carInfo?.year
        carModel.distance = detailModel.carInfo?.totalMileage
        carModel.logoUrl = detailModel.carInfo?.carBrandUrl
        bundle.putSerializable("car", carModel)
        customerModel?.let {
            bundle.putSerializable("user", it)
        }
        order?.also {
            bundle.putString("orderChannel", JSON.toJSONString(it))
            // "exceptionId" is added only when the channel carries one.
            if (ObjectUtil.checkNotNull(it.exceptionId)) {
                bundle.putString("exceptionId", it.exceptionId)
            }
        }
        if (detailModel.carInfo?.totalMileage != null) {
            // Runs only when totalMileage is non-null, so the "0" fallback never applies. The text
            // must be a plain integer such as "12000", or toInt throws.
            bundle.putInt("mileage", (detailModel.carInfo?.totalMileage
                ?: "0").toInt())
        }
        bundle.putInt("offerSheetId", offerSheetId)
        // If the quotation service is not available, nothing opens.
        getBusinessQuotationService()?.goTireListActivity(this, bundle)
    }

    private fun setTireSizes(carModel: CarBrandModel?, tireSizes: String?) {
        // Expects a JSON array of TireData and keeps each tireSize in order, e.g.
        // [{"tireSize":"205/55R16"}] gives ["205/55R16"]. With a null carModel the input is still
        // parsed but nothing is stored.
        if (ObjectUtil.checkNotNull(tireSizes)) {
            val data = JSON.parseArray(tireSizes, TireData::class.java)
            val list = mutableListOf<String>()
            repeat(data.size) {
                list.add(data[it].tireSize)
            }
            carModel?.tires = list
        }
    }

    private fun dismissLoadingDialog() {
        // Clearing the reference makes repeat calls do nothing and lets a fresh popup be created
        // later.
        loadingDialog6?.let {
            it.dismissDialog()
            loadingDialog6 = null
        }
    }

    private fun buildCarBrandModel(): CarBrandModel {
        val carModel = CarBrandModel()
        carModel.brand = detailModel.carInfo?.carBrand
        carModel.brandUrl = detailModel.carInfo?.carBrandUrl
        carModel.salesName = detailModel.carInfo?.salesName
        carModel.vinCode = detailModel.carInfo?.vinCode
        carModel.vehicle = detailModel.carInfo?.vehicle
        carModel.nian = detailModel.carInfo?.year
        carModel.paiLiang = detailModel.carInfo?.displacement
        carModel.tid = detailModel.carInfo?.tid
        carModel.vehicleId = detailModel.carInfo?.vehicleId
        return carModel
    }

    /**
     * Unlike buildCarBrandModel, this also fills carPlate and carId. It leaves the model blank
     * when carInfo is null.
     */
    private fun buildCarBrandModelWithPlate(): CarBrandModel {
        val carModel = CarBrandModel()
        detailModel.carInfo?.let {
            carModel.brand = it.carBrand
            carModel.brandUrl = it.carBrandUrl
            carModel.carPlate = it.carPlate
            carModel.vehicle = it.vehicle
            carModel.vinCode = it.vinCode
            carModel.tid = it.tid
            carModel.carId = it.carId
        }
        return carModel
    }

    /**
     * The "pids" key carries the comma-joined pid string passed as sourcePage. Errors are caught
     * here so tracking never interrupts the click flow.
     */
    private fun trackClickEvent(event: String, sourcePage: String, offerSheetId: String) {
        try {
            val jsonObjectString = com.alibaba.fastjson.JSONObject()
            jsonObjectString["offerSheetId"] = offerSheetId
            jsonObjectString["pids"] = sourcePage
            buryData?.let {
                jsonObjectString["pageinstanceid"] = it.getString("pageinstanceid")
            }
            SensorBuryData.trackClickElement(event, GUIDE_CODE, jsonObjectString.toJSONString(), "clickElement")
        }catch (e:Exception){
            e.printStackTrace()
            // Reports the error only when a usability tracker is registered.
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }

    }

    private fun notifyRefresh(dispatch: IQuotationDispatch) {
        // Clears the selected exception item id before asking the detail to refresh.
        exceptionItemId = ""
        dispatch.quotationNotifyRefreshOfferSheetDetail()
    }

    /**
     * A null or empty url gives "". An empty userId leaves the url unchanged. The separator
     * depends on whether "?" is already present: "a/b" with 42 gives "a/b?userId=42", and "a?x=1"
     * gives "a?x=1&userId=42". The userId is appended exactly as given.
     */
    private fun appendUserId(url: String, userId: String?): String {
        if (ObjectUtil.checkNull(url)) {
            return ""
        }
        val builder = StringBuffer(url)
        if (ObjectUtil.checkNotNull(userId)) {
            if (url.contains("?")) {
                builder.append("&").append("userId=").append(userId)
            } else {
                builder.append("?").append("userId=").append(userId)
            }
        }
        return builder.toString()
    }

    private fun getBusinessQuotationService(): IBusinessQuotationService? {
        return businessQuotationServiceLazy.value
    }

}
