/*
 * Shows the someone-at-you container whenever the observed message is non-null and hides it with
 * GONE on null, so the hint takes no layout space while no mention is pending.
 */
package com.baijiayun.liveuibase.chat

import android.view.View
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.databinding.FragmentPadChatListBinding

internal class ChatPadAtUserObserver(
    private val binding: FragmentPadChatListBinding
) : (IMessageModel?) -> Unit {
    override fun invoke(messageModel: IMessageModel?) {
        if (messageModel == null) {
            binding.bjyBaseSomeoneAtYouContainer.visibility = View.GONE
        } else {
            binding.bjyBaseSomeoneAtYouContainer.visibility = View.VISIBLE
        }
    }

}
