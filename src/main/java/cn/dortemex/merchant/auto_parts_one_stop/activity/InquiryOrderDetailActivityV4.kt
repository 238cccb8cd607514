/*
 * Shows one inquiry's details and the actions allowed on it. parseIntent reads the ids from the
 * launching Intent and calls requestDetail, which posts inquiryId and parses the reply into model.
 * From model it fills the text and image views and the parts list, and uses enquiryStatus to
 * choose which action buttons appear. onClick sends each button to contacting customer service,
 * cancelling (which closes the screen), copying inquiryNo, or re-creating the inquiry from model.
 * onNewIntent parses the new Intent and reloads the data, and it records a reorder-to-front launch
 * that finish later reads.
 */
package cn.dortemex.merchant.auto_parts_one_stop.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.adapter.InquiryOrderDetailPartInfoAdapter
import cn.dortemex.merchant.auto_parts_one_stop.util.QplCustomerServiceHelper
import cn.dortemex.merchant.qipeilongv3.BaseQPLKefuActivity
import cn.dortemex.merchant.qipeilongv3.model.InquiryDetailModel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.net.NetResponse
import com.dortemex.android.midlib.lanhu.util.ActivityUtils
import com.dortemex.android.thbase.lanhu.DebugConfig
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils

/**
 * 询价单详情V4页面
 */
class InquiryOrderDetailActivityV4 : BaseQPLKefuActivity(), View.OnClickListener {

    /**
     * Starts as the "inquiryNo" extra. Each successful load replaces it with model.enquiryNo. The
     * copy button reads it and does nothing while it is null.
     */
    private var inquiryNo: String? = null
    /**
     * When true, every successful detail load opens customer service with the parsed model. A
     * reload through onNewIntent with this extra set opens it again.
     */
    private var contactService = false
    /**
     * Only onNewIntent sets this and nothing resets it. finish reads it to decide whether to bring
     * this task forward.
     */
    private var bringToFront = false

