/*
 * Declares what a pre-check screen exposes: content checking, two ways to update one item,
 * refreshing the version view, forwarding activity results and saving with a callback.
 */
package app.ui.precheck

import android.content.Intent
import bg.ClickCallback
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel

interface PreCheckView {
    fun checkContent()
    fun updateItemContent(
        itemModel: PreCheckItemModel?,
        value: String?,
        relatedVINCheckCode: String,
        isGrid: String?
    )

    fun updateItemContent(
        itemModel: PreCheckItemModel?,
        value: String?,
        code: String,
        answerId: String?,
        remark: String?
    )

    fun updateVersionView()

    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun saveCheck(verifyCode: String, type: String, reason: String, callback: ClickCallback<Unit>)
}
