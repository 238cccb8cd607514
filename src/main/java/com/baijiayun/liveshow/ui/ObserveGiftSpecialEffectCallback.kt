/*
 * Observer that shows a gift effect when special effects are enabled, choosing either an SVGA
 * animation or a static image.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class ObserveGiftSpecialEffectCallback(
    private val routerViewModel: RouterViewModel,
    private val activity: LiveShowActivity
) : Function1<LPLiveRewardConfigModel?, Unit> {
    override fun invoke(it: LPLiveRewardConfigModel?) {
        if (!routerViewModel.showSpecialEffects) return
        it?.apply {
            // The SVGA path needs a non-blank gift URL ending in svga and enough memory. Otherwise
            // a non-blank imgUrl is shown statically, and with neither, nothing is shown.
            if (!giftUrl.isNullOrBlank() && giftUrl.endsWith("svga") && activity.hasEnoughMemory()) {
                activity.showSVGAGift(giftUrl, imgUrl)
            } else if (!imgUrl.isNullOrBlank()) {
                activity.showStaticGift(imgUrl)
            }
        }
    }
}
