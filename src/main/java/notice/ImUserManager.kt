package notice

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dortemex.merchant.R

/**
 * The user notice shown on first launch. Both choices (R.id.btAgree, R.id.tvDisAgree) go to
 * onClick; the dialog cannot be dismissed any other way, so the app waits for a choice.
 */
class ImUserManager(context: Context, private val onClick: (View) -> Unit) {

    private var dialog: Dialog? = null
    private val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_use_notice_start, null, false)

    init {
        contentView.findViewById<View>(R.id.btAgree).setOnClickListener { onClick(it) }
        contentView.findViewById<View>(R.id.tvDisAgree).setOnClickListener { onClick(it) }
    }

    fun showUseDialog(activity: Activity) {
        if (activity.isFinishing) return
        val current = dialog ?: Dialog(activity).also {
            it.setContentView(contentView)
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog = it
        }
        if (!current.isShowing) current.show()
    }

    fun dismissUseDialog(activity: Activity) {
        val current = dialog ?: return
        if (current.isShowing && !activity.isDestroyed) current.dismiss()
    }
}
