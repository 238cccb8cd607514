/*
 * Hides the fragmentChatStickyOutOf3 view with GONE once the animation this listener is attached
 * to finishes, so the view stays visible while it plays.
 */
package com.baijiayun.liveuibase.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.baijiayun.liveuibase.databinding.FragmentPadChatListBinding

internal class ChatPadStickyWarningAnimatorListener(
    private val binding: FragmentPadChatListBinding
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        binding.fragmentChatStickyOutOf3.visibility = View.GONE
    }
}
