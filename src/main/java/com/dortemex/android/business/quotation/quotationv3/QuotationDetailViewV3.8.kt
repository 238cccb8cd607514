package com.dortemex.android.business.quotation.quotationv3

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.base.toolkit.JumpHelper
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.QuotationForceSubmitRemarkActivity
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.QuotationCheckItemModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductCardModel
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationExceptionsAdapterNew
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationOrdersAdapter
import com.dortemex.android.business.quotation.quotationv3.model.OperatorInfo
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationOrderModel
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.CircleImageView
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView
import kotlin.jvm.JvmField

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {

    @JvmField
    @Autowired
    var offerSheetId = 0

    private val orderAdapter = QuotationOrdersAdapter()
    private val exceptionsAdapter = QuotationExceptionsAdapterNew()

    private var totalAmount: Double? = 0.0

    private var bottomSheet2: QMUIBottomSheet? = null
    private var loadingDialog2: CountDownHelper? = null

    private var dataLoaded = false
    private var isFirstLoad = true
    private var offerSheetStatus: Int? = 0

    /**
     * This must be assigned before the exception list, operator info or submit sheet use it.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var detailModel: QuotationDetailModel

    companion object

    private fun updateExceptionView(exceptions: List<QuotationProductCardModel>?) {
        // A null list leaves the exception section as it was. An empty list hides it.
        if (exceptions == null) return
        if (exceptions.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_exception).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_exception).visibility = View.VISIBLE
        }
        // The layout manager and nested-scroll flag are set up once. The adapter is reassigned on
        // every call.
        if (findViewById<RecyclerView>(R.id.rv_exception).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_exception).layoutManager = ScrolllessLinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_exception).isNestedScrollingEnabled = false
        }
        findViewById<RecyclerView>(R.id.rv_exception).adapter = exceptionsAdapter
        exceptionsAdapter.readOnly = detailModel.readOnly
        exceptionsAdapter.offerSheetStatus = offerSheetStatus
        exceptionsAdapter.secondCheckErrorItemList = detailModel.secondCheckErrorItem
        // Urgency is shown exactly when the model has a second-check error list.
        if (ObjectUtil.checkNotNull(detailModel.secondCheckErrorItem)) {
            exceptionsAdapter.showUrgency = true
        } else {
            exceptionsAdapter.showUrgency = false
        }
        exceptionsAdapter.vehicleId = detailModel.carInfo?.vehicleId ?: ""
        // This is copied only when the model has an id. Otherwise the adapter keeps whatever id it
        // had before.
        detailModel.offerSheetId?.let {
            exceptionsAdapter.offerSheetId = it.toInt()
        }
        // The adapter calls this to clear dataLoaded, which marks the detail as needing a reload.
        exceptionsAdapter.setNeedRefresh { dataLoaded = false }
        exceptionsAdapter.setNewData(exceptions)
    }

    private fun initSubmitPop(checkItemModel: QuotationCheckItemModel) {

        // A tracking failure is swallowed so the dialog still opens. The error is reported only if
        // a usability service is registered.
        try {
            SensorBuryData.trackShowElement(
                    "force_commit_quotation_dialog_show",
                    "/quotation/detail", "报价单—是否强制提交报价单—展示", ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java)
                        .trackCodeError(e, "")
            }
        }

        // A new sheet is built only when none exists or the last one is hidden. If a sheet is
        // already showing, the same instance is shown again and no second countdown starts.
        if (bottomSheet2 == null || !bottomSheet2!!.isShowing) {
            bottomSheet2 = QMUIBottomSheet(this)
            val rootView = layoutInflater.inflate(R.layout.layout_quotation_v3_dialog_tip, null)
            val ivCancel = rootView.findViewById<ImageView>(R.id.quotation_dialog_tip_iv_cancel)
            val tvTitle = rootView.findViewById<TextView>(R.id.quotation_dialog_tip_tv_title)
            val tvMsg = rootView.findViewById<TextView>(R.id.tvMessage)
            val layout3 = rootView.findViewById<LinearLayout>(R.id.layout_three)
            val layout2 = rootView.findViewById<LinearLayout>(R.id.layout_two)

            val tvCancel = rootView.findViewById<TextView>(R.id.tvAddComment)
            val tvOK = rootView.findViewById<TextView>(R.id.tvConfirmSubmit)
            val tvHackRemaker = rootView.findViewById<TextView>(R.id.tvCancelSubmit)

            tvTitle.visibility = View.VISIBLE
            tvTitle.text = "确认是否提交报价单"
            if (ObjectUtil.checkNotNull(checkItemModel.checkTips)) {
                tvMsg.text = FormatUtils.fromHtml(checkItemModel.checkTips)
            }

            layout3.visibility = View.VISIBLE
            layout2.visibility = View.GONE

            tvCancel.apply {
                isEnabled = true
                setTextColor(Color.parseColor("#345DDE"))
                text = "去快捷上检"
            }
            tvOK.apply {
                isEnabled = false
                setTextColor(Color.parseColor("#C5CAD3"))
                text = "继续提交(3s)"
            }
            tvHackRemaker.apply {
                isEnabled = false
                setTextColor(Color.parseColor("#C5CAD3"))
                text = "备注并提交(3s)"
            }

            // The countdown runs on 1000 ms ticks. The labels go from 3s to 2s to 1s, and on the
            // third tick both submit buttons are enabled. "Go to quick check" stays tappable the
            // whole time.
            var countNum = 3
            loadingDialog2 = CountDownHelper(this, 1000)
            loadingDialog2?.addTimeListener {
                countNum--
                if (countNum == 0) {
                    tvOK.apply {
                        isEnabled = true
                        setTextColor(Color.parseColor("#345DDE"))
                        text = "继续提交"
                    }
                    tvHackRemaker.apply {
                        isEnabled = true
                        setTextColor(Color.parseColor("#345DDE"))
                        text = "备注并提交"
                    }
                    // Stopping here keeps later ticks from pushing countNum below zero and
                    // disabling the buttons again.
                    loadingDialog2?.stopAll()
                } else {
                    tvOK.apply {
                        isEnabled = false
                        text = "继续提交("+countNum+"s)"
                    }
                    tvHackRemaker.apply {
                        isEnabled = false
                        text = "备注并提交("+countNum+"s)"
                    }
                }
            }
            // Tapping the title closes the sheet without submitting.
            tvTitle.setOnClickListener {
                bottomSheet2?.dismiss()
            }
            // The sheet is dismissed before the price check and submit run.
            tvOK.setOnClickListener {
                bottomSheet2?.dismiss()
                try {
                    SensorBuryData.trackClickElement(
                            "force_commit_quotation_click",
                            "/quotation/detail","报价单—是否强制提交报价单—强制提交—点击","clickElement"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                .trackCodeError(e, "")
                    }
                }
                judgePriceAndSubmit()
            }

            tvHackRemaker.setOnClickListener {
                bottomSheet2?.dismiss()
                try {
                    SensorBuryData.trackClickElement(
                            "add_comment_click",
                            "/quotation/detail","报价单—是否强制提交报价单—强制提交—添加备注—点击","clickElement"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                .trackCodeError(e, "")
                    }
                }
                //填写备注
                val intent = Intent(context, QuotationForceSubmitRemarkActivity::class.java)
                // The remark screen receives the route's offerSheetId, not
                // detailModel.offerSheetId.
                intent.putExtra("offerSheetId", offerSheetId)
                startActivity(intent)

            }

            ivCancel.setOnClickListener {
                bottomSheet2?.dismiss()
            }

            tvCancel.setOnClickListener {
                bottomSheet2?.dismiss()
                try {
                    SensorBuryData.trackClickElement(
                            "back_onlinecheck_click",
                            "/quotation/detail","报价单—是否强制提交报价单—返回上检—点击","clickElement"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                .trackCodeError(e, "")
                    }
                }
                // This goes back to quick check for this sheet. It reads detailModel, so the model
                // must already be loaded when the button is tapped.
                QuotationHelper.getInstance().quotationAddPackage(this, offerSheetId, detailModel.recordId) { }
            }
            bottomSheet2?.setContentView(rootView)
        }
        bottomSheet2?.show()
    }

    private fun showOperatorInfo(operatorInfo: OperatorInfo?) {
        //员工头像
        ImageLoaderUtils.displayIcon(findViewById<CircleImageView>(R.id.iv_worker), operatorInfo?.avatar)
        findViewById<TextView>(R.id.tv_worker_name).text = operatorInfo?.name
        findViewById<TextView>(R.id.tv_worker_phone).text = operatorInfo?.phone
        //valid_date 报价有效期
        if (ObjectUtil.checkNotNull(detailModel.validDate)) {
            // The deadline is set only when validDate is present. Otherwise the view keeps its
            // earlier text.
            findViewById<TextView>(R.id.tv_quotation_deadline).text = StringBuffer().append("报价有效期 ").append(detailModel.validDate)
        }
    }

    private fun updateOrderList(orders: ArrayList<QuotationOrderModel?>?) {
        // The visibility is set before the early return, so an empty result still hides the list.
        findViewById<RecyclerView>(R.id.rv_quotation_orders).visibility = if (ObjectUtil.checkNull(orders)) View.GONE else View.VISIBLE
        if (ObjectUtil.checkNull(orders)) return
        if (findViewById<RecyclerView>(R.id.rv_quotation_orders).adapter == null) {
            findViewById<RecyclerView>(R.id.rv_quotation_orders).layoutManager = ScrolllessLinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_quotation_orders).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rv_quotation_orders).adapter = orderAdapter
            orderAdapter.setOnItemClickListener { _, _, position ->
                if (position in 0 until (orders?.size ?: 0)) {
                    JumpHelper.jumpOrderDetail(orders?.get(position)?.orderNo)
                }
            }
        }
        orderAdapter.setNewData(orders)
    }

    private fun updateArrowIcon(view: TextView) {
        // The arrow is shown and the view is clickable only while isEditable() is true.
        if (isEditable()) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.business_base_arraw_right), null)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        view.isEnabled = isEditable()
    }

    private fun refreshArrowIcon(view: TextView) {
        if (isEditable()) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.business_base_arraw_right), null)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        view.isEnabled = isEditable()
    }

    /**
     * 价格信息
     */
    private fun showPriceInfo(detailModel: QuotationDetailModel) {
        // The total is kept in a field so it can be used after this method returns.
        totalAmount = detailModel.totalAmount
        findViewById<TuhuRegularTextView>(R.id.tv_quotation_product_price).text = FormatUtils.formatPrice(detailModel.productAmount)
        findViewById<TuhuRegularTextView>(R.id.tv_quotation_service_price).text = FormatUtils.formatPrice(detailModel.serviceAmount)
        //总价，做大小显示
        if (detailModel.totalAmount.toString().contains(".")) {
            val s = detailModel.totalAmount.toString()
            val ss = s.split("\\.".toRegex()).toTypedArray()
            // The decimal view is made visible only here. If the split does not give exactly two
            // parts, both views keep their previous content.
            if (ss.size == 2) {
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price).text = ss[0]
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price_decimal).text = StringBuffer().append(".").append(ss[1])
                findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price_decimal).visibility = View.VISIBLE
            }
        } else {
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price).text = detailModel.totalAmount.toString()
            findViewById<TuhuRegularTextView>(R.id.tv_quotation_total_price_decimal).visibility = View.GONE
        }
    }

}
