/*
 * Returns the index of the last entry whose time is at or before currentTime, else 0; times
 * 0,10,20 at 15 give 1.
 */
package com.baijiayun.videoplayer.ui.utils

import com.baijiayun.videoplayer.bean.TripartiteScreen

fun findIndexWithTimes(contents: List<TripartiteScreen.ContentBean>, currentTime: Int): Int {
    var result = contents.size - 1
    var index = 0
    for (item in contents.reversed()) {
        if (currentTime >= item.time) {
            result = index
            break
        }
        index++
    }
    return contents.size - 1 - result
}
