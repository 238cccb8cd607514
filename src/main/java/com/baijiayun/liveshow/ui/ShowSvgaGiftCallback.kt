/*
 * SVGA playback callback for one gift view. On finish it removes that view from the dynamic gift
 * container, if found, and tells the room view model the gift animation ended.
 */
package com.baijiayun.liveshow.ui

import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

class ShowSvgaGiftCallback(private val activity: LiveShowActivity, private val svgaImageView: SVGAImageView) : SVGACallback {

    override fun onFinished() {
        activity.findViewById<FrameLayout>(R.id.dynamic_gift_effects_container)?.removeView(svgaImageView)
        activity.liveShowRoomViewModel.giftAnimationEnd()
    }

    override fun onPause() {

    }

    override fun onRepeat() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }

}
