/*
 * Hosts the screen, reached through its ARouter path, that starts or stops the washer for one
 * order. onCreate reads the order id and the chosen type from the intent, sets up the title bar,
 * then asks the gateway for the current status. That reply sets the button's visibility and text,
 * the tips line and ralveViaStatus. A tap reads ralveViaStatus to pick a start or stop request,
 * and either request closes the screen once it succeeds.
 */
package com.dortemex.android.business.order.ralvevia

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.ralvevia.model.RalveViaTypeModel
import com.dortemex.android.business.order.orderservice.IBusinessOrderService
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import org.json.JSONObject

@Route(path = "/order/ralveViaManager")
class RalveViaManagerActivity : TuhuShopBaseActivity() {

    /**
     * Only its pid is used, and only by startRalveVia; it stays null when the intent carries no
     * usable type.
     */
    private var ralveViaType: RalveViaTypeModel? = null

    /**
     * 洗车机状态
     */
    private var ralveViaStatus: Int = 0

    /**
     * Both are read once in onCreate; orderId goes out with every request this screen makes.
     */
    private var orderId: String? = ""
    private var fromFlutter: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_washer_manager)
        orderId = intent?.extras?.getString("orderId")
        // getBoolean falls back to false when the extra is absent, so only an explicit true
        // selects the JSON branch below.
        fromFlutter = intent?.extras?.getBoolean("isFromFlutter", false)
        // Flutter callers pass the type as a JSON string; other callers pass the model object
        // itself. Any other shape leaves ralveViaType null.
        ralveViaType = if (fromFlutter == true) {
            val intentType = intent?.getStringExtra("type")
            // An absent string skips parsing and leaves the type null.
            intentType?.let { JSON.parseObject(it, RalveViaTypeModel::class.java) }
        } else {
            val data = intent?.extras?.get("type")
            if (data is RalveViaTypeModel) {
                data
            } else {
                null
            }
        }
        val titleBar = TitleBarViews(findViewById(R.id.view_title_bar_ref))
        titleBar.titleView.text = "启动洗车机"
        titleBar.backContainer.visibility = View.VISIBLE
        titleBar.backContainer.setOnClickListener { finishTransparent() }
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white)
        // The reply arrives asynchronously, and until it succeeds ralveViaStatus is still 0, so an
        // early tap takes the start branch.
        queryRalveViaStatus()
        findViewById<THButton>(R.id.btn_acwm_car_wash)
            .setOnClickListener {
                // Only 0 and 4 start and only 1 stops; any other status makes the tap do nothing.
                // Each branch also records a click event with SensorBuryData.
                when (ralveViaStatus) {
                    0, 4 -> {
                        startRalveVia()
                        SensorBuryData.trackClickElement("start_ralvevia_click", "/ralvevia/manage", "洗车机启动", "")
                    }
                    1 -> {
                        stopRalveVia()
                        SensorBuryData.trackClickElement("stop_ralvevia_click", "/ralvevia/manage", "洗车机停止", "")
                    }
                }
            }


    }

    /**
     * 查询洗车机状态
     */
    private fun queryRalveViaStatus() {
        val map = HashMap<String, String>()
        map["orderId"] = orderId.toString()
        val builder = THHttpPlatFormRequest.builder(
            this,
            getApi(AppConfig.getShopGateWayHost(), R.string.order_get_order_car_washer_status)
        )
        // Posts the order id behind a loading indicator; on failure it toasts the server message,
        // or empty text when there is none, and leaves the screen unchanged.
        builder.loading(true).params(map).response(object : THHttpPlatFormResponse<String>() {

            override fun failed(code: Int, msg: String?, extra: String?) {
                showToast(msg ?: "")
            }

            override fun success(response: String?) {
                response?.let {

                    val jsonObject = JSONObject(response)
                    // A missing flag reads as false, and the button is then made INVISIBLE, which
                    // keeps its space in the layout, rather than GONE.
                    val isShowButton = jsonObject.optBoolean("isShowButton")
                    if (isShowButton) {
                        findViewById<THButton>(R.id.btn_acwm_car_wash).visibility = View.VISIBLE
                        findViewById<THButton>(R.id.btn_acwm_car_wash).text =
                            jsonObject.optString("buttonText")
                    } else {
                        findViewById<THButton>(R.id.btn_acwm_car_wash).visibility = View.INVISIBLE
                    }

                    val tips = jsonObject.optString("tips")
                    // Hides the tips view when the text is empty or the literal string "null", so
                    // a JSON null never shows as text.
                    if (!TextUtils.isEmpty(tips) && !TextUtils.equals(tips, "null")) {
                        findViewById<TextView>(R.id.tvRalveViaTips).text = tips
                        findViewById<TextView>(R.id.tvRalveViaTips).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvRalveViaTips).visibility = View.GONE
                    }
                    // A missing field reads as 0, which the click handler treats as startable.
                    ralveViaStatus = jsonObject.optInt("ralveViaStatus")
                }
            }
        }).build().postBody()
    }

    /**
     * 启动洗车机
     */
    private fun startRalveVia() {
        val map = HashMap<String, String>()
        map["orderId"] = orderId.toString()
        map["pid"] = ralveViaType?.pid.toString()
        // shopId is added only when the order service is registered; otherwise the request goes
        // out without it.
        if (THServiceManager.get(IBusinessOrderService::class.java) != null) {
            map["shopId"] = THServiceManager.get(IBusinessOrderService::class.java).shopId
        }
        val builder = THHttpPlatFormRequest.builder(
            this,
            getApi(AppConfig.getShopGateWayHost(), R.string.order_start_car_washer)
        )
        builder.loading(true).params(map).response(object : THHttpPlatFormResponse<String>() {

            override fun failed(code: Int, msg: String?, extra: String?) {
                showToast(msg)
            }

            // The response body is not read: any success toasts and closes the screen without
            // querying the status again.
            override fun success(response: String?) {
                showToast("洗车机启动成功")
                finishTransparent()
            }
        }).build().postBody()
    }

    /**
     * 停止洗车机
     */
    private fun stopRalveVia() {
        val map = HashMap<String, String>()
        map["orderId"] = orderId.toString()
        val builder = THHttpPlatFormRequest.builder(
            this,
            getApi(AppConfig.getShopGateWayHost(), R.string.order_stop_car_washer)
        )
        builder.loading(true).params(map).response(object : THHttpPlatFormResponse<String>() {

            override fun failed(code: Int, msg: String?, extra: String?) {
                showToast(msg)
            }

            // As with start, the body is ignored and the screen closes on success.
            override fun success(response: String?) {
                showToast("洗车机已停止")
                finishTransparent()
            }
        }).build().postBody()
    }
}
