/*
 * Shows the detail of one inquiry. Extras from the launching intent supply the inquiry id, its
 * number and a contact-service flag; the id is then posted to the detail endpoint, and the success
 * callback fills the header, the car block, the parts list and the action buttons. The inherited
 * inquiryUid and model fields link loading to cancelling and to customer service, which gets the
 * freshly stored model. A repeat launch goes through onNewIntent, which reads the extras again and
 * reloads. If that launch brought the task forward, finish later moves the task back to the front.
 */
package com.dortemex.android.business.purchase.inquiry

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.inquiry.adapter.InquiryOrderDetailPartInfoAdapter
import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel
import com.dortemex.android.business.purchase.inquiry.model.InquiryProductModel
import com.dortemex.android.business.purchase.qpl.BaseQPLKefuActivity
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper

/**
 * Registered with ARouter under this path, so callers open the screen by path and pass the extras
 * read in readIntentExtras.
 */
@Route(path = "/inquiry/orderDetail")
class InquiryOrderDetailActivityV4 : BaseQPLKefuActivity(), View.OnClickListener {

    /**
     * Starts as the "inquiryNo" extra and is overwritten by the model's enquiryNo after each
     * non-null load; the copy button does nothing while it is null.
     */
    private var enquiryNo: String? = null
    /**
     * Set from the "contactService" extra, which defaults to false. Each read of the extras resets
     * it, so a later intent without the extra turns it off.
     */
    private var contactServiceRequested = false
    /**
     * Only onNewIntent sets this, and nothing resets it, so once true it stays true for this
     * instance.
     */
    private var moveTaskToFrontOnFinish = false

