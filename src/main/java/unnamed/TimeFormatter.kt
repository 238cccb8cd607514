/*
 * Formats time values as strings in GMT with a US locale, building a new SimpleDateFormat on every
 * call.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {
    /**
     * Hours are dropped, so 3,725,000 ms (62 min 5 s) gives "02:05".
     */
    fun formatTimeInMinuteSecond(millisec: Long): String {
        val date = Date(millisec)
        val sdf = SimpleDateFormat("mm:ss", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        return sdf.format(date)
    }

    /**
     * A null input returns null, and seconds are scaled to milliseconds, so 0 gives "1970-01-01
     * 00:00:00".
     */
    fun formatTimeInSecond(sec: Long?): String? {
        return sec?.run {
            val date = Date(sec * 1000)
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            return sdf.format(date)
        }
    }
}
