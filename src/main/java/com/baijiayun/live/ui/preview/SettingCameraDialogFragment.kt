/*
 * Side-sheet dialog that hosts a camera settings fragment wired to this dialog's router view
 * model. The sheet is made wider when the live room offers more resolutions.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle

import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.utils.getRouterViewModel
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingCameraFragment

class SettingCameraDialogFragment : PreviewSettingDialogFragment() {

    companion object {
        fun newInstance(): SettingCameraDialogFragment {
            val args = Bundle()

            val fragment = SettingCameraDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getSettingFragment(): BaseSettingFragment {
        return SettingCameraFragment().apply {
            setRouterViewModel(getRouterViewModel(this@SettingCameraDialogFragment))
        }
    }

    override fun realWindowWidth(): Int {
        // Adds 15 dp for each resolution beyond two. With 4 resolutions the width is 300 + (4 - 2)
        // * 15 = 330 dp, and with 2 or fewer it stays 300. The !! throws if no router view model
        // can be found.
        val size = getRouterViewModel(this)!!.liveRoom.getResolutionList().size
        return if (size > 2) super.realWindowWidth() + (size - 2) * 15 else super.realWindowWidth()
    }
}
