/*
 * Computes time ranges in the device's default time zone and returns each as a two-element array
 * of epoch milliseconds in decimal strings, start first and end second. Ranges start at 00:00:00
 * of their first day and end at 23:59:59 of their last. That last day is today for the
 * current-period methods; for the past periods and for time_this_year it is the period's final
 * day. timeConversion separately formats a count of seconds as hours, minutes and seconds.
 */
package com.meltarex.controlcalltime.Data;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class Time_Selection {
    public String[] time_today()
    {
        // Keeps only the year, month and day of now, then sets the start and end of that day on
        // the same Calendar.
        Calendar c=Calendar.getInstance();
        int c_year=c.get(Calendar.YEAR);
        int c_month=c.get(Calendar.MONTH);
        int c_date=c.get(Calendar.DAY_OF_MONTH);
        c.set(c_year,c_month,c_date,0,0,0);
        String f_today=String.valueOf(c.getTimeInMillis());
        c.set(c_year,c_month,c_date,23,59,59);
        String t_today=String.valueOf(c.getTimeInMillis());
        String strings[]={f_today,t_today};
        return strings;
    }
    public String[] time_yesterday()
    {
        Calendar c=Calendar.getInstance();
        int c_year=c.get(Calendar.YEAR);
        int c_month=c.get(Calendar.MONTH);
        int c_date=c.get(Calendar.DAY_OF_MONTH);
        // On the first of a month c_date-1 is 0, and the lenient Calendar rolls it back to the
        // previous month's last day: 1 March gives 28 or 29 February, and 1 January gives 31
        // December of the year before.
        c.set(c_year,c_month,c_date-1,0,0,0);
        String f_yesterday=String.valueOf(c.getTimeInMillis());
        c.set(c_year,c_month,c_date-1,23,59,59);
        String t_yesterday=String.valueOf(c.getTimeInMillis());
        String strings[]={f_yesterday,t_yesterday};
        return strings;
    }
    public String[] time_this_week()
    {
        Calendar c=Calendar.getInstance();
        int c_year=c.get(Calendar.YEAR);
        int c_month=c.get(Calendar.MONTH);
        int c_date=c.get(Calendar.DAY_OF_MONTH);
        c.set(c_year,c_month,c_date,0,0,0);
        // Moves to Monday within the current week, which starts on Monday whatever the locale (a
        // Sunday-first week would move a Sunday to the next day). The end bound stays at today
        // 23:59:59.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
        String f_this_week=String.valueOf(c.getTimeInMillis());
        c.set(c_year,c_month,c_date,23,59,59);
        String t_this_week=String.valueOf(c.getTimeInMillis());
        String strings[]={f_this_week,t_this_week};
        return strings;
    }
    public String[] time_last_week()
    {
        Calendar c = new GregorianCalendar();
        int c_year = c.get(Calendar.YEAR);
        int c_month = c.get(Calendar.MONTH);
        int c_day = c.get(Calendar.DAY_OF_MONTH);
        // Same Monday step as time_this_week, then back seven days to last week's Monday at
        // 00:00:00. Example: on Wednesday the 10th, this week's Monday is the 8th and the start
        // becomes Monday the 1st.
        c.set(c_year,c_month,c_day,0,0,0) ;
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set( Calendar.DAY_OF_WEEK,Calendar.MONDAY);
        c.add( Calendar.DATE, -7 );
        String f_last_week=String.valueOf(c.getTimeInMillis());
        // The end reuses the start Calendar: 23:59:59 on that Monday, then six days forward to
        // Sunday, so in the example above the range closes on Sunday the 7th.
        c.set( Calendar.HOUR_OF_DAY, 23 );
        c.set( Calendar.MINUTE, 59 );
        c.set( Calendar.SECOND, 59 );
        c.set( Calendar.DAY_OF_WEEK, Calendar.MONDAY );
        c.add( Calendar. DATE, 6);
        String t_last_week=String.valueOf(c.getTimeInMillis());
        String strings[]={f_last_week,t_last_week};
        return strings;
    }
    public String[] time_this_month()
    {
        Calendar c=Calendar.getInstance();
        int c_year=c.get(Calendar.YEAR);
        int c_month=c.get(Calendar.MONTH);
        int c_date=c.get(Calendar.DAY_OF_MONTH);
        c.set(c_year,c_month,c_date,0,0,0);
        // Only the day of month changes, so the range runs from the 1st at 00:00:00 to today at
        // 23:59:59.
        c.set(Calendar.DAY_OF_MONTH,1);
        String f_this_month=String.valueOf(c.getTimeInMillis());
        c.set(c_year,c_month,c_date,23,59,59);
        String t_this_month=String.valueOf(c.getTimeInMillis());
        String strings[]={f_this_month,t_this_month};
        return strings;
    }
    public String[] time_last_month()
    {
        Calendar c=Calendar.getInstance();
        Calendar cpy=Calendar.getInstance();
        int c_year=c.get(Calendar.YEAR);
        int c_month=c.get(Calendar.MONTH);
        int cpy_year=cpy.get(Calendar.YEAR);
        int cpy_month=cpy.get(Calendar.MONTH);
        // In January c_month-1 is -1, which the lenient Calendar turns into December of the
        // previous year, day 1.
        c.set(c_year,c_month-1,1,0,0,0);
        String f_last_month=String.valueOf(c.getTimeInMillis());
        // move to last month first so its own length is used
        cpy.set(cpy_year,cpy_month-1,1);
        // Example: on 31 March, moving first to 1 February makes getActualMaximum return 28 or 29;
        // without that step it would return March's 31, and day 31 of February would roll over
        // into March.
        cpy.set(cpy_year,cpy_month-1,cpy.getActualMaximum(Calendar.DAY_OF_MONTH),23,59,59);
        String t_last_month=String.valueOf(cpy.getTimeInMillis());
        String strings[]={f_last_month,t_last_month};
        return strings;
    }
    public String[] time_this_year()
    {
        Calendar c=Calendar.getInstance();
        Calendar cpy=Calendar.getInstance();
        int c_year=c.get(Calendar.YEAR);
        int cpy_year=cpy.get(Calendar.YEAR);
        // Both calendars start from the current instant, and the end bound is 31 December of this
        // year, which lies later than today.
        c.set(c_year,Calendar.JANUARY,1,0,0,0);
        String f_this_year=String.valueOf(c.getTimeInMillis());
        cpy.set(cpy_year,Calendar.DECEMBER,31,23,59,59);
        String t_this_year=String.valueOf(cpy.getTimeInMillis());
        String[] strings={f_this_year,t_this_year};
        return strings;
    }
    public String[] time_last_year()
    {
        Calendar c=Calendar.getInstance();
        Calendar cpy=Calendar.getInstance();
        int c_year=c.get(Calendar.YEAR);
        int cpy_year=cpy.get(Calendar.YEAR);
        // Same as time_this_year one year earlier; January and December are set by constant, so no
        // month rollover can occur.
        c.set(c_year-1,Calendar.JANUARY,1,0,0,0);
        String f_last_year=String.valueOf(c.getTimeInMillis());
        cpy.set(cpy_year-1,Calendar.DECEMBER,31,23,59,59);
        String t_last_year=String.valueOf(cpy.getTimeInMillis());
        String strings[]={f_last_year,t_last_year};
        return strings;
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to at least two digits; hours do
     * not wrap at 24, so 100 hours or more gives three digits. Example: 3725 gives 1 hour, 62 - 60
     * = 2 minutes and 3725 - 3600 - 120 = 5 seconds, so "01:02:05".
     */
    public String timeConversion(long seconds) {

        final long hours = TimeUnit.SECONDS.toHours(seconds);
        final long minutes = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(hours);
        final long seconds2 = TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);

        String strSeconds, str_Minutes, str_Hours;

        // Values from 0 to 9 get a leading zero; a negative input gives negative parts that skip
        // padding, such as "00:00:-5" for -5.
        if (seconds2 >= 0 && seconds2 <= 9) {
            strSeconds = "0" + seconds2;
        } else {
            strSeconds = "" + seconds2;
        }
        if (minutes >= 0 && minutes <= 9) {
            str_Minutes = "0" + minutes;
        } else {
            str_Minutes = "" + minutes;
        }
        if (hours >= 0 && hours <= 9) {
            str_Hours = "0" + hours;
        } else {
            str_Hours = "" + hours;
        }

        return str_Hours + ":" + str_Minutes + ":" + strSeconds;
    }
}
