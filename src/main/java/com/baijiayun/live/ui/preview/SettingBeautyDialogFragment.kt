/*
 * Side-sheet dialog that shows the beauty settings fragment, created with newInstance(true).
 * Before that fragment is handed to the base class, it is given the router view model looked up
 * for this dialog.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle

import com.baijiayun.liveuibase.utils.getRouterViewModel
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingBeautyFragment

class SettingBeautyDialogFragment : PreviewSettingDialogFragment() {

    companion object {
        fun newInstance(): SettingBeautyDialogFragment {
            val args = Bundle()

            val fragment = SettingBeautyDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getSettingFragment(): BaseSettingFragment {
        return SettingBeautyFragment.newInstance(true).apply {
            setRouterViewModel(getRouterViewModel(this@SettingBeautyDialogFragment))
        }
    }

}
