/*
 * View model for the shop guide task list. It fetches tasks by status string and maps each status
 * to an empty-list message and a text color. It also keeps a per-shop "show tip" flag in MMKV
 * storage; neverNotShowTip clears that flag.
 */
package cn.dortemex.merchant.shopguide.viewmodel

import android.app.Application
import android.graphics.Color
import cn.dortemex.merchant.shopguide.ShopGuideApi
import cn.dortemex.merchant.shopguide.bean.ShopGuideTaskBean
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.login.info.CurrentLoginInfo
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.business.base.BaseApplication

class ShopGuideListViewModel(application: Application) : BaseViewModel<ShopGuideApi>(application) {
    /**
     * Read once, when the view model is created; it is the storage key for the tip flag.
     */
    private val shopId = CurrentLoginInfo.getInstance().shopId

    init {
        model = ShopGuideApi(application)
    }

    fun getTask(status: String, failed: (String) -> Unit, success: (ShopGuideTaskBean) -> Unit) {
        model.getTask(status, failed, success)
    }

    /**
     * "UN_DONE" gets a message that all of this shop's info-filling tasks are submitted; every
     * other status gets a generic no-information message.
     */
    fun emptyText(status: String): String {
        return when (status) {
            "UN_DONE" -> "该门店信息填写任务已全部提交"
            else      -> "暂无信息"
        }
    }

    /**
     * DONE and REVIEWING each get their own color, while UN_DONE and any unrecognized status share
     * one color.
     */
    fun statusTextColor(status: String): Int {
        return when (status) {
            "UN_DONE"   -> Color.parseColor("#E71910")
            "DONE"      -> Color.parseColor("#16BC84")
            "REVIEWING" -> Color.parseColor("#F57C33")
            else        -> Color.parseColor("#E71910")
        }
    }

    /**
     * @return 是否继续展示
     */

    fun isShowTipDialog(): Boolean {
        // Both must hold: the stored flag, which reads true when never written, and the global
        // AppConfig switch. The key is the shop id, or the literal "shopId" when there is none.
        return MmkvStore.getBoolean(BaseApplication.getInstance(), shopId ?: "shopId", true) && AppConfig.isShowShopGuideTip
    }

    /**
     * 不再提示
     */

    fun neverNotShowTip() {
        // Writes false under the same key that isShowTipDialog reads, so the tip stays hidden for
        // this shop from then on.
        MmkvStore.setBoolean(BaseApplication.getInstance(), shopId ?: "shopId", false)
    }

}
