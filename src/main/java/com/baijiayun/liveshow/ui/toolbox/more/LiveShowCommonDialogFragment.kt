/*
 * Abstract base for dialogs that share one layout with a title row and a close icon. Subclasses
 * supply the title through getTitle and the body through initContent. onViewCreated sets the title
 * first and then calls initContent. The window is full width and as tall as the screen, uses a
 * slide animation and has no title bar. Dismissal is passed on to the listener set from outside.
 */
package com.baijiayun.liveshow.ui.toolbox.more

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.R

abstract class LiveShowCommonDialogFragment : BaseDialogFragment() {

    /**
     * Only one listener is kept, so a later setOnDismissListener replaces the earlier one.
     */
    private var clickListener: DialogInterface.OnDismissListener? = null

    abstract fun initContent()

    override fun getLayoutId(): Int = R.layout.bjy_show_common_layout_fragment

    override fun init(savedInstanceState: Bundle?, args: Bundle?) {
        hideTitleBar()
        contentBackgroundColor(resources.getColor(R.color.base_transparent))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        clickListener?.onDismiss(dialog)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_title).text = getTitle()
        // Called after the view exists, so subclasses can look up their views through
        // requireView().
        initContent()

        requireView().findViewById<AppCompatImageView>(R.id.close_iv).setOnClickListener {
            // Allowing state loss avoids the IllegalStateException a plain dismiss throws once
            // instance state is saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun getTitle(): String

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        this.clickListener = listener
    }

    override fun setWindowParams(params: WindowManager.LayoutParams) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // Falls back to a height of 0 when the fragment is not attached to a context.
        params.height = if (context != null) DisplayUtils.getScreenHeightPixels(context!!) else 0
        params.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }
}
