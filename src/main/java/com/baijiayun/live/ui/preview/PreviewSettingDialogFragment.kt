/*
 * Base for side-sheet dialogs that each host one settings fragment. onViewCreated binds the
 * layout, hides the title bar and places the subclass's getSettingFragment() in the container.
 * setWindowParams docks the window to the end edge at full height, with a width in dp taken from
 * realWindowWidth(). onStart paints the window with the theme background colour and rounds only
 * its left corners, to match the right-hand docking. The binding is usable only between
 * onViewCreated and onDestroyView.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentSettingPreviewDialogBinding
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

abstract class PreviewSettingDialogFragment : BaseDialogFragment() {

    private var _binding: BjyFragmentSettingPreviewDialogBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    override fun getLayoutId(): Int = R.layout.bjy_fragment_setting_preview_dialog

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog?.window?.run {
                setBackgroundDrawable(DrawableBuilder()
                        .rectangle()
                        .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,
                                com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color)).topLeftRadius(getDp(4)).bottomLeftRadius(getDp(4)).build())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyFragmentSettingPreviewDialogBinding.bind(contentView)

        hideTitleBar()
        // replace clears whatever the container already holds, so rebuilding the view does not
        // stack a second settings fragment. Allowing state loss keeps the commit from throwing
        // after state has been saved.
        childFragmentManager.beginTransaction()
            .replace(binding.settingContainer.id, getSettingFragment())
            .commitAllowingStateLoss()

        binding.closeIv.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
    }

    abstract fun getSettingFragment(): BaseSettingFragment

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // realWindowWidth() is in dp, so the default 300 is turned into the pixel count for 300
        // dp.
        windowParams.width = getDp(realWindowWidth()).toInt()
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.END
    }

    open fun realWindowWidth() = 300
}
