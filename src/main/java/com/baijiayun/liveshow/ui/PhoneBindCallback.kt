/*
 * Handles the phone binding result. On success it saves the token and phone to the reward config,
 * then clicks the gift menu icon.
 */
package com.baijiayun.liveshow.ui

import androidx.appcompat.widget.AppCompatImageView
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.PhoneBindDialog
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class PhoneBindCallback(private val activity: LiveShowActivity, private val routerViewModel: RouterViewModel) : PhoneBindDialog.BindPhoneCallback {

    override fun bindSucceed(phone: String, token: String) {
        activity.routerViewModel.saveRewardConfig(token, phone)
        activity.findViewById<AppCompatImageView>(R.id.gift_menu_iv).performClick()
    }

    override fun bindFailed(errMessage: String) {
        // errMessage is not shown; the toast always uses the same fixed text.
        routerViewModel.showToast("绑定失败，请重试")
    }

}
