/*
 * Serializable holder for a list of dates, each with a task flag, plus flags for whether a next
 * and a previous page exist.
 */
package com.dortemex.android.business.welcome.takesendcar.model

import java.io.Serializable

class TakeSendCarCalendarModel :Serializable{
     var dateList: List<DateList>? = null
     var hasNext: Boolean? = null
     var hasPrevious: Boolean? = null

    class DateList : Serializable {
         var hasTask: Boolean? = null
         var date: String? = null
    }
}
