/*
 * Connects one sticky-message row to the chat fragment. Cancelling passes the held message to the
 * chat view model's cancelSticky, and mixed or reward text is rendered by the fragment's message
 * adapter for the given TextView.
 */
package com.baijiayun.liveuibase.chat

import android.text.SpannableStringBuilder
import android.widget.TextView
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.imodels.IMessageModel

internal class ChatPadStickyItemListener(private val index: Int,
                                         private val fragment: ChatPadFragment,
                                         private val messageModel: LPMessageModel) :
    StickyItemLinearLayout.StickyItemListener {
    override fun onCancelSticky() {
        fragment.chatViewModel.cancelSticky(messageModel)
    }

    override fun onGetMixText(src: CharSequence, textView: TextView): SpannableStringBuilder {
        return fragment.messageAdapter.getMixText(src.toString(), textView)
    }

    override fun onGetRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
        return fragment.messageAdapter.getRewardText(message, textView)
    }

    override fun onContentClick() {
        // A tap matters only on the first sticky item (index 0), and only when the fragment is not
        // already in detail mode; it then sets the sticky state to true.
        if (index == 0 && !fragment.isDetail) {
            fragment.setChatStickyState(true)
        }
    }
}
