/*
 * Provides a shared frame for reward cash dialogs: a toolbar with title and close button, a
 * content container and a confirm button. onCreate inflates the frame and styles it through the
 * open hooks. It then lets the subclass add its own views to contentContainer and dims the window
 * behind the dialog before the subclass sets its size. Pressing confirm passes the dialog and
 * generateBackValue() to the stored action, without dismissing the dialog. The binding exists only
 * from onCreate until onStop.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.base.BaseDialog
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowDialogLayoutBinding

abstract class LiveShowCashDialog<T>(context: Context, private var action: ((Dialog, T) -> Unit)? = null) : BaseDialog(context, R.style.BJYBaseUIDialogFragmentStyle) {
    private var _binding: BjyShowDialogLayoutBinding? = null
    /**
     * Throws if read before onCreate or after onStop, so setConfirmButtonText is only valid in
     * that window.
     */
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, then installed as the dialog's whole content.
        _binding = BjyShowDialogLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.bjy_show_dialog_layout, null))
        setContentView(binding.root)
        binding.apply {
            dialogContentRoot.background = layoutBackground()
            toolbar.background = toolBarBackground()
            toolbarTitleTv.text = title()
            toolbarTitleTv.setTextColor(titleTextColor())
            toolbarCloseIv.setOnClickListener {
                dismiss()
            }
            confirmBt.text = confirmButtonText()
            confirmBt.setTextColor(confirmButtonTextColor())
            confirmBt.background = confirmButtonBg()
            confirmBt.setOnClickListener {
                // Reads action at click time, so a callback set later by setConfirmCallback still
                // takes effect; a null action makes the click do nothing, and closing is left to
                // the callback.
                action?.invoke(this@LiveShowCashDialog, generateBackValue());
            }
            // The returned view is ignored, so implementations must attach their content to the
            // container themselves.
            contentView(contentContainer)
        }
        window?.apply {
            // dim the content behind the dialog
            val layoutParams = attributes
            layoutParams.dimAmount = 0.5f
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Runs after the dim settings so a subclass can also change them, and the result is
            // written back to the window on the next line.
            setWindowParams(layoutParams)
            attributes = layoutParams
        }

    }


    abstract fun title(): String

    abstract fun contentView(parent: ViewGroup): View


    abstract fun setWindowParams(windowParams: WindowManager.LayoutParams)

    abstract fun generateBackValue(): T

    open fun confirmButtonText(): String {
        return "确定"
    }

    open fun titleTextColor(): Int {
        return ContextCompat.getColor(context, R.color.live_white)
    }

    open fun toolBarBackground(): Drawable {
        // Only the top two corners are rounded, matching the 12dp radius of the dialog background.
        return DrawableBuilder()
                .solidColor(Color.parseColor("#1AB0BEC5"))
                .cornerRadii(12.dp, 12.dp, 0.dp, 0.dp)
                .build()
    }

    open fun confirmButtonBg(): Drawable {
        return DrawableBuilder()
                .cornerRadius(4.dp)
                .gradient(true)
                .gradientColors(ContextCompat.getColor(context, R.color.bjy_show_gift_send_button_start_color),
                        ContextCompat.getColor(context, R.color.bjy_show_gift_send_button_end_color))
                .linearGradient()
                .angle(270)
                .build()
    }

    open fun confirmButtonTextColor(): Int {
        return ContextCompat.getColor(context, R.color.live_white)
    }

    open fun layoutBackground(): Drawable {
        return DrawableBuilder()
                .solidColor(ContextCompat.getColor(context, R.color.bjy_base_show_window_bg_dark_color))
                .cornerRadius(12.dp).build()
    }

    override fun onStop() {
        // Subclasses that release their own views do so before calling this.
        super.onStop()
        _binding = null
    }

    fun setConfirmCallback(callBack: (Dialog, T) -> Unit) {
        action = callBack
    }

    fun setConfirmButtonText(text: String) {
        binding.confirmBt.text = text
    }
}
