/*
 * Checks Time_Selection's ranges, each a two-element array of epoch-millisecond strings, against
 * java.time arithmetic on today's date in the system zone. It also checks the formatting of a
 * seconds count as hours, minutes and seconds. Every range covers whole days: it starts at
 * 00:00:00 of its first day and ends at 23:59:59 of its last.
 */
package com.meltarex.controlcalltime;

import com.meltarex.controlcalltime.Data.Time_Selection;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;

/** Each range checked against the calendar of the day the tests run, to the second. */
public class TimeSelectionTest {
    private final Time_Selection time_selection = new Time_Selection();

    /**
     * Dividing by 1000 drops milliseconds, so an end of 23:59:59.999 still matches.
     */
    private static void assertRange(String[] range, LocalDate from, LocalDate to) {
        ZoneId zone = ZoneId.systemDefault();
        assertEquals(from.atStartOfDay(zone).toEpochSecond(), Long.parseLong(range[0]) / 1000);
        assertEquals(to.atTime(23, 59, 59).atZone(zone).toEpochSecond(), Long.parseLong(range[1]) / 1000);
    }

    @Test
    public void rangesFollowTheCalendar() {
        LocalDate today = LocalDate.now();
        // This gives the Monday of the current week, so on a Sunday it goes six days back.
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        LocalDate firstOfMonth = today.withDayOfMonth(1);
        assertRange(time_selection.time_today(), today, today);
        assertRange(time_selection.time_yesterday(), today.minusDays(1), today.minusDays(1));
        assertRange(time_selection.time_this_week(), monday, today);
        // Last week runs from the Monday seven days earlier to the Sunday before this week's
        // Monday.
        assertRange(time_selection.time_last_week(), monday.minusWeeks(1), monday.minusDays(1));
        assertRange(time_selection.time_this_month(), firstOfMonth, today);
        assertRange(time_selection.time_last_month(), firstOfMonth.minusMonths(1), firstOfMonth.minusDays(1));
        // Unlike the week and month ranges, this year runs to its last day, not to today.
        assertRange(time_selection.time_this_year(), today.withDayOfYear(1), today.withDayOfYear(1).plusYears(1).minusDays(1));
        assertRange(time_selection.time_last_year(), today.withDayOfYear(1).minusYears(1), today.withDayOfYear(1).minusDays(1));
    }

    @Test
    public void timeConversionGivesHoursMinutesSeconds() {
        assertEquals("00:00:00", time_selection.timeConversion(0));
        assertEquals("00:00:59", time_selection.timeConversion(59));
        // 3725 seconds is 3600 + 120 + 5, which gives 01:02:05.
        assertEquals("01:02:05", time_selection.timeConversion(3725));
        assertEquals("10:00:10", time_selection.timeConversion(36010));
        // 360000 seconds is 100 hours: hours neither wrap at 24 nor stop at two digits.
        assertEquals("100:00:00", time_selection.timeConversion(360000));
    }
}
