/*
 * Fetches the wash types the current shop offers, lets the user pick one, then opens
 * RalveViaManagerActivity for the order. queryRalveViaType is the entry point. Its success path
 * hands a list that passes ObjectUtil.checkNotNull to showPicker, whose dialog callback builds the
 * intent. The activity and order id given to the constructor serve both steps.
 */
package com.dortemex.android.business.order.ralvevia.helper

import android.app.Activity
import android.content.Intent
import ralvevia.dialog.RalveViaTypeDialog
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.ralvevia.RalveViaManagerActivity
import com.dortemex.android.business.order.ralvevia.model.RalveViaTypeModel
import com.dortemex.android.business.order.orderservice.IBusinessOrderService
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * 选择洗车机类型帮助与
 */
class RalveViaSelectType {

    val activity: Activity
    val orderId: String

    constructor(activity: Activity, orderId: String) {
        this.activity = activity
        this.orderId = orderId
    }

    private fun showPicker(list: List<RalveViaTypeModel>) {
        val dailog =
            RalveViaTypeDialog(activity, R.style.AlertDialogStyle) { model: RalveViaTypeModel? ->
                model?.let {
                    // The model goes in as the object itself, the shape RalveViaManagerActivity
                    // reads when isFromFlutter is absent; a null pick opens nothing.
                    val intent = Intent(activity, RalveViaManagerActivity::class.java)
                    intent.putExtra("orderId", orderId)
                    intent.putExtra("type", it)
                    activity.startActivity(intent)
                }
            }
        dailog.initValue(list)
        dailog.show()
    }

    /**
     * 查询洗车机类型
     */
    fun queryRalveViaType() {
        val map = HashMap<String, String>(1)
        // shopId is sent only when the order service is registered; without it the query carries
        // no parameters.
        if (THServiceManager.get(IBusinessOrderService::class.java) != null) {
            map["shopId"] = THServiceManager.get(IBusinessOrderService::class.java).shopId
        }
        val builder = THHttpPlatFormRequest.builder(
            activity,
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().resources.getString(R.string.order_get_car_wash_types)
        )
        // Unlike the manager screen's requests, this GET shows no loading indicator, and failures
        // are toasted through the application context.
        builder.params(map).response(object : THHttpPlatFormResponse<List<RalveViaTypeModel>>() {

            override fun failed(code: Int, msg: String?, extra: String?) {
                ToastUtil2.getInstance().showCenterToast(BaseApplication.getInstance(), msg)
            }

            override fun success(list: List<RalveViaTypeModel>?) {
                if (ObjectUtil.checkNotNull(list)) {
                    // Anything checkNotNull rejects gets a centred toast saying no washer is
                    // available instead of the picker.
                    showPicker(list!!)
                } else {
                    ToastUtil2.getInstance()
                        .showCenterToast(BaseApplication.getInstance(), "暂无可用的洗车机")
                }
            }
        }).build().get()
    }
}
