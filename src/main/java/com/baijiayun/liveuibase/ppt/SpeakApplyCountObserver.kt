/*
 * Shows the speak-apply countdown from the pair's two values, but only while the apply status is
 * 1. A missing status counts as 0.
 */
package com.baijiayun.liveuibase.ppt

internal class SpeakApplyCountObserver(
    private val model: PPTViewModel,
    private val fragment: BasePPTFragment
) : (Pair<Int, Int>?) -> Unit {
    override fun invoke(option: Pair<Int, Int>?) {
        option?.let {
            val status = model.routerViewModel.speakApplyStatus.value ?: 0
            if (status == 1) {
                fragment.showSpeakApplyCountDown(it.first, it.second)
            }
        }
    }
}
