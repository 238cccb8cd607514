package com.baijiayun.liveuiee

// Shows the speak-apply countdown while a speak application is pending.
private class SpeakApplyCountDownLambda(val model: ToolsViewModel, val fragment: LiveEEToolsFragment): Function1<Pair<Int, Int>?, Unit> {
    /**
     * Null pairs are ignored. The countdown is shown only while speakApplyStatus is 1; a null or
     * other status skips it.
     */
    override fun invoke(p1: Pair<Int, Int>?) {
        p1?.let {
            model.routerViewModel.speakApplyStatus.value?.let { status ->
                if (status == 1) {
                    fragment.showSpeakApplyCountDown(it.first, it.second)
                }
            }
        }
    }
}
