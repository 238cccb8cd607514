/*
 * Observer for reward configs. When special effects are on and the non-null config is a floating
 * gift, it adds a gift animation with the sender name and image.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class ObserveFloatGiftCallback(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : Function1<LPLiveRewardConfigModel?, Unit> {
    override fun invoke(giftModel: LPLiveRewardConfigModel?) {
        if (!routerViewModel.showSpecialEffects) return
        giftModel?.apply {
            if (isFloat)
                activity.addGiftAnim(sendUserName, imgUrl)
        }
    }
}
