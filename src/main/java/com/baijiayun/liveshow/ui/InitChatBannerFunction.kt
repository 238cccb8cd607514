package com.baijiayun.liveshow.ui

import com.baijiayun.livecore.models.imodels.IMessageModel

internal object InitChatBannerFunction : Function1<MutableList<IMessageModel>, MutableList<IMessageModel>> {
    // Puts the last item in front and the first item at the end so the banner can loop.
    override fun invoke(it: MutableList<IMessageModel>): MutableList<IMessageModel> {
        // Needs a non-empty list, and changes it in place. [a,b,c] becomes [c,a,b,c,a]; [a]
        // becomes [a,a,a].
        val end: IMessageModel = it[0]
        it.add(0, it[it.size - 1])
        it.add(end)
        return it
    }
}
