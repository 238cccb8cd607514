package com.dortemex.android.lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The quarter and month bounds that the reports' date pickers send. */
public class DateUtilTest {

    @Test
    public void quarterBoundsFollowTheMonthLengths() {
        assertEquals("2024-04-01", DateUtil.getStartTime(2024, 2));
        assertEquals("2024-06-30", DateUtil.getEndTime(2024, 2));
        assertEquals("2024-12-31", DateUtil.getEndTime(2024, 4));
        assertEquals("2024-02-29", DateUtil.getLastDayOfMonth(2024, 2));
        assertEquals("2023-02-28", DateUtil.getLastDayOfMonth(2023, 2));
        assertEquals(29, DateUtil.getDaysByYearMonth(2024, 2));
    }

    @Test
    public void aQuarterOutsideOneToFourGivesNoBound() {
        assertEquals("", DateUtil.getStartTime(2024, 5));
        assertEquals("", DateUtil.getEndTime(2024, 0));
    }
}
