/*
 * Places a ChatPadFragment in the discussion container and runs the optional close callback when
 * the exit icon is tapped; with no callback given, the tap does nothing.
 */
package com.baijiayun.liveuibase.chat

import android.view.View
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment

class DiscussionFragment(
    private val closeCallBack: (() -> Unit)? = null
) : BasePadFragment() {

    override fun init(rootView: View) {
        super.init(rootView)
        addFragment(R.id.discussion_container, ChatPadFragment())

        rootView.findViewById<View>(R.id.iv_discussion_exit).setOnClickListener {
            closeCallBack?.invoke()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_pad_discussion
}
