package com.baijiayun.liveuiee

// Dismisses the bonus point popup when the timer fires.
private class LiveEEToolsBonusDismissLambda(val fragment: LiveEEToolsFragment): Function1<Long, Unit> {
    /**
     * Tick value is ignored; does nothing when no popup is held.
     */
    override fun invoke(p1: Long) {
        fragment.bonusPointPopupWindow?.dismiss()
    }
}