    /**
     * parseIntent runs before bindButtons, so the detail request and loading view start before
     * mEmptyView and the click listeners are assigned.
     */
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_qpl_inquiry_order_detail_v4)
        val intent = intent
        parseIntent(intent)
        bindButtons()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored Intent so later calls to getIntent return the newest one rather than
        // the one that created the activity.
        setIntent(intent)
        if (intent != null) {
            // Masks the flags and checks for a nonzero result, so this is true exactly when the
            // reorder-to-front bit is set, whatever other flags are present.
            if (intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT > 0) {
                bringToFront = true
            }
        }
        intent?.let {
            parseIntent(it)
        }
    }

    /**
     * Missing extras become null ids and a false contactService. Each call also rebuilds the title
     * bar and sends a new detail request.
     */
    private fun parseIntent(intent: Intent) {
        inquiryUid = intent.getStringExtra("inquiryId")
        inquiryNo = intent.getStringExtra("inquiryNo")
        contactService = intent.getBooleanExtra("contactService", false)
        setupTitleBar()
        requestDetail()
    }

    private fun setupTitleBar() {
        val title_bar = findViewById<View>(com.dortemex.android.business.live.R.id.title_bar)
        val titleBarHolder = TitleBarHolder(title_bar)
        titleBarHolder.title.text = "询价单详情"
        titleBarHolder.ll_back.visibility = View.VISIBLE
        // Back goes through finishTransparent rather than finish, so it uses the same exit path as
        // a successful cancel.
        titleBarHolder.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white)
    }

    private fun bindButtons() {
        mEmptyView = findViewById<QMUIEmptyView>(com.qmuiteam.qmui.R.id.qmui_empty_view)
        findViewById<QMUIRoundButton>(R.id.qrb_contact_customer).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_cancel_inquiry).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_copy).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_recreate).setOnClickListener(this)
    }

    private fun requestDetail() {
        showLoadingView()
        val obj = JSONObject()
        obj["inquiryId"] = inquiryUid
        doPostJsonRequest(DebugConfig.getShopGateWayHost() + resources.getString(R.string.API_QPL_Inquiry_Detail), "postData", obj as JSON, false, false, object : DownloadCallback {
            override fun success(respInfo: NetResponse?) {
                finishLoadView()
                // If parsing yields null, the apply block below is skipped and the views keep
                // their earlier content. The contactService branch still passes that null model.
                model = JSONObject.parseObject(respInfo?.stringValue, InquiryDetailModel::class.java)
                if (contactService) {
                    QplCustomerServiceHelper.instance.open(this@InquiryOrderDetailActivityV4, 1, false, model)
                }
                model?.apply {
                    inquiryNo = this.enquiryNo
                    findViewById<TextView>(R.id.tv_inquiry_order_no).text = inquiryNo
                    findViewById<TextView>(R.id.tv_state).text = this.intervalMinute
                    // Null fields become empty strings. Both rows are hidden only when both values
                    // are empty; if either has a value, both are shown, and a literal "null"
                    // string is shown as blank. For example, carNo "null" with vin "" shows both
                    // rows with empty text.
                    var carNo = this.carNo ?: ""
                    var vin = this.vinCode ?: ""
                    if (carNo.isEmpty() && vin.isEmpty()) {
                        findViewById<TextView>(R.id.tv_car_no).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_vin).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_car_no).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_vin).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_car_no).text = if (TextUtils.equals("null", carNo)) "" else carNo
                        findViewById<TextView>(R.id.tv_vin).text = if (TextUtils.equals("null", vin)) "" else vin
                    }

                    ImageLoaderUtils.INSTANCE.displayIcon(findViewById<ImageView>(R.id.iv_car), this.logoUrl)
                    findViewById<TextView>(R.id.tv_car_info).text = this.carType
                    findViewById<TextView>(R.id.tv_user_name).text = this.userName
                    findViewById<TextView>(R.id.tv_inquiry_time).text = this.enquiryTime
                    // This only ever hides the car-info block. A later reload that has carType
                    // does not make it visible again.
                    if (ObjectUtil.checkNull(this.carType)) {
                        findViewById<LinearLayout>(R.id.ll_car_info).visibility = View.GONE
                    }
                    val goodsItemList = this.goodsItemList
                    // The list is bound only when ObjectUtil.checkNotNull accepts it. Otherwise
                    // the RecyclerView keeps whatever adapter and rows it had before.
                    if (ObjectUtil.checkNotNull(goodsItemList)) {
                        findViewById<RecyclerView>(R.id.rvPartsInfo).layoutManager = LinearLayoutManager(this@InquiryOrderDetailActivityV4)
                        val adapter = InquiryOrderDetailPartInfoAdapter(this@InquiryOrderDetailActivityV4)
                        findViewById<RecyclerView>(R.id.rvPartsInfo).adapter = adapter
                        adapter.setNewData(goodsItemList)
                    }

                    // Status 2 leaves only the re-create button. Every other status shows cancel
                    // and contact and hides re-create.
                    when (this.enquiryStatus) {
                        2 -> {
                            //状态为2时只显示重新询价按钮
                            findViewById<QMUIRoundButton>(R.id.qrb_recreate).visibility = View.VISIBLE
                            findViewById<QMUIRoundButton>(R.id.qrb_cancel_inquiry).visibility = View.GONE
                            findViewById<QMUIRoundButton>(R.id.qrb_contact_customer).visibility = View.GONE
                        }
                        else -> {
                            findViewById<QMUIRoundButton>(R.id.qrb_recreate).visibility = View.GONE
                            findViewById<QMUIRoundButton>(R.id.qrb_cancel_inquiry).visibility = View.VISIBLE
                            findViewById<QMUIRoundButton>(R.id.qrb_contact_customer).visibility = View.VISIBLE
                        }
                    }
                }
            }

            // The loading view is cleared on failure as well as on success, and the server message
            // is shown as a toast.
            override fun failed(code: Int, msg: String?) {
                finishLoadView()
                showToast(msg)
            }

        })

    }

    /**
     * Posts the id under "enquiryId", not the "inquiryId" key the detail request uses. On success
     * it shows a toast and closes the screen; on failure it only shows the message.
     */
    private fun cancelInquiry() {
        val obj = JSONObject()
        obj["enquiryId"] = inquiryUid
        doPostJsonRequest(DebugConfig.getShopGateWayHost() + resources.getString(R.string.API_QPL_Cancel_Inquiry), "postData", obj as JSON, true, false, object : DownloadCallback {
            override fun success(respInfo: NetResponse) {
                showToast("取消成功")
                finishTransparent()
            }

            override fun failed(code: Int, msg: String) {
                showToast(msg)
            }

        })
    }

    /**
     * Hands the create screen whatever model holds when the button is clicked, so the new inquiry
     * starts from the last loaded details.
     */
    private fun reCreateInquiry() {
        val intent = Intent(this, InquiryOrderCreateActivityV4::class.java)
        intent.putExtra("detailModel", model)
        startActivity(intent)
        openTransparent()
    }

    /**
     * A null view gives a null id, so none of the branches match and the click is ignored.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.qrb_contact_customer -> {
                contactService(1)
            }

            id == R.id.qrb_cancel_inquiry -> {
                onClickTrack("handle_enquiry_click", "询价详情 - 取消询价")
                cancelInquiry()
            }
            id == R.id.qrb_copy -> {
                // Copies only after an inquiry number is known, either from the Intent or from a
                // loaded detail.
                inquiryNo?.apply {
                    ActivityUtils.copy(this@InquiryOrderDetailActivityV4, this, "复制成功")
                }
            }
            id == R.id.qrb_recreate -> {
                onClickTrack("handle_enquiry_click", "询价详情 - 重新询价")
                reCreateInquiry()
            }
        }

    }

    /**
     * After the normal finish, and only on API 19 or later, an activity that is not its task's
     * root and was reordered by a later Intent moves its own task to the front.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= 19) { // Android 4.4.X
            if (!isTaskRoot && bringToFront) {
                // 非任务根且曾被重新排到前台时，把所在任务移到前台
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
            }
        }
    }

    /**
     * Fixed path used for tracking this screen.
     */
    override fun getTrackUrl(): String {
        return "/qpl/enquiry/detail"
    }
}
