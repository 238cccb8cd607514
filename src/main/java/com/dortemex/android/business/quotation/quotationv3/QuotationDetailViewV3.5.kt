package com.dortemex.android.business.quotation.quotationv3

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCheckItemModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.quotationv3.helper.ImUserManager
import com.dortemex.android.business.quotation.quotationv3.model.NewQuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageDetailModel
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import com.dortemex.android.platform.dispatch.welcome.IShowProductTypeDialogListener
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmField

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {

    //报价单
    @JvmField
    @Autowired
    var offerSheetId = 0

    /**
     * Cleared before leaving for the inquiry page.
     */
    private var dataLoaded = false
    private var loadingDialog2: CountDownHelper? = null
    private var actionSheet: QMUIBottomSheet? = null
    private var trackPage: TrackPage? = null
    private var isFirstLoad = true

    lateinit var detailModel: QuotationDetailModel
    private lateinit var newQuotationDetail: NewQuotationDetailModel
    private var productTypeDialogListener: IShowProductTypeDialogListener? = null

    // 关闭弹窗并退出页面
    private val dismissAndFinish: (BaseDialog) -> Unit = { dialog ->
        dialog.dismiss()
        finishTransparent()
    }

    private val dismissDialog2: (BaseDialog) -> Unit = { it.dismiss() }

    //添加打包项目
    private val addPackageAfterConfirm: (BaseDialog) -> Unit = {
        it.dismiss()
        QuotationHelper.instance.quotationAddPackage(this, offerSheetId, detailModel.recordId) {}
    }

    private val dismissConfirmDialog: (BaseDialog) -> Unit = { it.dismiss() }

    @SensorsDataInstrumented
    private fun trackClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun openSignPreview(detailModel: QuotationDetailModel, viewV3: QuotationDetailViewV3, it: View?) {
        val pics: ArrayList<ViewPicCommonModel> = ArrayList()
        // The preview holds one picture, the signature, opened at index 0.
        pics.add(ViewPicCommonModel(detailModel.signUrl))
        val intent = Intent(viewV3, PreviewPicActivity::class.java)
        intent.putExtra("defaultIndex", 0)
        intent.putExtra("pics", pics)
        viewV3.startActivity(intent)
        viewV3.openTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    @SensorsDataInstrumented
    private fun openSignReport(detailModel: QuotationDetailModel, viewV3: QuotationDetailViewV3, it: View) {
        // Without a signReportUrl nothing opens, but the click is still tracked.
        val signReportUrl = detailModel.signReportUrl
        if (signReportUrl != null) {
            viewV3.getBusinessQuotationService()?.goWebActivity(viewV3, signReportUrl, "", true, -1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    @SensorsDataInstrumented
    private fun openSignReport2(detailModel: QuotationDetailModel, viewV3: QuotationDetailViewV3, it: View) {
        val signReportUrl = detailModel.signReportUrl
        if (signReportUrl != null) {
            viewV3.getBusinessQuotationService()?.goWebActivity(viewV3, signReportUrl, "", true, -1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    private fun searchProduct(view: QuotationAddProductView?, model: QuotationSearchProductModel?) {
        if (view != null && model != null) {
            val type: Int = QuotationAddSourceType.QUOTATION.getType()
            // tid and carId pass as null when carInfo is missing.
            view.getProductsServiceDataInfo(type, detailModel.carInfo?.tid, detailModel.carInfo?.carId, model) { serviceData ->
                view.bindServiceData(this, model, serviceData)
            }
        }
    }

    //是否是到店安装
    private fun isStoreInstallItem(v2NodeName: String?): Boolean {
        // Exact string match on the node name; any other text, or null, counts as not
        // store-installed.
        return "到店安装" == v2NodeName
    }

    //显示添加商品弹窗
    private fun showAddProductSheet(requestFrom: String?) {
        // A new sheet and view are built on every call unless one is already showing, in which
        // case the existing sheet is shown again.
        if (actionSheet == null || !actionSheet!!.isShowing) {
            actionSheet = QMUIBottomSheet(this)
            val view: View = this.getLayoutInflater().inflate(R.layout.layout_quotation_add_product_or_service, null)

            val quotation_close = view.findViewById<ImageView>(R.id.quotation_close)
            val ll_add_product = view.findViewById<LinearLayout>(R.id.ll_add_adapter_product)
            // Choosing a product needs a recordId, so that entry stays hidden without one.
            if (ObjectUtil.checkNotNull(detailModel) && ObjectUtil.checkNotNull(detailModel.recordId)) {
                ll_add_product.visibility = View.VISIBLE
            } else {
                ll_add_product.visibility = View.GONE
            }

            val ll_select_from_inquiry: LinearLayout = view.findViewById(R.id.ll_select_from_inquiry)
            val ll_import_from_order = view.findViewById<LinearLayout>(R.id.ll_import_from_order)
            val ll_search_product = view.findViewById<LinearLayout>(R.id.ll_search_product)
            val ll_add_service = view.findViewById<LinearLayout>(R.id.ll_add_service)
            quotation_close.setOnClickListener({ v -> closeSheet(v) })
            // 选择商品点击事件
            ll_add_product.setOnClickListener({ v -> openProductTypeDialog(requestFrom, v) })
            // 报价单去询价
            ll_select_from_inquiry.setOnClickListener { onInquiryClick(requestFrom, it) }
            // 采购单
            ll_import_from_order.setOnClickListener { onPurchaseListClick(requestFrom, it) }

            //       补充商品
            ll_search_product.setOnClickListener { onAddProductClick(requestFrom, it) }
            //       添加服务
            ll_add_service.setOnClickListener { onHourlyWageClick(requestFrom, it) }

            actionSheet?.setContentView(view)
        }
        actionSheet?.show()
    }

    /**
     * Both views are always shown or hidden together.
     */
    private fun setStoreInstallVisibility(ll_improve_plan: View, item_common_header_container_root_layout_1: View, firstNode: String?) {
        if (isStoreInstallItem(firstNode)) {
            ll_improve_plan.visibility = View.VISIBLE
            item_common_header_container_root_layout_1.visibility = View.VISIBLE
        } else {
            ll_improve_plan.visibility = View.GONE
            item_common_header_container_root_layout_1.visibility = View.GONE
        }
    }

    @SensorsDataInstrumented
    private fun closeSheet(v: View) {
        actionSheet?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun openAddServiceWeb() {
        // Release builds always use this domain. In debug builds only the listed environment codes
        // change it, and any other code keeps the default.
        var domain = "https://shoph5.example"
        if (AppConfig.isDebug) {
            when (AppConfig.apiEnvironmentCode) {
                50 -> domain = "https://shoph5ut.example"
                49 -> domain = "https://shoph5-test.example"
                30 -> domain = "https://shoph5-work.example"
            }
        }
        val host: String = domain
        // Only deep == true opens the deep-processing page; false or null opens the add-service
        // page.
        val url = if (detailModel.deep == true) {
            "$host/shoph5-order/#/crossShopRepair/deepProcessing?offerSheetId=$offerSheetId"
        } else {
            "$host/shoph5-order/#/crossShopRepair/addServiceType?offerSheetId=$offerSheetId"
        }

        getBusinessQuotationService()?.goWebActivity(this, url, "", true, -1)
    }

    @SensorsDataInstrumented
    private fun openProductTypeDialog(requestFrom: String?, v: View) {
        if (actionSheet != null) {
            actionSheet!!.dismiss()
        }
        // With no listener registered, the sheet is still dismissed and the click still tracked,
        // but no dialog appears.
        if (productTypeDialogListener != null && productTypeDialogListener != null) {
            productTypeDialogListener!!.onShowProductTypeDialog(this, detailModel.recordId,
                    "1", requestFrom,
                    detailModel.carInfo?.vehicleId,
                    detailModel.carInfo?.displacement,
                    detailModel.carInfo?.year,
                    detailModel.carInfo?.tid)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * With no recordId the item check is skipped. Otherwise the server check runs first, and only
     * missing == true leads to the force-submit dialog; false or null goes straight on to price
     * judgment.
     */
    private fun checkAndSubmit() {
        if (ObjectUtil.checkNull(detailModel.recordId)) {
            judgePriceAndSubmit()
        } else {
            detailModel.recordId?.let {
                QuotationHelper.instance.checkQuotationItem(this,
                        offerSheetId, it) { quotationCheckItemModel: QuotationCheckItemModel ->
                    if (quotationCheckItemModel.missing == true) {
                        showForceSubmitDialog(quotationCheckItemModel)
                    } else {
                        judgePriceAndSubmit()
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    private fun onInquiryClick(requestFrom: String?, v: View) {
        if (actionSheet != null) {
            actionSheet!!.dismiss()
        }
        dataLoaded = false
        // 查下开关，是否需要使用新的询价系统
        FunctionSwitchManager.getInstance().queryFunctionState("switch-replace-inquiry-router") { flag -> openInquiryRouter(requestFrom, flag) }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun convertDetailModel() {
        try {
            // Copies matching fields with modelA2B, then overwrites every field whose name or type
            // differs between the two models. Any exception is only logged and reported, so
            // detailModel may end up partly filled, or still unassigned if this first copy throws.
            detailModel = ImUserManager.modelA2B(newQuotationDetail, QuotationDetailModel::class.java)
            // 总金额
            detailModel.totalAmount = div(newQuotationDetail.totalAmount ?: 0L, 100, 2)
            // 商品总金额
            detailModel.productAmount = div(newQuotationDetail.productAmount ?: 0L, 100, 2)
            // 服务总金额
            detailModel.serviceAmount = div(newQuotationDetail.serviceAmount ?: 0L, 100, 2)
            //总优惠金额
            detailModel.promotionMoney = div(newQuotationDetail.promotionMoney ?: 0L, 100, 2)
            //抵扣金额
            detailModel.sumDeductionAmount = div(newQuotationDetail.sumDeductionAmount ?: 0L, 100, 2)
            // A null timestamp becomes Date(0), so it is formatted as the epoch in the device's
            // default time zone rather than left empty.
            detailModel.confirmTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(newQuotationDetail.confirmTime ?: 0L))
            detailModel.skipSignTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(newQuotationDetail.skipSignTime ?: 0L))
            detailModel.createdTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(newQuotationDetail.createdTime ?: 0L))
            detailModel.validDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(newQuotationDetail.validDate ?: 0L))
            detailModel.secondCheckErrorItem = newQuotationDetail.secondCheckErrorItems
            detailModel.offerSheetNo = newQuotationDetail.offerOrderNo
            detailModel.customerOfferSheetUrl = newQuotationDetail.customerOfferOrderUrl
            detailModel.offerSheetStatus = newQuotationDetail.status
            detailModel.offerSheetId = newQuotationDetail.offerOrderId
            detailModel.artificalCoupon = newQuotationDetail.artificialCoupon
            detailModel.customerOpinion = newQuotationDetail.feedback
            // The lists are emptied so that only the entries converted below remain, whatever
            // modelA2B copied into them.
            detailModel.deductionDetailList?.clear()
            detailModel.productList.clear()
            detailModel.serviceList.clear()
            // The loop runs zero times when nextSuggestItems is null; if nextSuggestItem is null,
            // the converted items are dropped.
            for (i in 0 until (newQuotationDetail.nextSuggestItems?.size ?: 0)) {
                val item: SecondCheckErrorItem = ImUserManager.modelA2B(newQuotationDetail.nextSuggestItems?.get(i), SecondCheckErrorItem::class.java)
                // The source names this offerOrderId, so modelA2B does not fill offerSheetId by
                // itself.
                item.offerSheetId = newQuotationDetail.nextSuggestItems?.get(i)?.offerOrderId
                detailModel.nextSuggestItem?.add(item)
            }
            for (deductionDetailItem in newQuotationDetail.deductionDetailList) {
                val model: QuotationHourlyWageDetailModel = ImUserManager.modelA2B(deductionDetailItem, QuotationHourlyWageDetailModel::class.java)
                model.deductionAmount = div(deductionDetailItem?.deductionAmount
                        ?: 0L, 100, 2)
                detailModel.deductionDetailList?.add(model)
            }
            for (product in newQuotationDetail.productList) {
                val quotationProductModel: QuotationProductModel = ImUserManager.modelA2B(product, QuotationProductModel::class.java)
                // 单价
                quotationProductModel.price = div(product.price ?: 0L, 100, 2)
                quotationProductModel.cost = div(product.cost ?: 0L, 100, 2)
                // 原价
                quotationProductModel.originalPrice = div(product.originalPrice ?: 0L, 100, 2).toString()
                // 设置活动过期时间
                quotationProductModel.activityDeadline = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(product.activityDeadline
                        ?: 0L))
                // 产品标签
                quotationProductModel.productPreTagList = product.preTagList
                quotationProductModel.productProTagList = product.proTagList
                detailModel.productList.add(quotationProductModel)
            }
            for (product in newQuotationDetail.serviceList) {
                val quotationProductModel: QuotationProductModel = ImUserManager.modelA2B(product, QuotationProductModel::class.java)
                // 单价
                quotationProductModel.price = div(product.price ?: 0L, 100, 2)
                quotationProductModel.cost = div(product.cost ?: 0L, 100, 2)
                // 原价
                quotationProductModel.originalPrice = div(product.originalPrice ?: 0L, 100, 2).toString()
                // 设置活动过期时间
                quotationProductModel.activityDeadline = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(product.activityDeadline
                        ?: 0L))
                // 产品标签
                quotationProductModel.productPreTagList = product.preTagList
                quotationProductModel.productProTagList = product.proTagList
                detailModel.serviceList.add(quotationProductModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The error is reported only when an ITrackUsabilityDispatch is registered.
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }

    }

    private fun openInquiryRouter(requestFrom: String?, isRefactorRouter: Boolean) {
        //开启新的路由逻辑
        if (isRefactorRouter) {
            // The inner path and its query are encoded as one value, so their '&' and '=' stay
            // inside the path parameter. Both branches use request code 3002, so either route
            // returns to the same result handling.
            RouterHelper.goActivityByRouter("shopapp:///common/enhancedWebView?id=qpl&path=" + URLEncoder.encode("/InquiryList?source=QUOTED&vin=" + buildCarBrandModelWithPlate().vinCode
                    + "&exceptionItemId=" + requestFrom, "UTF-8"), this, 3002)
        } else {
            val inquiryUrl: String = AppConfig.getQplH5Host() + "/ew/inquiry3/#/InquiryList?source=QUOTED&vin=" + buildCarBrandModelWithPlate().vinCode +
                    "&exceptionItemId=" + requestFrom
            getBusinessQuotationService()?.goWebActivity(this, inquiryUrl, "", false, 3002)
        }
    }

    companion object

}
