/*
 * Tests MainActivity's four tab pages against a seeded call log. It covers the tabs and the fade
 * of off-screen pages, the counts and talk time on each page, and the one-row-per-number lists
 * with their dates. It also covers the spacer and footer layout of a long list and rows of
 * rejected calls in reused views. The date filter popup must reload every page for a preset range,
 * and for a custom range picked in CustomDateActivity. Expected rows are the texts of each list
 * row joined by spaces, and dates are rebuilt from now with the same format.
 */
package com.meltarex.controlcalltime;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.meltarex.controlcalltime.Data.Time_Selection;
import com.meltarex.controlcalltime.Fragment.InCome_Fragment;
import com.meltarex.controlcalltime.Fragment.Missed_Fragment;
import com.meltarex.controlcalltime.Fragment.OutCome_Fragment;
import com.meltarex.controlcalltime.Fragment.Summary_Call_Log_Fragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppRun {

    /**
     * Anna has an incoming call of 120 s and an outgoing call of 300 s, and Binh an outgoing call
     * of 65 s. The unsaved number has a missed call 45 minutes ago and an incoming call of 45 s
     * from 1500 minutes (25 hours) ago.
     */
    private void seedCalls() {
        Device.call(now - 5 * MINUTE, 1, 120, "0901111111", "Anna");
        Device.call(now - 20 * MINUTE, 2, 65, "0902222222", "Binh");
        Device.call(now - 45 * MINUTE, 3, 0, "0903333333", null);
        Device.call(now - 90 * MINUTE, 2, 300, "0901111111", "Anna");
        Device.call(now - 1500 * MINUTE, 1, 45, "0903333333", null);
    }

    /**
     * Formats a call time the way the rows show it, so an expected row can repeat the exact date
     * text.
     */
    private String date(long minutesAgo) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(now - minutesAgo * MINUTE);
    }

    @Test
    public void mainScreenShowsToolbarAndFourTabsOverTheirPages() {
        MainActivity activity = startMain();
        assertNotNull(activity.getSupportActionBar());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.fragmentPager);
        Class<?>[] pages = {Summary_Call_Log_Fragment.class, OutCome_Fragment.class, InCome_Fragment.class, Missed_Fragment.class};
        String[] titles = {"Summary", "Outcome", "Income", "Missed"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            assertEquals(pages[i], pager.getAdapter().instantiateItem(pager, i).getClass());
        }
        // The pager's transformer leaves the shown page fully opaque and the next page, one page
        // off, at alpha 0.
        assertEquals(1f, page(0).getAlpha(), 0.01f);
        assertEquals(0f, page(1).getAlpha(), 0.01f);
        // Selecting a tab moves the pager to the same position.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void summaryPageShowsCountsTalkTimeAndOneRowPerNumber() {
        seedCalls();
        startMain();
        // Incoming: 120 + 45 = 165 s gives 00:02:45. Outgoing: 65 + 300 = 365 s gives 00:06:05.
        // Missed: the single missed call gives 1.
        assertEquals("2", text(page(0), R.id.dp_income_count));
        assertEquals("2", text(page(0), R.id.dp_outcome_count));
        assertEquals("1", text(page(0), R.id.dp_missed_count));
        assertEquals("00:02:45", text(page(0), R.id.dp_income_duration));
        assertEquals("00:06:05", text(page(0), R.id.dp_outcome_duration));
        // One row per number, ordered by that number's newest call and showing its date. The
        // counts run income, outgoing, missed, followed by the income and outgoing durations. An
        // unsaved number shows the number followed by "Unsaved number".
        assertEquals(Arrays.asList(
                "Anna 0901111111 " + date(5) + " 1 1 0 00:02:00 00:05:00",
                "Binh 0902222222 " + date(20) + " 0 1 0 00:00:00 00:01:05",
                "0903333333 Unsaved number " + date(45) + " 1 0 1 00:00:45 00:00:00"), rows(page(0), R.id.listView));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void pagesOfMoreThanFourRowsKeepTheirTopSpacerAtTheTopWithTheFooterInView() {
        for (int number = 1; number <= 5; number++) {
            for (int type = 1; type <= 3; type++) {
                // Each call is (number * 3 + type) minutes old, from 4 minutes for number 1 type 1
                // to 18 minutes for number 5 type 3. No two calls share a time, and number 1 comes
                // first.
                Device.call(now - (number * 3 + type) * MINUTE, type, 10, "090000000" + number, null);
            }
        }
        startMain();
        for (int page = 0; page < 4; page++) {
            ListView list = page(page).findViewById(PAGE_LISTS[page]);
            assertEquals(7, list.getChildCount());
            // The spacer as the first child at top 0 shows the list was not scrolled down to bring
            // the footer into view.
            assertEquals("page " + page, 0, list.getChildAt(0).getTop());
        }
    }

    @Test
    public void summaryRowOfARejectedCallShowsItsOwnDateInAReusedRow() {
        // Types 5 and 6 count as none of incoming, outgoing or missed. Binh's row therefore shows
        // zeros but still its own date.
        Device.call(now - 5 * MINUTE, 1, 120, "0901111111", "Anna");
        Device.call(now - 10 * MINUTE, 5, 0, "0902222222", "Binh");
        Device.call(now - 15 * MINUTE, 2, 65, "0903333333", null);
        Device.call(now - 20 * MINUTE, 6, 0, "0904444444", null);
        startMain();
        assertEquals("Binh 0902222222 " + date(10) + " 0 0 0 00:00:00 00:00:00", rows(page(0), R.id.listView).get(1));
        // Rebinding every summary row into the view of the row before it must not carry over the
        // date or counts of a different call type.
        assertRowsRebindAlike(page(0), R.id.listView);
    }

    @Test
    public void outcomePageShowsOutgoingCallsOnly() {
        seedCalls();
        startMain();
        // Only the two outgoing calls count, 00:06:05 in all. Binh comes first because his
        // outgoing call is 20 minutes old and Anna's is 90.
        assertEquals("2", text(page(1), R.id.outcome_dp_outcome_count));
        assertEquals("00:06:05", text(page(1), R.id.outcome_dp_outcome_duration));
        assertEquals(Arrays.asList("Binh 0902222222 " + date(20) + " 1 1 00:01:05",
                "Anna 0901111111 " + date(90) + " 1 1 00:05:00"), rows(page(1), R.id.outcome_listview));
    }

    @Test
    public void incomePageShowsIncomingCallsOnly() {
        seedCalls();
        startMain();
        assertEquals("2", text(page(2), R.id.income_dp_income_count));
        assertEquals("00:02:45", text(page(2), R.id.income_dp_income_duration));
        // Anna's incoming call 5 minutes ago comes before the unsaved number's one from 1500
        // minutes ago.
        assertEquals(Arrays.asList("Anna 0901111111 " + date(5) + " 1 1 00:02:00",
                "0903333333 Unsaved number " + date(1500) + " 1 1 00:00:45"), rows(page(2), R.id.income_listview));
    }

    @Test
    public void missedPageShowsMissedCallsOnly() {
        seedCalls();
        startMain();
        assertEquals("1", text(page(3), R.id.missed_dp_missed_count));
        // The missed page lists only the unsaved number's single missed call.
        assertEquals(Arrays.asList("0903333333 Unsaved number " + date(45) + " 1"), rows(page(3), R.id.missed_listview));
    }

    /** One outgoing call and one missed call today, one incoming call yesterday. */
    private void seedTodayAndYesterday() {
        // Element 0 is the start of a range and element 1 its end. Plus or minus one second puts
        // the outgoing and missed calls at the two edges of today and the incoming call at the
        // start of yesterday.
        String[] today = new Time_Selection().time_today();
        String[] yesterday = new Time_Selection().time_yesterday();
        Device.call(Long.parseLong(today[0]) + 1000, 2, 60, "0901111111", "Anna");
        Device.call(Long.parseLong(today[1]) - 1000, 3, 0, "0903333333", null);
        Device.call(Long.parseLong(yesterday[0]) + 1000, 1, 30, "0902222222", "Binh");
    }

    private PopupMenu openDateFilter(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.filter_calllog_by_date);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Each count must agree between the Summary page and the page of its own type.
     */
    private void assertPages(String income, String outcome, String missed) {
        assertEquals(income, text(page(0), R.id.dp_income_count));
        assertEquals(outcome, text(page(0), R.id.dp_outcome_count));
        assertEquals(missed, text(page(0), R.id.dp_missed_count));
        assertEquals(outcome, text(page(1), R.id.outcome_dp_outcome_count));
        assertEquals(income, text(page(2), R.id.income_dp_income_count));
        assertEquals(missed, text(page(3), R.id.missed_dp_missed_count));
    }

    @Test
    public void dateFilterReloadsEveryPageWithTheChosenRange() {
        seedTodayAndYesterday();
        MainActivity activity = startMain();
        assertPages("1", "1", "1");
        PopupMenu popup = openDateFilter(activity);
        // The popup lists the ranges in this order, ending with My Time.
        String[] titles = {"All Date", "Today", "Yesterday", "This Week", "Last Week", "This Month", "Last Month", "This Year", "Last Year", "My Time"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], popup.getMenu().getItem(i).getTitle());
        }
        // Today keeps the outgoing and the missed call, and the Summary list has two rows, one per
        // number.
        popup.getMenu().performIdentifierAction(R.id.select_Today, 0);
        assertPages("0", "1", "1");
        assertEquals("00:01:00", text(page(1), R.id.outcome_dp_outcome_duration));
        assertEquals(2, rows(page(0), R.id.listView).size());
        // Yesterday leaves only Binh's incoming call.
        openDateFilter(activity).getMenu().performIdentifierAction(R.id.select_Yesterday, 0);
        assertPages("1", "0", "0");
    }

    @Test
    public void myTimeConfirmLoadsTheCustomRangeAndCancelChangesNothing() {
        seedTodayAndYesterday();
        MainActivity activity = startMain();
        // Both pickers are set to yesterday, so the custom range should give the same counts as
        // the Yesterday preset.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        openDateFilter(activity).getMenu().performIdentifierAction(R.id.select_My_Time, 0);
        // peek leaves the request in place, so it can be handed back with the result after next
        // has taken it.
        Intent request = shadowOf(activity).peekNextStartedActivity();
        ActivityController<CustomDateActivity> picker = next(activity, CustomDateActivity.class);
        for (int id : new int[]{R.id.DPfromDate, R.id.DPtoDate}) {
            ((DatePicker) picker.get().findViewById(id)).updateDate(yesterday.get(Calendar.YEAR),
                    yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        }
        picker.get().findViewById(R.id.btnConfirmDate).performClick();
        assertTrue(picker.get().isFinishing());
        // The picker's result code and intent are handed to main by hand as the answer to that
        // request.
        shadowOf(activity).receiveResult(request, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        assertPages("1", "0", "0");

        openDateFilter(activity).getMenu().performIdentifierAction(R.id.select_My_Time, 0);
        request = shadowOf(activity).peekNextStartedActivity();
        picker = next(activity, CustomDateActivity.class);
        // Cancel finishes with RESULT_CANCELED, and the pages keep the counts of the earlier
        // custom range.
        picker.get().findViewById(R.id.btnCanceldatepicker).performClick();
        assertTrue(picker.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker.get()).getResultCode());
        shadowOf(activity).receiveResult(request, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        assertPages("1", "0", "0");
    }
}
