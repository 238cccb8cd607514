/*
 * Formats second counts as text: either a local yyyy/MM/dd HH:mm timestamp from epoch seconds, or
 * an hours:minutes:seconds duration.
 */
package com.baijiayun.bjyutils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun format24HoursTime(timeSeconds: Int): String {
    return format24HoursTime(timeSeconds.toLong())
}

fun formatDataFromSecond(time: Long): String {
    val mInviteTime = Date(time * 1000)
    val format = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    return format.format(mInviteTime)
}

fun format24HoursTime(timeSeconds: Long): String {
    val second = String.format("%02d", timeSeconds % 60)
    val minute = String.format("%02d", timeSeconds / 60 % 60)
    // Hours do not wrap at 24, so 90061 seconds gives 25:01:01.
    val hour = String.format("%02d", timeSeconds / 3600)
    return "$hour:$minute:$second"
}
