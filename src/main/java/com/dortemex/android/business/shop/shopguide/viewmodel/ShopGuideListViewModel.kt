/*
 * Supplies a shop-guide task list screen with the tasks for a status, display helpers and a
 * one-time tip flag. The shop id is read once from the shop service at construction. It keys a
 * stored boolean that `isShowTipDialog` reads and `neverNotShowTip` clears. `getTask` asks a
 * function switch which repository call to use, and text and colour helpers map status strings to
 * display values.
 */
package com.dortemex.android.business.shop.shopguide.viewmodel

import android.app.Application
import android.graphics.Color
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.shop.shopguide.model.ShopGuideTaskBean
import com.dortemex.android.business.shop.shopguide.repository.ShopGuideRepository
import com.dortemex.android.business.shop.shopservice.IBusinessShopService
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.service.THServiceManager

class ShopGuideListViewModel(application: Application) : BaseViewModel<ShopGuideRepository>(application) {

    /**
     * Null when the shop service or its shopId is unavailable.
     */
    private val shopId:String?
    init {
        shopId = THServiceManager.get(IBusinessShopService::class.java)?.shopId
        repository = ShopGuideRepository(application)
    }

    /**
     * Shows the tip only when the stored flag is true and AppConfig.enableD is set. The flag
     * defaults to true, so the tip shows until `neverNotShowTip` stores false. A null shopId falls
     * back to the literal key "shopId", so all such cases share one flag.
     */
    fun isShowTipDialog() = MmkvStore.getBoolean(BaseApplication.getInstance(),shopId ?:"shopId",true) && AppConfig.enableD

    fun neverNotShowTip(){
        MmkvStore.setBoolean(BaseApplication.getInstance(),shopId ?:"shopId",false)
    }

    /**
     * Only "UN_DONE" gets the all-submitted text; every other status, including "DONE", gets the
     * generic empty text.
     */
    fun emptyText(status: String): String {
        return when (status) {
            "UN_DONE" ->"该门店信息填写任务已全部提交"
            else -> "暂无信息"
        }
    }

    /**
     * Any status other than DONE or REVIEWING, including an unknown one, gets the same red as
     * UN_DONE.
     */
    fun statusTextColor(status: String): Int {
        return when (status) {
            "DONE" -> Color.parseColor("#16BC84")
            "REVIEWING" -> Color.parseColor("#F57C33")
            "UN_DONE" -> Color.parseColor("#E71910")
            else -> Color.parseColor("#E71910")
        }
    }

    fun getTask(status: String, failed: (msg: String) -> Unit, success: (shopGuideTask: ShopGuideTaskBean) -> Unit) {
        // When the switch reports true, the task list comes from `getTaskNew`; otherwise it comes
        // from `getTask`. Both receive the same status and callbacks.
        FunctionSwitchManager.getInstance().queryFunctionState("function_567_bff_offline"){
            offline->
            if (offline){
                repository.getTaskNew(status, failed, success)
            }else{
                repository.getTask(status, failed, success)
            }
        }
    }

}
