/*
 * Bridges the common dialog's item clicks to a share listener: the clicked index is converted to a
 * share type and passed along with the activity.
 */
package com.baijiayun.liveuiee

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.listeners.share.LPShareListener
import com.baijiayun.liveuiee.common.LiveEECommonDialog

/**
 * 分享点击监听
 */

class ShareClickListener(private val listener: LPShareListener, private val activity: LiveEERoomActivity) :
    LiveEECommonDialog.CommonClickListener {
    override fun onCommonClick(index: Int) {
        listener.onShareClicked(activity, LPConstants.LPShareType.from(index))
    }
}
