/*
 * Debounces clicks through one shared instance that remembers the time and button ID of the last
 * accepted click. The overloads default the ID to -1 and the interval to 1000 ms.
 */
package com.dortemex.android.business.purchase.util

import logging.Logger2

/**
 * 快速点击/防抖助手
 *
 *
 * 建议用法：
 * if (FastClickGuard.getInstance().isFastDoubleClick(100, 500)) {
 * return;
 * }
 */
class FastClickGuard {
    private var lastClickTime: Long = 0

    private val debounceInterval: Long = 1000   //默认短时间间隔

    private var lastButtonId = -1               // 上次点击的按钮ID

    companion object {
        private var instance: FastClickGuard? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FastClickGuard {
            if (null == instance) {
                instance = FastClickGuard()
            }
            return instance!!
        }
    }

    /***
     * 重载1
     */
    fun isFastDoubleClick(): Boolean {
        return isFastDoubleClick(-1, debounceInterval)
    }

    /***
     * 重载2
     */
    fun isFastDoubleClick(buttonId: Int): Boolean {
        return isFastDoubleClick(buttonId, debounceInterval)
    }

    /***
     * 重载3
     */
    fun isFastDoubleClick(buttonId: Int, diff: Long): Boolean {
        val time = System.currentTimeMillis()
        val cacheLastClickTime = lastClickTime
        // Example: ID 5 is accepted at t=1000. A later ID 5 at t=1300 with diff 500 returns true,
        // but ID 7 at t=1300 returns false. Rejected calls leave the stored time unchanged, so the
        // window always counts from the last accepted click.
        if (lastButtonId == buttonId && cacheLastClickTime > 0L && time - cacheLastClickTime < diff) {
            Logger2.d("isFastDoubleClick", "短时间内按钮多次触发")
            return true
        }
        lastClickTime = time
        lastButtonId = buttonId
        return false
    }
}