    /**
     * The id is sent under the key "enquiryId", while the detail request uses "inquiryId". On
     * success the screen closes through finishTransparent; on failure the server message is shown
     * and the screen stays open.
     */
    private fun cancelInquiry() {
        JSONObject().apply {
            put("enquiryId", inquiryUid)
        }.also {
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + resources.getString(R.string.API_QPL_Cancel_Inquiry))
                    .response(object : THHttpPlatFormResponse<String?>() {

                        override fun success(result: String?) {
                            showToast("取消成功")
                            finishTransparent()
                        }

                        override fun failed(code: Int, message: String?, detail: String?) {
                            showToast(message)
                        }
                    }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(it, true))
        }
    }

    /**
     * Shows the loading view and posts the id. Both callbacks dismiss the loading view before
     * doing anything else, so it never stays up after a reply.
     */
    private fun loadInquiryDetail() {
        showLoadingView()
        JSONObject().apply {
            put("inquiryId", inquiryUid)
        }.also {
            THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + resources.getString(R.string.API_QPL_Inquiry_Detail))
                    .response(object : THHttpPlatFormResponse<InquiryDetailModel?>() {

                        override fun success(model: InquiryDetailModel?) {
                            finishLoadView()
                            // Stored before the customer-service call so that open receives this
                            // reply; a null reply also clears the previous model.
                            this@InquiryOrderDetailActivityV4.model = model
                            // Runs on every successful load while the flag is set, including
                            // reloads started by onNewIntent.
                            if (contactServiceRequested) {
                                QplCustomerServiceHelper.getInstance()
                                        .open(this@InquiryOrderDetailActivityV4, 1, false, this@InquiryOrderDetailActivityV4.model)
                            }
                            // With a null model nothing below runs, and the views keep whatever an
                            // earlier load wrote.
                            model?.let {
                                enquiryNo = it.enquiryNo
                                findViewById<TextView>(R.id.tv_inquiry_order_no).text = enquiryNo
                                findViewById<TextView>(R.id.tv_state).text = it.intervalMinute
                                val carNo = it.carNo ?: ""
                                val vinCode = it.vinCode ?: ""
                                // Both rows are hidden only when both values are empty. The
                                // literal text "null" counts as non-empty here but is displayed as
                                // blank: carNo "null" with vinCode "" shows both rows, both empty.
                                if (carNo.isEmpty() && vinCode.isEmpty()) {
                                    findViewById<TextView>(R.id.tv_car_no).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_vin).visibility = View.GONE
                                } else {
                                    findViewById<TextView>(R.id.tv_car_no).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_vin).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_car_no).text = if (TextUtils.equals("null", carNo)) "" else carNo
                                    findViewById<TextView>(R.id.tv_vin).text = if (TextUtils.equals("null", vinCode)) "" else vinCode
                                }
                                ImageLoaderUtils.INSTANCE.displayIcon(findViewById<ImageView>(R.id.iv_car), it.logoUrl)
                                findViewById<TextView>(R.id.tv_car_info).text = it.carType
                                findViewById<TextView>(R.id.tv_user_name).text = it.userName
                                findViewById<TextView>(R.id.tv_inquiry_time).text = it.enquiryTime
                                // This only hides the row; no branch here makes it visible again
                                // on a later load.
                                if (ObjectUtil.checkNull(it.carType)) {
                                    findViewById<LinearLayout>(R.id.ll_car_info).visibility = View.GONE
                                }
                                val list = it.goodsItemList
                                // Every load with a list builds a new layout manager and adapter.
                                // When the list fails the check, the previous adapter and its rows
                                // remain.
                                if (ObjectUtil.checkNotNull(list)) {
                                    findViewById<RecyclerView>(R.id.rvPartsInfo).layoutManager = LinearLayoutManager(this@InquiryOrderDetailActivityV4)
                                    val adapter: BaseQuickAdapter<InquiryProductModel, BaseViewHolder> = InquiryOrderDetailPartInfoAdapter(this@InquiryOrderDetailActivityV4)
                                    findViewById<RecyclerView>(R.id.rvPartsInfo).adapter = adapter
                                    adapter.setNewData(list)
                                }
                                // Status 2 hides all three actions. Any other status shows cancel
                                // and contact; recreate is hidden in both branches.
                                if (it.enquiryStatus == 2) {
                                    findViewById<QMUIRoundButton>(R.id.qrb_recreate).visibility = View.GONE
                                    findViewById<QMUIRoundButton>(R.id.qrb_cancel_inquiry).visibility = View.GONE
                                    findViewById<QMUIRoundButton>(R.id.qrb_contact_customer).visibility = View.GONE
                                } else {
                                    findViewById<QMUIRoundButton>(R.id.qrb_recreate).visibility = View.GONE
                                    findViewById<QMUIRoundButton>(R.id.qrb_cancel_inquiry).visibility = View.VISIBLE
                                    findViewById<QMUIRoundButton>(R.id.qrb_contact_customer).visibility = View.VISIBLE
                                }
                            }
                        }

                        // The model and the views are left as they were; only the server message
                        // is shown.
                        override fun failed(code: Int, message: String?, detail: String?) {
                            finishLoadView()
                            showToast(message)
                        }
                    }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(it, true))
        }
    }

    /**
     * Overwrites all three fields from the intent; absent extras give null strings and false. It
     * then rebuilds the title bar and reloads, so it needs the content view already set.
     */
    private fun readIntentExtras(intent: Intent) {
        inquiryUid = intent.getStringExtra("inquiryId")
        enquiryNo = intent.getStringExtra("inquiryNo")
        contactServiceRequested = intent.getBooleanExtra("contactService", false)
        initTitleBar()
        loadInquiryDetail()
    }

    /**
     * Hands off to the freight-rule helper with a null second argument.
     */
    private fun createDemand() {
        QplFreightRuleHelper.getInstance().goCreateDemand(this, null)
    }

    /**
     * The back tap goes through the companion's onTitleBackClick, so it is also recorded by the
     * click tracker.
     */
    private fun initTitleBar() {
        findViewById<View>(R.id.title_bar).let {
            TitleBarViews(it).also { views ->
                views.titleView.text = "询价单详情"
                views.backContainer.visibility = View.VISIBLE
                views.backContainer.setOnClickListener { view -> onTitleBackClick(this@InquiryOrderDetailActivityV4, view) }
                setTitleBarColor(views.statusBarView, R.color.th_color_white)
            }
        }
    }

    /**
     * All four buttons share this activity as listener and are told apart by id in onClick.
     */
    private fun initView() {
        mEmptyView = findViewById<QMUIEmptyView>(R.id.empty_view)
        findViewById<QMUIRoundButton>(R.id.qrb_contact_customer).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_cancel_inquiry).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_copy).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_recreate).setOnClickListener(this)
    }

    /**
     * After the normal finish, if this activity is not the task root and an earlier relaunch
     * brought the task forward, ActivityManager is asked to move the task to the front with
     * MOVE_TASK_NO_USER_ACTION.
     */
    override fun finish() {
        super.finish()
        if (!isTaskRoot && moveTaskToFrontOnFinish) {
            (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The contact branch calls the inherited contactService with 1; the cancel and recreate
        // branches record a tracking event before acting.
        when (v?.id) {
            R.id.qrb_contact_customer -> contactService(1) // 联系客服
            R.id.qrb_cancel_inquiry -> { // 取消询价
                onClickTrack("handle_enquiry_click", "询价详情 - 取消询价")
                cancelInquiry()
            }
            // Copies the current number and reports the result through the centred toast helper
            // below.
            R.id.qrb_copy -> enquiryNo?.let { UiHelper.copy(this, it, "复制成功") { context, s -> showCenterToast2(context, s) } } // 复制
            R.id.qrb_recreate -> { // 重新询价
                onClickTrack("handle_enquiry_click", "询价详情 - 重新询价")
                createDemand()
            }
        }
        // Reached for every click, including null views and ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qpl_inquiry_order_detail_v4)
        // The layout must be inflated first, because readIntentExtras already looks up views.
        var intent = getIntent()
        readIntentExtras(intent)
        initView()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see this launch.
        setIntent(intent)
        // 带 FLAG_ACTIVITY_BROUGHT_TO_FRONT 回到前台时，finish 后把本任务移回前台
        if (intent?.let { (it.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0 } == true) {
            // Only ever turned on here.
            moveTaskToFrontOnFinish = true
        }
        // Reloads the detail for the new extras; a null intent keeps the current state.
        intent?.let { readIntentExtras(it) }
    }

    override fun getTrackUrl(): String {
        // Fixed path reported to the base class for page tracking.
        return "/qpl/enquiry/detail"
    }

    companion object {

        /**
         * Static helper that closes the screen and then records the click on the given view.
         */
        @JvmStatic
        @SensorsDataInstrumented
        private fun onTitleBackClick(activity: InquiryOrderDetailActivityV4, view: View) {
            activity.finishTransparent()

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Wraps the toast singleton in the two-argument shape that UiHelper.copy expects as its
         * callback.
         */
        @JvmStatic
        private fun showCenterToast2(context: Context?, s: String?) {
            ToastUtil2.getInstance().showCenterToast(context, s)
        }
    }

}
