/*
 * Stateless UiHelper.ToastCallback that shows each message as a centred toast through ToastUtil2,
 * passed by ContactUsActivity to UiHelper.copy.
 */
package cn.dortemex.merchant.contact

import android.content.Context

import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.UiHelper

internal object ToastCallback : UiHelper.ToastCallback {
    override fun showToast(c: Context, s: String) {
        ToastUtil2.getInstance().showCenterToast(c, s)
    }
}
