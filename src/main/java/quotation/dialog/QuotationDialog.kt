/*
 * Builds a two-button QMUI dialog from a common layout and shows or hides it without acting twice.
 * Call initView before showDialog, because initView sets the content view and wires both buttons
 * to the supplied lambdas. showDialog and dismissQuotationDialog only act when the isShowing state
 * calls for it.
 */
package quotation.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.quotation.R
import java.lang.ref.WeakReference

class QuotationDialog(activity: Activity) : QMUIDialog(activity) {

    private var activityRef: WeakReference<Activity>? = WeakReference(activity)

    /**
     * 初始化Dialog
     */
    fun initView(title: String, content: String, topBtText: String, topClick: (() -> Unit), bottomBtText: String, bottomClick: (() -> Unit)) {
        setContentView(R.layout.dialog_quotation_v2_common)
        findViewById<TextView>(R.id.tv_title)!!.text = title
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // Empty content, or the literal string "null", hides the content view so no blank area or
        // the word null appears.
        if (TextUtils.isEmpty(content) || "null" == content) {
            tvContent!!.visibility = View.GONE
        }
        tvContent!!.text = content
        findViewById<QMUIRoundButton>(R.id.qrb_top_button)!!.text = topBtText
        // Each click only invokes the lambda and does not dismiss the dialog, so the callback must
        // close it if needed.
        findViewById<QMUIRoundButton>(R.id.qrb_top_button)!!.setOnClickListener {
            topClick.invoke()
        }
        findViewById<QMUIRoundButton>(R.id.qrb_bottom_button)!!.text = bottomBtText
        findViewById<QMUIRoundButton>(R.id.qrb_bottom_button)!!.setOnClickListener {
            bottomClick.invoke()
        }
    }

    /**
     * 显示Dialog
     */
    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }

    /**
     * 隐藏Dialog
     */
    fun dismissQuotationDialog() {
        if (isShowing) {
            dismiss()
        }
    }
}
