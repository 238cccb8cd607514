package cn.dortemex.merchant.contact

import android.content.Context

import com.dortemex.android.lib.util.ToastUtil
import com.dortemex.android.lib.util.system.PhoneUtils

/**
 * Stateless; shows PhoneUtils messages as a centred toast.
 */
internal object ToastCallback : PhoneUtils.ToastHandler {
    override fun showToast(c: Context, s: String) {
        ToastUtil.getInstance().showCenterToast(c, s)
    }
}
