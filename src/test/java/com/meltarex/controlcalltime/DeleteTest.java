/*
 * Checks Delete_Calllog_Activity as opened from the main menu. A test seeds the call log, picks a
 * tab or a date range, and opens the delete screen. It then taps rows or the select-all box and
 * presses delete, and reads the call log provider directly to see what is left. After the delete
 * screen is cancelled, the main activity is restarted and its pages must show the reduced counts.
 * Other tests cover a denied WRITE_CALL_LOG permission and rows of missed and rejected calls bound
 * into reused views.
 */
package com.meltarex.controlcalltime;

import android.Manifest;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;

import com.meltarex.controlcalltime.Data.Time_Selection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeleteTest extends AppRun {

    /** Each call left in the call log as "number type". */
    private static List<String> callLog() {
        // Reads the provider itself rather than any screen, newest first, so the expected lists
        // follow call time.
        List<String> calls = new ArrayList<>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, null, null, CallLog.Calls.DATE + " DESC");
        while (cursor.moveToNext()) {
            calls.add(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)) + " "
                    + cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
        }
        cursor.close();
        return calls;
    }

    /**
     * Main is paused and stopped as it would be behind the new screen, so the later
     * main.restart().resume() goes through the return path.
     */
    private Delete_Calllog_Activity openDelete() {
        shadowOf(main.get()).clickMenuItem(R.id.icon_delete);
        main.pause().stop();
        return next(main.get(), Delete_Calllog_Activity.class).get();
    }

    @Test
    public void deleteScreenRemovesTheCheckedCallsOfTheCurrentPageAndThePagesReload() {
        Device.call(now - 5 * MINUTE, 2, 60, "0901111111", "Anna");
        Device.call(now - 10 * MINUTE, 1, 30, "0901111111", "Anna");
        Device.call(now - 20 * MINUTE, 2, 65, "0902222222", "Binh");
        Device.call(now - 30 * MINUTE, 2, 70, "0903333333", null);
        startMain();
        ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // With the Outcome tab selected, the delete screen lists only the three outgoing calls;
        // Anna's incoming call is not a row.
        Delete_Calllog_Activity delete = openDelete();
        android.view.View screen = delete.getWindow().getDecorView();
        assertEquals(3, rows(screen, R.id.delete_activity_list).size());

        // The rows run newest first (Anna 5 minutes, Binh 20, the unsaved number 30), so data row
        // 1 is Binh's call, the one that disappears.
        tapRow(screen, R.id.delete_activity_list, 1);
        screen.findViewById(R.id.btn_delele_calllog).performClick();
        assertEquals(Arrays.asList("0901111111 2", "0901111111 1", "0903333333 2"), callLog());
        assertEquals(2, rows(screen, R.id.delete_activity_list).size());

        ((CheckBox) screen.findViewById(R.id.cb_select_all)).setChecked(true);
        // The select-all box was checked just before, so this press removes both remaining
        // outgoing calls and leaves Anna's incoming call.
        screen.findViewById(R.id.btn_delele_calllog).performClick();
        assertEquals(Arrays.asList("0901111111 1"), callLog());

        screen.findViewById(R.id.btn_cancel_delete_calllog).performClick();
        assertTrue(delete.isFinishing());
        // Back on main, every page reloads: Outcome now counts 0 and Summary still counts the one
        // incoming call.
        main.restart().resume();
        assertEquals("0", text(page(1), R.id.outcome_dp_outcome_count));
        assertEquals("1", text(page(0), R.id.dp_income_count));
    }

    @Test
    public void deleteWithoutTheWritePermissionKeepsTheCallAndItsRow() {
        Device.call(now - 5 * MINUTE, 2, 60, "0901111111", "Anna");
        startMain();
        // The permission is denied only after main has read the log. The delete press must then
        // leave both the call and its row.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
        android.view.View screen = openDelete().getWindow().getDecorView();
        tapRow(screen, R.id.delete_activity_list, 0);
        screen.findViewById(R.id.btn_delele_calllog).performClick();
        assertEquals(Arrays.asList("0901111111 2"), callLog());
        assertEquals(1, rows(screen, R.id.delete_activity_list).size());
    }

    @Test
    public void deleteRowsOfMissedAndRejectedCallsShowTheirOwnDateAndDurationInAReusedRow() {
        // Types 5 and 6 sit beside missed calls, and all six calls appear as rows. Rebinding each
        // row into its predecessor's view must give the same texts, e.g. a rejected call bound
        // into a missed call's row.
        Device.call(now - 5 * MINUTE, 1, 60, "0901111111", "Anna");
        Device.call(now - 10 * MINUTE, 3, 0, "0901111111", "Anna");
        Device.call(now - 15 * MINUTE, 5, 0, "0901111111", "Anna");
        Device.call(now - 20 * MINUTE, 2, 65, "0902222222", null);
        Device.call(now - 25 * MINUTE, 3, 0, "0902222222", null);
        Device.call(now - 30 * MINUTE, 6, 0, "0902222222", null);
        startMain();
        android.view.View screen = openDelete().getWindow().getDecorView();
        assertEquals(6, rows(screen, R.id.delete_activity_list).size());
        assertRowsRebindAlike(screen, R.id.delete_activity_list);
    }

    @Test
    public void deleteScreenListsOnlyTheCallsOfTheChosenRange() {
        // Element 0 is the start of yesterday in milliseconds as a string, so adding 1000 puts
        // Binh's call one second into yesterday; Anna's call is now.
        String[] yesterday = new Time_Selection().time_yesterday();
        Device.call(now, 2, 60, "0901111111", "Anna");
        Device.call(Long.parseLong(yesterday[0]) + 1000, 1, 30, "0902222222", "Binh");
        startMain();
        // Choosing Yesterday in the date popup before opening the delete screen limits its list to
        // Binh's call.
        shadowOf(main.get()).clickMenuItem(R.id.filter_calllog_by_date);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.select_Yesterday, 0);
        Delete_Calllog_Activity delete = openDelete();
        List<String> rows = rows(delete.getWindow().getDecorView(), R.id.delete_activity_list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Binh 0902222222"));
    }
}
