/*
 * Handles a pick in the CDN switch dialog: asks the room player to switch the mixed-stream CDN at
 * the chosen index, then toasts success or failure from the returned flag.
 */
package com.baijiayun.liveuiee

import com.baijiayun.liveuibase.utils.showToastMessage
import com.baijiayun.liveuibase.widgets.dialog.CDNSwitchDialog

class CdnSwitchItemClickListener(private val activity: LiveEERoomActivity) :
    CDNSwitchDialog.ItemClickListener {
    override fun onClick(index: Int) {
        val switchCDNOfMixStream =
            activity.routerViewModel.liveRoom.player.switchCDNOfMixStream(index)
        activity.showToastMessage(
            if (switchCDNOfMixStream) activity.getString(R.string.bjy_live_cdn_switch_success) else activity.getString(
                R.string.bjy_live_cdn_switch_fail
            )
        )
    }
}
