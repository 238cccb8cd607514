/*
 * Runs the three ways of creating a quotation: importing an inquiry result, importing a purchase
 * order, or manual entry. Each entry point logs a click and then calls checkUserAndSetType, which
 * stores the chosen type. With no userId, it opens SearchPhoneActivity with code 3001 and stops.
 * The activity later fills in the user and calls autoDoAction, which runs the stored type's entry
 * point again. Only the manual path creates an offer sheet here, then opens its detail screen and
 * closes this one.
 */
package cn.dortemex.merchant.quotationv2.viewmodel

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import cn.dortemex.merchant.quotationv2.AddSourceType
import cn.dortemex.merchant.quotationv2.QuotationManager
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.purchase.inquiry.QuotationInquiryListActivity
import com.dortemex.android.business.purchase.purchase.QuotationPurchaseListActivity
import com.dortemex.android.business.purchase.qpl.model.QplQuotationInfoModel
import com.dortemex.android.business.quotation.quotationv2.QuotationDetailView
import com.dortemex.android.business.quotation.quotationv2.SearchPhoneActivity
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInfoModel
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.track.TrackUtil
import com.dortemex.android.business.base.model.CarBrandModel

class SelectCreateQuotationTypeViewModel(application: Application) :
    BaseViewModel<QuotationRepository>(application) {
    /**
     * 报价类型 1.询价单结果 2.采购单 3.手工
     */
    var type = 0
    /**
     * Filled from the activity's intent extras and updated after user search. It is passed on to
     * the next screens.
     */
    val quotationInfo = QuotationInfoModel()
    var carBrandModel = CarBrandModel()
    private val requestQueryUserCode = 3001
    /**
     * Read-only view of 3001, so the activity can match the result against the code passed to
     * startActivityForResult.
     */
    val requestQueryUser get() = requestQueryUserCode

    /**
     * 从询价单结果导入
     */
    fun createQuotationFromInquiryResult() {
        trackCreateQuotationClick()
        // Serializing to JSON and parsing it back copies the fields whose names match into a
        // QplQuotationInfoModel.
        if (checkUserAndSetType(1)) {
            QuotationInquiryListActivity.startActivity(
                getCurrentActivity(),
                JSON.parseObject(JSON.toJSONString(quotationInfo), QplQuotationInfoModel::class.java),
                carBrandModel
            )
        }
    }

    /**
     * 从采购单导入
     */
    fun createQuotationFromPurchaseResult() {
        trackCreateQuotationClick()
        if (checkUserAndSetType(2)) {
            QuotationPurchaseListActivity.startActivity(
                getCurrentActivity(),
                JSON.parseObject(JSON.toJSONString(quotationInfo), QplQuotationInfoModel::class.java),
                carBrandModel, "", false, 0
            )
        }
    }

    /**
     * 手工录入
     */
    fun createQuotationFromManualAdd() {
        trackCreateQuotationClick()
        if (checkUserAndSetType(3)) {
            // Type 0 is passed as the third argument. The callback receives the new sheet's id.
            QuotationManager.instance.createOfferSheet(
                getCurrentActivity(),
                AddSourceType.MANUAL_ENTRY.type, 0, quotationInfo
            ) { offerSheetId ->
                val bundle = Bundle()
                bundle.putInt("offerSheetId", offerSheetId)
                startActivity(QuotationDetailView::class.java, bundle)
                // Closes the selection screen once the detail screen has started, so Back does not
                // return to it.
                finish()
            }
        }
    }

    private fun trackCreateQuotationClick() {
        // A null recId gives "首页", anything else gives "到店".
        val placeName =
            if (ObjectUtil.checkNull(quotationInfo.recId)) "首页" else "到店"
        // type is read before checkUserAndSetType assigns it. On a first tap it still holds the
        // earlier value, for example 0, which gives an empty label. A repeat through autoDoAction
        // sees the chosen type.
        val subPlaceName = when (type) {
            1 -> "从询价单结果导入"
            2 -> "从采购单导入"
            3 -> "手工录入"
            else -> ""
        }
        TrackUtil.trackClickElement(
            "create_quote",
            "/quotedPrice/create",
            "$placeName - $subPlaceName",
            "clickElement"
        )
    }

    /**
     * type is stored even when this returns false, so autoDoAction can resume that choice. Both
     * null and "" count as a missing user.
     */
    private fun checkUserAndSetType(quotationType: Int): Boolean {
        type = quotationType
        if (TextUtils.isEmpty(quotationInfo.userId)) {
            startActivityForResult(
                SearchPhoneActivity::class.java,
                requestQueryUserCode
            )
            return false
        }
        return true
    }

    fun autoDoAction() {
        // Any other type, including the initial 0, does nothing.
        when (type) {
            1 -> {
                createQuotationFromInquiryResult()
            }
            2 -> {
                createQuotationFromPurchaseResult()
            }
            3 -> {
                createQuotationFromManualAdd()
            }
        }
    }
}
