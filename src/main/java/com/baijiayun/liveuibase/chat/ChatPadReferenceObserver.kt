/*
 * Reacts to a pair holding a quoted message and its rendered content by showing or hiding the
 * quote bar and enabling or disabling the private-chat start button to match.
 */
package com.baijiayun.liveuibase.chat

import android.text.SpannableStringBuilder
import android.view.View
import com.baijiayun.livecore.models.LPMessageReferenceModel
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutMessageReferenceBinding

internal class ChatPadReferenceObserver(
    private val binding: BjyBaseLayoutMessageReferenceBinding,
    private val fragment: ChatPadFragment
) : (Pair<LPMessageReferenceModel?, SpannableStringBuilder?>?) -> Unit {
    override fun invoke(pair: Pair<LPMessageReferenceModel?, SpannableStringBuilder?>?) {
        // A null pair and a pair with a null message both count as having no quote.
        if (pair?.first == null) {
            binding.root.visibility = View.GONE
            // With no quote, private chat is enabled only if the user is not individually
            // forbidden. Under an all-chat ban it also needs canWhisperTeacherInForbidAllMode;
            // while a quote is showing, the button is always disabled.
            fragment.binding.chatPrivateStart.isEnabled =
                !fragment.chatViewModel.isSelfForbidden &&
                        if (fragment.routerViewModel.liveRoom.chatVM.isChatForbidden) {
                            fragment.chatViewModel.canWhisperTeacherInForbidAllMode()
                        } else {
                            true
                        }

        } else {
            binding.root.visibility = View.VISIBLE
            binding.nameTv.text = pair.first?.from?.name ?: ""
            binding.contentTv.text = pair.second ?: ""
            fragment.binding.chatPrivateStart.isEnabled = false
        }
    }

}
