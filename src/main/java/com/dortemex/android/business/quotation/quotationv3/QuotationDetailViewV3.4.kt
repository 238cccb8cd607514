package com.dortemex.android.business.quotation.quotationv3

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.business.base.toolkit.JumpHelper
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.CustomerConfirmActivity
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCustomerOpinion
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.business.quotation.quotationv3.dialog.QuotationHandleTargetDialog
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView
import kotlin.jvm.JvmField

/**
 * 报价单详情页
 */
@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {

    /**
     * ARouter injects this from the route extras and keeps 0 when the extra is absent. The field
     * must stay a public JvmField for injection to reach it.
     */
    @Autowired
    @JvmField
    var offerSheetId: Int = 0
    private var pageIndex: Int = 0
    private var pageSize: Int = 0
    private var loadingDialog2: CountDownHelper? = null
    private var customerModel: CustomerModel? = null
    private var offerSheetStatus: Int? = 0
    private var totalAmount: Double? = 0.0
    /**
     * Reading detailModel before it is assigned throws UninitializedPropertyAccessException. Most
     * branches of handleOperateBtn read it.
     */
    internal lateinit var detailModel: QuotationDetailModel
    private var handleTargetDialog: QuotationHandleTargetDialog? = null
    /**
     * This must be assigned before the CONFIRM_SIGNATURE branch runs, because that branch reads it
     * for tracking.
     */
    private lateinit var sourcePage: String

    /**
     * This dispatches on the button tag. message is read only by NOT_ENQUIRY, and any unknown or
     * null tag closes the page.
     */
    private fun handleOperateBtn(tag: String?, message: String?) {
        when (tag) {
            "QUICKCHECK" -> {
                val activity = this@QuotationDetailViewV3
                THDialogHelper.showDialog(
                        this@QuotationDetailViewV3,
                        "上检前请确认商品/工时费已全部添加",
                        null,
                        "快捷上检",
                        {
                            dialog ->
                            addPackageAfterConfirm(activity, dialog)
                        },
                        "取消",
                        {
                            dialog ->
                            dismissConfirmDialog(dialog)
                        }
                )
            }
            "CREATE_ORDER" -> {
                QuotationHelper.getInstance().checkOfferToOrder(this@QuotationDetailViewV3, offerSheetId, detailModel.productList)
            }
            "COPY" -> {
                QuotationHelper.getInstance().copyOfferOrder(this@QuotationDetailViewV3, getQuotationInfoModel().offerId)
            }
            "RETURN" -> {
                finishTransparent()
            }
            "CONFIRM_SIGNATURE" -> {
                //当前页签名
                trackClickEvent(
                        "client_confirmation_button_click",
                        sourcePage,
                        offerSheetId.toString()
                )
                val intent = Intent(this@QuotationDetailViewV3, CustomerConfirmActivity::class.java)
                intent.putExtra("offerSheetId", offerSheetId.toString())
                intent.putExtra("offerSheetStatus", offerSheetStatus)
                // The values are sent under the keys productNumber and serviceNumber, taken from
                // pageIndex and pageSize.
                intent.putExtra("productNumber", pageIndex)
                intent.putExtra("serviceNumber", pageSize)
                // A null totalAmount becomes the text "null" here, because Kotlin's toString on a
                // nullable value does not throw.
                intent.putExtra("totalAmount", totalAmount.toString())
                intent.putExtra("userTel", detailModel.carInfo?.userTel)
                intent.putExtra("recId", detailModel.recordId)
                intent.putExtra("qrCodeUrl", detailModel.customerOfferSheetUrl)
                intent.putExtra("quotationCreateTime", detailModel.createdTime)
                // userId is always present on the intent and falls back to an empty string when
                // there is no customer or user ID.
                if (ObjectUtil.checkNotNull(customerModel) && ObjectUtil.checkNotNull(customerModel?.userID)) {
                    intent.putExtra("userId", customerModel?.userID)
                } else {
                    intent.putExtra("userId", "")
                }
                startActivity(intent)

            }
            "RESUBMIT" -> {
                judgePriceAndSubmit()
            }
            "REEDIT" -> {
                QuotationHelper.getInstance().reEditOfferSheet(this@QuotationDetailViewV3, offerSheetId) { }

            }
            "IMPORT_FROM_INQUIRY" -> {
                // The quotation info and car models cross to the next screen as JSON strings.
                var bundle = Bundle()
                bundle.putString("quotationInfo", JSON.toJSONString(getQuotationInfoModel()))
                bundle.putString("carBrandModels", JSON.toJSONString(buildCarBrandModelWithPlate()))
                getBusinessQuotationService()?.goQuotationInquiryListActivity(this@QuotationDetailViewV3, bundle)
            }
            "IMPORT_FROM_PURCHASE" -> {
                var bundle = Bundle()
                bundle.putString("quotationInfo", JSON.toJSONString(getQuotationInfoModel()))
                bundle.putString("carBrandModels", JSON.toJSONString(buildCarBrandModelWithPlate()))
                // A null recordId leaves recId out of the bundle, while a recordId that cannot be
                // parsed as an integer puts recId 0.
                try {
                    if (detailModel.recordId != null) {
                        bundle.putInt("recId", Integer.parseInt(detailModel.recordId))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    bundle.putInt("recId", 0)
                }
                getBusinessQuotationService()?.goQuotationPurchaseListActivity(this@QuotationDetailViewV3, bundle)

            }
            "QPL_PURCHASE" -> {
                QuotationHelper.getInstance().getProductEnquiryInvalid(this@QuotationDetailViewV3, offerSheetId) {
                    // When productList is null, an empty string is passed instead of JSON.
                    var productJson = if (ObjectUtil.checkNotNull(detailModel.productList)) JSON.toJSONString(detailModel.productList) else ""
                    getBusinessQuotationService()?.goQuotationBatchCreatePurchaseView(this@QuotationDetailViewV3, productJson)
                }
            }
            "VIEW_ORDER" -> {
                // With no order IDs, the tap does nothing.
                if (ObjectUtil.checkNull(detailModel.orderIds)) {
                    return
                }
                // A single order opens its detail directly, and any other count shows a picker.
                if (detailModel.orderIds?.size == 1) {
                    var oddNo = detailModel.orderIds?.get(0)?.orderNo
                    JumpHelper.jumpOrderDetail(oddNo)
                } else {
                    // The picker is built once and reused. It starts with no reload flag, and the
                    // flag is set to true after an order is opened from it.
                    if (handleTargetDialog == null) {
                        handleTargetDialog = QuotationHandleTargetDialog(this@QuotationDetailViewV3)
                        handleTargetDialog?.run {
                            setNeedReloadData(false)
                            setIHandleClick(object : QuotationHandleTargetDialog.HandleClickListener {
                                override fun handleClick(oddId: String, oddNo: String) {
                                    JumpHelper.jumpOrderDetail(oddNo)
                                    handleTargetDialog?.setNeedReloadData(true)

                                }

                            })
                        }
                    }
                    handleTargetDialog?.showPopup(1, detailModel.orderIds, "", "")
                }
            }
            "SAVE" -> {
                QuotationHelper.getInstance().saveOfferSheet(this@QuotationDetailViewV3, offerSheetId, offerSheetStatus) { }
            }
            "CANCEL" -> {
                val dialogActivity = this@QuotationDetailViewV3
                THDialogHelper.showDialog(
                        this@QuotationDetailViewV3,
                        "提示",
                        "您还未添加任何商品，返回不会保存此报价单，是否确认取消？",
                        "是",
                        {
                            dialog ->
                            dismissAndFinish(dialogActivity, dialog)
                        },
                        "否",
                        {
                            dialog ->
                            dismissDialog2(dialog)
                        }
                )
            }
            "NOT_ENQUIRY" -> {
                THDialogHelper.showOneButtonDialog(this@QuotationDetailViewV3, "提示", message,
                        "我知道了", false) {
                    d ->
                    run {
                        dismissDialog(d)
                    }
                }
            }
            "SUBMIT" -> {
                checkAndSubmit()
            }
            "DELETE" -> {
                val dialogActivity2 = this@QuotationDetailViewV3
                THDialogHelper.showDialog(
                        this@QuotationDetailViewV3,
                        null,
                        "是否删除报价单？",
                        "删除",
                        {
                            dialog ->
                            confirmDeleteOfferSheet(dialogActivity2, dialog)
                        },
                        "取消",
                        {
                            dialog ->
                            dismissCancelDialog(dialog)
                        }
                )
            }

            else -> {
                finishTransparent()
            }
        }

    }

    private fun confirmDeleteOfferSheet(activity: QuotationDetailViewV3, dialog: BaseDialog) {
        // The dialog is closed before the delete request. The page finishes only on success, and
        // the failure callback leaves it open.
        dialog.dismiss()
        QuotationHelper.getInstance().deleteOfferSheet(activity, activity.offerSheetId, {
            activity.finishTransparent()
        }, { })

    }

    private fun showCustomerOpinion(customerOpinion: QuotationCustomerOpinion?) {
        if (customerOpinion == null) {
            findViewById<View>(R.id.view_opinion).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_opinion).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_opinion_time).text = customerOpinion.operatingTime
            // Empty advice is shown as "无", so the row is never left blank.
            findViewById<TextView>(R.id.tv_customer_opinion).text = if (TextUtils.isEmpty(customerOpinion.operationalAdvice)) "无" else customerOpinion.operationalAdvice
        }
    }

    private fun showCouponInfo(detailModel: QuotationDetailModel) {
        findViewById<TextView>(R.id.tv_coupon_name)?.setEnabled(true)
        // Coupons are requested from the server only when the model has none attached. Otherwise
        // the first attached coupon's name is shown directly.
        if (ObjectUtil.checkNull(detailModel.coupons)) {

            QuotationDetailIntentData(detailModel.productList, detailModel.serviceList, detailModel.userId, detailModel.coupons).let {
                var q = QuotationHelper.getInstance().createCouponlistReq(it);

                QuotationHelper.getInstance().getUserCoupon(this@QuotationDetailViewV3, q, {
                    // The first callback shows "无可用优惠券".
                    findViewById<TextView>(R.id.tv_coupon_name)
                            ?.text = "无可用优惠券"
                }, {

                    // The coupon label is cleared only when proofList is non-null and the first
                    // filtered coupon is non-null. In every other case it reads "无可用优惠券".
                    if (ObjectUtil.checkNotNull(it.getData().getProofList()) && ObjectUtil.checkNotNull(QuotationHelper.getInstance().filterCoupons(it.data.proofList).get(0))) {
                        findViewById<TextView>(R.id.tv_coupon_name)
                                ?.text = ""
                    } else {
                        findViewById<TextView>(R.id.tv_coupon_name)
                                ?.text = "无可用优惠券"
                    }
                })

            }
        } else {
            findViewById<TextView>(R.id.tv_coupon_name)
                    ?.text = if (ObjectUtil.checkNull(detailModel.coupons)) "不使用优惠券" else if (detailModel.coupons?.get(0) != null) detailModel.coupons?.get(0)?.name else null
        }

        if (ObjectUtil.checkNotNull(detailModel.coupons) && ObjectUtil.checkNotNull(detailModel.coupons?.get(0)?.couponMoney)) {
            // couponMoney is stored in hundredths. For example, 1250 is divided to 12.5 before
            // formatting and shown with a leading "-".
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon)
                    ?.text = "-" + FormatUtils.formatPrice(detailModel.coupons?.get(0)?.couponMoney!!.toDouble() / 100)
            //券面额为0且非编辑状态时不展示优惠金额一栏
            if (detailModel.coupons?.get(0)?.couponMoney?.toInt() == 0 && !isEditable()) {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.VISIBLE
            }
        } else {
            // When there is no coupon amount, read-only mode hides the row and editable mode shows
            // a zero discount.
            if (!isEditable()) {
                findViewById<LinearLayout>(R.id.ll_quotation_coupon).visibility = View.GONE
            } else {
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_coupon)
                        ?.text = "-¥0.00"
            }
        }

        findViewById<TextView>(R.id.tv_content)
                ?.text = if (isEditable()) detailModel.remark else detailModel.remark ?: "暂无备注"
        findViewById<TextView>(R.id.tv_guide_man)
                ?.text = if (isEditable() || detailModel.shoppingGuideName != null) detailModel.shoppingGuideName else "无"
    }

    private fun dismissDialog(dialog: BaseDialog) {
        dialog.dismiss()
    }

    private fun dismissCancelDialog(dialog: BaseDialog) {
        dialog.dismiss()
    }

    private fun updateArtificialHelpView(quotationDetailModel: QuotationDetailModel) {
        // The help icon is shown only when deduction details exist.
        if (ObjectUtil.checkNull(quotationDetailModel.deductionDetailList)) {
            findViewById<ImageView>(R.id.iv_quotation_artifical_help).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_quotation_artifical_help).visibility = View.VISIBLE
        }
    }

    /**
     * signUrl takes precedence over signReportUrl. When neither is set, the confirm way is shown
     * instead of the sign row.
     */
    private fun updateCustomerConfirmView(quotationDetailModel: QuotationDetailModel) {
        findViewById<View>(R.id.view_opinion).visibility = View.GONE
        findViewById<View>(R.id.view_opinion_other).visibility = View.VISIBLE
        // The tag text is reset on every call because the skip-sign branch overwrites it. Without
        // this reset, a later call could keep showing the skip-sign label.
        findViewById<TextView>(R.id.tv_customer_confirm_tag).text = "客户确认时间"
        findViewById<TextView>(R.id.tv_customer_confirm_time).text = quotationDetailModel.confirmTime
        if (ObjectUtil.checkNotNull(quotationDetailModel.signUrl)) {
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
            findViewById<TextView>(R.id.tv_customer_sign_pre).setTextColor(ContextCompat.getColor(this@QuotationDetailViewV3, R.color.color_345DDE))
            findViewById<TextView>(R.id.tv_customer_sign_pre).text = "查看"
            // iv_arrow_right is set in both sign branches because the same views are reused across
            // calls.
            findViewById<ImageView>(R.id.iv_arrow_right).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener {
                trackViewClick(it)
            }
            findViewById<TextView>(R.id.tv_customer_sign_pre).setOnClickListener {
                openSignPreview(quotationDetailModel, this@QuotationDetailViewV3, it)
            }
        } else if (ObjectUtil.checkNotNull(quotationDetailModel.signReportUrl)) {
            findViewById<TextView>(R.id.tv_customer_confirm_tag).text = "跳过签字时间"
            // A null skip time is shown as empty text.
            findViewById<TextView>(R.id.tv_customer_confirm_time).text = if (quotationDetailModel.skipSignTime == null) {
                ""
            } else {
                quotationDetailModel.skipSignTime
            }
            findViewById<TextView>(R.id.tv_customer_sign_pre).setTextColor(Color.parseColor("#FF111F36"))
            findViewById<TextView>(R.id.tv_customer_sign_pre).text = "已确认跳过签字"

            // This show event fires every time the skip-sign state is rendered.
            SensorBuryData.trackShowElement("enter_skip_sign", "/quotedPirce/skipSign", "报备单跳过签字", "")
            findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener {
                openSignReport(quotationDetailModel, this@QuotationDetailViewV3, it)
            }
            findViewById<TextView>(R.id.tv_customer_sign_pre).setOnClickListener {
                openSignReportAlt(quotationDetailModel, this@QuotationDetailViewV3, it)
            }
            findViewById<ImageView>(R.id.iv_arrow_right).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_sign).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_customer_confirm_type).text = quotationDetailModel.confirmWay
        }
    }

    companion object
}
