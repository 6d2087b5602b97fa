/*
 * Tests the detail screens opened by tapping the first row on each main page. DETAILS gives the
 * activity class for each tab position, and openDetail checks that the started intent carries the
 * row's number. Anna has one call of each type today and one of each yesterday, so with no range
 * her totals double those of the Today range. The first test also taps a detail row and its SMS
 * button and reads the call and SMS intents they start.
 */
package com.meltarex.controlcalltime;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meltarex.controlcalltime.Data.Time_Selection;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppRun {
    /**
     * Indexed by tab position, in the same order as PAGE_LISTS, so DETAILS[page] is the screen
     * that page's row opens.
     */
    private static final Class<?>[] DETAILS = {Detail_Summary_CallLog_Activity.class, Detail_Outcome_Calllog_Activity.class,
            Detail_Income_Calllog_Activity.class, Detail_Missed_Calllog_Activity.class};
    /**
     * Keeps the last opened detail screen so a test can read the intents it starts.
     */
    private Activity detailActivity;

    /** Anna: one call of each type today and yesterday; Binh: one outgoing call yesterday. */
    private void seedCalls() {
        // Element 0 of each range is its start in milliseconds. Offsets of a few seconds keep
        // every call inside its day and order them newest first.
        long today = Long.parseLong(new Time_Selection().time_today()[0]);
        long yesterday = Long.parseLong(new Time_Selection().time_yesterday()[0]);
        Device.call(today + 3000, 2, 60, "0901111111", "Anna");
        Device.call(today + 2000, 1, 30, "0901111111", "Anna");
        Device.call(today + 1000, 3, 0, "0901111111", "Anna");
        Device.call(yesterday + 3000, 2, 600, "0901111111", "Anna");
        Device.call(yesterday + 2000, 1, 120, "0901111111", "Anna");
        Device.call(yesterday + 1000, 3, 0, "0901111111", "Anna");
        // Binh's single call is older than all of Anna's, so Anna stays the first row on the
        // Summary and Outcome pages.
        Device.call(yesterday + 500, 2, 10, "0902222222", "Binh");
    }

    /** Taps Anna's row, the first, on this page of the main screen and opens the detail screen it starts. */
    @SuppressWarnings("unchecked")
    private View openDetail(int page) {
        // Data row 0 is tapped past the header spacer, and next checks that the started intent
        // names the expected detail class.
        tapRow(page(page), PAGE_LISTS[page], 0);
        detailActivity = next(main.get(), (Class<Activity>) DETAILS[page]).get();
        assertEquals("0901111111", detailActivity.getIntent().getStringExtra("phone_number"));
        return detailActivity.getWindow().getDecorView();
    }

    @Test
    public void summaryRowOpensItsNumbersCallsWhichDialAndText() {
        seedCalls();
        startMain();
        // With no range: outgoing 60 + 600 = 660 s shows as 00:11:00, incoming 30 + 120 = 150 s as
        // 00:02:30, and two calls of each type.
        View detail = assertSummaryDetail("2", "00:11:00", "00:02:30");

        // Tapping a call row of the detail list dials the number instead of opening another
        // screen.
        tapRow(detail, R.id.detail_summary_calllog_list_view, 0);
        Intent call = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0901111111", call.getDataString());
        ListView list = detail.findViewById(R.id.detail_summary_calllog_list_view);
        // The SMS button inside the row view at adapter position 1 texts the same number.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_sm_sms_detail).performClick();
        Intent sms = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0901111111", sms.getDataString());
    }

    @Test
    public void detailScreensWithARangeShowOnlyItsCalls() {
        seedCalls();
        startMain();
        shadowOf(main.get()).clickMenuItem(R.id.filter_calllog_by_date);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.select_Today, 0);

        // Under Today each type has one call: outgoing 60 s is 00:01:00 and incoming 30 s is
        // 00:00:30.
        assertSummaryDetail("1", "00:01:00", "00:00:30");
        assertTypedDetails("1", "00:01:00", "00:00:30");
    }

    @Test
    public void typedDetailScreensWithoutARangeShowAllTheNumbersCallsOfTheirType() {
        seedCalls();
        startMain();
        // With no range, each typed screen shows both of Anna's calls of its type, and the sums
        // match the summary detail's.
        assertTypedDetails("2", "00:11:00", "00:02:30");
    }

    /** Anna's row on the Summary page opens all her calls: this many of each type. */
    private View assertSummaryDetail(String calls, String outgoing, String incoming) {
        View detail = openDetail(0);
        assertEquals(calls, text(detail, R.id.detail_summary_calllog_income_count));
        assertEquals(calls, text(detail, R.id.detail_summary_calllog_outcome_count));
        assertEquals(calls, text(detail, R.id.detail_summary_calllog_missed_count));
        assertEquals(incoming, text(detail, R.id.detail_summary_calllog_income_duration));
        assertEquals(outgoing, text(detail, R.id.detail_summary_calllog_outcome_duration));
        // Each type appears the same number of times, so the list holds three times the per-type
        // count.
        assertEquals(3 * Integer.parseInt(calls), rows(detail, R.id.detail_summary_calllog_list_view).size());
        return detail;
    }

    /** Anna's row on the Outcome, Income and Missed pages opens her calls of that type: this many each. */
    private void assertTypedDetails(String calls, String outgoing, String incoming) {
        // The typed detail screens reuse the summary detail's view ids, each filling only its own
        // type's count and duration.
        View detail = openDetail(1);
        assertEquals(calls, text(detail, R.id.detail_summary_calllog_outcome_count));
        assertEquals(outgoing, text(detail, R.id.detail_summary_calllog_outcome_duration));
        assertEquals(Integer.parseInt(calls), rows(detail, R.id.detail_summary_calllog_list_view).size());
        detail = openDetail(2);
        assertEquals(calls, text(detail, R.id.detail_summary_calllog_income_count));
        assertEquals(incoming, text(detail, R.id.detail_summary_calllog_income_duration));
        assertEquals(Integer.parseInt(calls), rows(detail, R.id.detail_summary_calllog_list_view).size());
        // The missed detail is checked for its count and rows only, with no duration.
        detail = openDetail(3);
        assertEquals(calls, text(detail, R.id.detail_summary_calllog_missed_count));
        assertEquals(Integer.parseInt(calls), rows(detail, R.id.detail_summary_calllog_list_view).size());
    }
}
