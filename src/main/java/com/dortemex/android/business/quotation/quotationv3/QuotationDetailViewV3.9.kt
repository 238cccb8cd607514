package com.dortemex.android.business.quotation.quotationv3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.quotationv2.model.UpdateCouponsModel
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationExceptionsItemAdapterNew
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import java.math.BigDecimal
import kotlin.jvm.JvmField
import org.json.JSONObject

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {


    companion object{

        /**
         * These are matched against requestCode in onActivityResult, so they must stay distinct
         * from the literal codes 3000, 3002 and 61350 handled there.
         */
        const val RESULT_CODE_MODIFY_COUPON = 10008
        const val RESULT_CODE_MODIFY_REMARK = 10009
        const val RESULT_CODE_MODIFY_SERVICE_STAFF = 10010
        const val RESULT_CODE_MODIFY_TIRE = 10011
    }


    lateinit var detailModel: QuotationDetailModel
    @JvmField @Autowired
    var offerSheetId: Int = 0
    private var productPageIndex = 0

    private var loadingDialog2: CountDownHelper? = null
    private var customerModel: CustomerModel? = null
    private var channelTypeList: WelcomeOrderChannelTypeListModel? = null
    private val exceptionsAdapter2 = QuotationExceptionsItemAdapterNew()

    private var trackPage: TrackPage? = null
    private val jsonParams = JSONObject()
    private var firstLoad = true
    private var dataLoaded = false
    private var offerSheetStatus: Int? = 0
    private var installType2: String? = null
    private var installTypeName: String? = null

    var addProductView: QuotationAddProductView? = null
    protected var titleView: TextView? = null

    private var exceptionItemId = ""

    private fun updateAddProductSection(readOnly: Boolean?) {
        // This records the current product count even when the section is read-only.
        productPageIndex = detailModel.productList.size
        if (readOnly == true) {
            findViewById<ConstraintLayout>(R.id.ll_add_product).visibility = View.GONE
        } else {
            if (detailModel.offerOrderTypeIsMetalSpray()) {
                findViewById<TextView>(R.id.tv_add_product_or_service).setText(R.string.business_quotation_edit_metal_spray)
                findViewById<TextView>(R.id.tv_add_product_or_service_operate).setText(R.string.business_quotation_edit)
                findViewById<ImageView>(R.id.iv_add_product_or_service).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_add_product_or_service).setText(R.string.business_quotation_add_product_or_service)
                findViewById<TextView>(R.id.tv_add_product_or_service_operate).setText(R.string.business_quotation_add)
                findViewById<ImageView>(R.id.iv_add_product_or_service).visibility = View.VISIBLE
            }

            findViewById<ConstraintLayout>(R.id.ll_add_product).visibility = View.VISIBLE

            // The tip is hidden only when there is no second-check item. Otherwise its visibility
            // is left unchanged.
            if (ObjectUtil.checkNull(detailModel.secondCheckErrorItem)) {
                findViewById<TextView>(R.id.tv_add_product_or_service_tip).visibility = View.GONE
            }

        }
        // The listener is attached even when the section is hidden.
        findViewById<QMUIRoundLinearLayout>(R.id.add_product_or_service).setOnClickListener(this)
    }

    private fun reloadQuotationDetail(detailView: QuotationDetailViewV3) {
        // The URL is rebuilt from the current gateway host on every reload.
        detailView.fetchQuotationDetail(AppConfig.getShopGateWayHost() + detailView.getString(R.string.offerOrder_queryDetail), 1, false)
    }

    private fun bindTodoList(list: List<SecondCheckErrorItem>?) {
        if (list == null) return
        if (list.size == 0) {
            findViewById<LinearLayout>(R.id.todo_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.todo_layout).visibility = View.VISIBLE
        }


        detailModel.nextSuggestItem?.let {
            if (it.size > 0) {
                findViewById<TextView>(R.id.tv_todo).text = "本次到店遗留问题，建议下次处理(${detailModel.nextSuggestItem?.size})"
                findViewById<TextView>(R.id.tv_todo).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_todo).visibility = View.GONE
            }
        }

        // The list is set up only on the first bind. Later calls reuse exceptionsAdapter2 and only
        // replace its data.
        if (findViewById<RecyclerView>(R.id.rv_todo_list).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_todo_list).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rv_todo_list).layoutManager = ScrolllessLinearLayoutManager(this)
            exceptionsAdapter2.setNextSuggest(true)
            findViewById<RecyclerView>(R.id.rv_todo_list).adapter = exceptionsAdapter2
            // This guard keeps repeated setup from stacking a second divider.
            if (findViewById<RecyclerView>(R.id.rv_todo_list).itemDecorationCount == 0) {
                val itemDecoration = ListDividerDecoration(this, DividerItemDecoration.VERTICAL)
                // A divider is also drawn after the final item.
                itemDecoration.setShowLastDivider(true)
                itemDecoration.setDrawable(
                    resources.getColor(R.color.th_color_white),
                    12f
                )
                findViewById<RecyclerView>(R.id.rv_todo_list).addItemDecoration(itemDecoration)
            }
        }

        exceptionsAdapter2.setNewData(list)

        // The status is applied after the data. A null status keeps the adapter's previous value.
        offerSheetStatus?.let {
            exceptionsAdapter2.setOfferSheetStatus(it)
        }
    }

    private fun onCloseClick2(detailView: QuotationDetailViewV3, view: View?) {
        // The page closes at once when any of these checks holds. Only otherwise does the discard
        // prompt appear.
        if (detailView.offerSheetStatus != 0 || !ObjectUtil.checkNull(detailView.detailModel.productList) || !ObjectUtil.checkNotNull(detailView.detailModel.serviceList)) {
            detailView.finishTransparent()
        } else {
            THDialogHelper.showDialog(detailView, "提示", "您还未添加任何商品，返回不会保存此报价单，是否确认取消？", "是", { dialog ->
                onCancelConfirmed(detailView, dialog)
            }, "否", { dialog ->
                onCancelDeclined(dialog)
            })
        }
        // The click is tracked on both paths, whether or not the dialog is shown.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun bindQuotationDetail(model: QuotationDetailModel) {
        if (model.readOnly == true ||
            model.offerOrderTypeIsMetalSpray()
        ) {
            findViewById<TextView>(R.id.tv_inquire).visibility = View.INVISIBLE// 隐藏询价
        } else {
            findViewById<TextView>(R.id.tv_inquire).visibility = View.VISIBLE
        }
        // Statuses 0 and 2 show only the plain title. Every other status shows the header title,
        // status icon and tech info instead.
        if (model.offerSheetStatus == 0 || model.offerSheetStatus == 2) {
            findViewById<ConstraintLayout>(R.id.clTechInfo).visibility = View.GONE
            findViewById<View>(R.id.viewGap).visibility = View.GONE
            findViewById<TextView>(R.id.tv_header_title).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_header_quotation_status).visibility = View.GONE
            titleView?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clTechInfo).visibility = View.VISIBLE
            findViewById<View>(R.id.viewGap).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_header_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_header_quotation_status).visibility = View.VISIBLE
            titleView?.visibility = View.GONE
        }
        // The reason line appears only for status 7 when both the refuse reason and its text are
        // present.
        if (model.offerSheetStatus == 7 && ObjectUtil.checkNotNull(model.refuseReason)) {
            if (ObjectUtil.checkNotNull(model.refuseReason?.reason)) {
                 findViewById<TextView>(R.id.tv_quotation_status_reason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_quotation_status_reason).text =
                    StringBuffer().append("不同意原因：").append(model.refuseReason?.reason)
            } else {
                findViewById<TextView>(R.id.tv_quotation_status_reason).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tv_quotation_status_reason).visibility = View.GONE
        }
        titleView?.text = model.statusName
        findViewById<TextView>(R.id.tv_header_title)?.text = model.statusName
        // Without an icon, the image view keeps whatever it showed before.
        if (ObjectUtil.checkNotNull(model.statusIcon)) ImageLoaderUtils.displayIcon(findViewById<ImageView>(R.id.iv_header_quotation_status), model.statusIcon) else Unit
        updateTitleBarColor(model.offerSheetStatus)
        bindUserCarInfo(model.carInfo)
        showOperatorInfo(model.operatorInfo)
        updateAddProductSection(model.readOnly)
        showPriceInfo(model)
        updateOrderList(model.orderIds)
        updateButtons(model.buttonList)
        // A closed sheet shows the customer confirmation view in place of the customer opinion.
        if (this.isClosedStatus()) {
            this.updateCustomerConfirmView(model)
        } else {
            this.showCustomerOpinion(model.customerOpinion)
        }
        this.showCouponInfo(model)
        this.updateArtificialHelpView(model)
        updateArrowIcon(findViewById<TextView>(R.id.tv_content))
        refreshArrowIcon(findViewById<TextView>(R.id.tv_coupon_name))
        if (model.readOnly == true) {
            findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
        }
        updateArrowIcon(findViewById<TextView>(R.id.tv_install_name))
        updateArrowIcon(findViewById<TextView>(R.id.tv_guide_man))
        // The label is updated only when an install type exists. The two fields below are always
        // overwritten, with null if absent.
        if (ObjectUtil.checkNotNull(model.installType)) {
            findViewById<TextView>(R.id.tv_install_name).text = model.installTypeName
        }
        installType2 = model.installType
        installTypeName = model.installTypeName
    }

    private fun onCancelConfirmed(detailView: QuotationDetailViewV3, dialog: BaseDialog) {
        dialog.dismiss()
        detailView.finishTransparent()
    }

    private fun onCancelDeclined(dialog: BaseDialog) {
        dialog.dismiss()
    }

    /**
     * When there is no add view, or it is not entity-limited, this succeeds without asking. A
     * price that fails to parse goes to onFail. A null price runs neither callback.
     */
    private fun judgeEntityLimitPrice(onFail: () -> Unit, onSuccess: () -> Unit) {
        if (addProductView == null || addProductView?.isEntityLimitPrice != true) {
            onSuccess.invoke()
            return
        }
        try {
            val money = addProductView?.price?.toDouble()
            if (money != null) {
                // With no upper limit set there is nothing to confirm, so it succeeds without a
                // dialog.
                if (addProductView?.modifyExtendInfo?.upperLimit == null) {
                    onSuccess.invoke()
                } else {
                    //实物限制提价
                    val queryPriceLimitDialogFunction = object : Function1<Boolean?, Unit> {
                        override fun invoke(isTrueOrConfirm: Boolean?) {
                            if (isTrueOrConfirm == true) {
                                onSuccess.invoke()
                            } else {
                                onFail.invoke()
                            }
                        }
                    }
                    queryPriceLimitDialog(queryPriceLimitDialogFunction)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onFail.invoke()
        }
    }



    /**
     * The result is rounded half-up to scale decimals. For example div(10, 3, 2) gives 3.33 and
     * div(5, 2, 0) gives 3.0. A zero v2 makes BigDecimal throw ArithmeticException.
     */
    fun div(v1: Long, v2: Long, scale: Int): Double {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }


    override fun getTrackBundle(): Bundle? {
        val bundle = Bundle()
        // userId is never null here. It falls back to an empty string when there is no customer or
        // no id.
        bundle.putString("userId", if (ObjectUtil.checkNotNull(customerModel)) {
            if (ObjectUtil.checkNotNull(customerModel?.userID)) customerModel?.userID else ""
        } else "")
        return bundle
    }

    override fun getTrackPage(): TrackPage {
        // When no page was set, a fresh TrackPage is returned on each call.
        return trackPage ?: TrackPage()
    }

    override fun getTrackProperties(): JSONObject {
        // The same instance is returned every time, so changes to jsonParams show up in later
        // reads.
        return jsonParams
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result skips all handling and only marks the data as loaded.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RESULT_CODE_MODIFY_TIRE -> {
                    if (data?.extras != null) {
                        val selectTireStr: String? = data.extras!!.getString("selectTire")
                        // The chosen tire size is written into the car info before the tire list
                        // reopens, so the list uses it.
                        detailModel.carInfo?.tireSize = selectTireStr
                        goTireList(this.channelTypeList)
                    }
                }
                3000 -> {
                    val model = data?.extras?.get("selectProduct") as QuotationSearchProductModel
                    searchProduct(addProductView, model)
                }
                3002 -> {
                    val responseListStr = data?.extras?.getString("callBackData")
                    val proArray = JSONObject(responseListStr).optJSONArray("products")
                    // Every returned product is tagged with the current exceptionItemId. The tag
                    // is "" when none was set.
                    for (i in 0 until proArray.length()) {
                        proArray.getJSONObject(i).put("exceptionItemId",exceptionItemId )
                    }
                    val params = JSONObject()
                    params.put("offerSheetProducts", proArray)

                    val dispatch = THServiceManager.get(IQuotationDispatch::class.java)
                    val detailView = this
                    dispatch.addOfferProduct(detailView, detailModel.recordId, dispatch.offerSheetQuotationSourceType, 0, offerSheetId, params.toString(), buildCarBrandModelWithPlate().tid, buildCarBrandModelWithPlate().carId) { notifyRefresh(detailView, dispatch) }

                    // This is set right after dispatching, before the add callback has run.
                    dataLoaded = true
                }
                61350 -> {
                    if (ObjectUtil.checkNotNull(data) && ObjectUtil.checkNotNull(data?.extras)) {
                    }
                    val resultMap = data!!.extras!!.get("ActivityResult") as Map<*, *>
                    val model = JSON.parseObject(resultMap["data"].toString(), QuotationSearchProductModel::class.java)
                    if (ObjectUtil.checkNotNull(model)) {
                        searchProduct(addProductView, model)
                    }
                }
                RESULT_CODE_MODIFY_REMARK -> {
                    val remark = data?.getStringExtra("value")
                    QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, value = remark)
                }
                RESULT_CODE_MODIFY_SERVICE_STAFF -> {
                    val employeeName = data?.getStringExtra("employeeName")
                    // employeeId becomes 0 when the extra is missing and null when there is no
                    // data.
                    val employeeId = data?.getIntExtra("employeeId", 0)
                    QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, employeeName = employeeName, employeeId = employeeId)
                }
                RESULT_CODE_MODIFY_COUPON -> {
                    // With no result data, proofIds is sent as null.
                    val proofIds = if (data != null) data?.getStringArrayListExtra("proofIds") else null
                    val updateCouponsModel = UpdateCouponsModel()
                    updateCouponsModel.offerSheetId = offerSheetId.toString()
                    updateCouponsModel.proofIds = proofIds
                    QuotationHelper.getInstance().updateQuotationCoupons(this, updateCouponsModel)
                }
                else -> {
                }
            }
        } else {
            dataLoaded = true
        }


    }

}
