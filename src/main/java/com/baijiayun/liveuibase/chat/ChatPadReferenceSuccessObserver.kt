/*
 * Pairs a referenced message with the content the fragment renders for it and posts that pair to
 * the router's referenceModel.
 */
package com.baijiayun.liveuibase.chat

import com.baijiayun.livecore.models.LPMessageReferenceModel

internal class ChatPadReferenceSuccessObserver(
    private val viewModel: ChatViewModel,
    private val fragment: ChatPadFragment
) : (LPMessageReferenceModel) -> Unit {
    override fun invoke(message: LPMessageReferenceModel) {
        viewModel.routerViewModel.referenceModel.value =
            Pair(message, fragment.getReferenceContent(message))
    }

}
