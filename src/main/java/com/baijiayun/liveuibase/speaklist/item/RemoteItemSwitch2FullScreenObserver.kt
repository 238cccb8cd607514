/*
 * Builds an observer for full-screen switch events, given as a flag paired with the switched item.
 * It acts only under isLiveEE, while this item is not itself full screen and another item
 * switched.
 */
package com.baijiayun.liveuibase.speaklist.item

import androidx.lifecycle.Observer

import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class RemoteItemSwitch2FullScreenObserver(
  private val routerViewModel: RouterViewModel, private val item: RemoteItem
) : () -> Observer<Pair<Boolean, Switchable>?> {

    // Adjusts the video z-order of this item when another item switches to full screen.
    override fun invoke(): Observer<Pair<Boolean, Switchable>?> {
        return Observer { pair ->
            if (
                pair != null
                && this.routerViewModel.isLiveEE()
                && !this.item.isInFullScreen
                && pair.second != this.item
            ) {
                // Entering full screen drops this item's overlay z-order; leaving restores its own
                // isMediaOverlay setting.
                if (pair.first) {
                    this.item.videoView?.setZOrderMediaOverlay(false)
                } else {
                    this.item.setZOrderMediaOverlay(this.item.isMediaOverlay)
                }
            }
        }
    }

}
