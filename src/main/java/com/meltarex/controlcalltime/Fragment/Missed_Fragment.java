/*
 * Shows the device's missed calls: a count and a list read from the call log, with no duration.
 * The period is taken from MainActivity.time. A null value covers every missed call, and a
 * two-value array limits them by date. update_data runs when the view is built and again on each
 * onStart after onStop has set flat to 1. onStop also removes the zero-height spacers so each
 * reload adds them back only once.
 */
package com.meltarex.controlcalltime.Fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarex.controlcalltime.Data.List_View_Call_Log_Data;
import com.meltarex.controlcalltime.MainActivity;
import com.meltarex.controlcalltime.R;

public class Missed_Fragment extends Fragment {
    private ListView listView;
    private TextView headerView;
    private TextView footerView;
    /**
     * 0 until the first onStop, so the onStart that follows onCreateView does not reload a second
     * time.
     */
    private int flat = 0;
    private List_View_Call_Log_Data list_view_call_log_data;
    private TextView dp_missed_count;
    private int listview_firrst_visible_index;
    private MainActivity mainActivity;
    /**
     * Type-only filter used with null selection arguments when no period is chosen.
     */
    private String all_missed = CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE;
    /**
     * Takes exactly two selection arguments, the start and end on CallLog.Calls.DATE, both
     * inclusive. Example: {"500","900"} keeps missed calls dated 500 through 900.
     */
    private String statement_call_type = CallLog.Calls.DATE + " BETWEEN ? AND ? " + "AND " + CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE;
    private String[] time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewroot = inflater.inflate(R.layout.all_missed, container, false);
        list_view_call_log_data = new List_View_Call_Log_Data();
        listView = viewroot.findViewById(R.id.missed_listview);
        headerView = new TextView(getActivity());
        headerView.setHeight(0);
        // A view stands in one place of a list only, so the footer gets a spacer of its own.
        footerView = new TextView(getActivity());
        footerView.setHeight(0);
        mainActivity = (MainActivity) getActivity();
        // Holds the array reference taken at view creation. A later reassignment of
        // MainActivity.time is not seen here.
        time = mainActivity.time;
        dp_missed_count = viewroot.findViewById(R.id.missed_dp_missed_count);
        update_data(time);
        return viewroot;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (flat == 1) {
            update_data(time);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the fragment for a reload on the next onStart. It also takes the spacers out so
        // update_data does not add duplicates.
        flat = 1;
        listView.removeHeaderView(headerView);
        listView.removeFooterView(footerView);
    }

    /**
     * Counts rows matching the ranged filter. The finally block closes the cursor after getCount,
     * even though the value is returned inside the try block.
     */
    public int countCall(String[] selection_agruments) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = null;
        // Both branches issue the same query. The check is gated because checkSelfPermission on
        // Activity exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            }
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, statement_call_type, selection_agruments, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        } else {
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, statement_call_type, selection_agruments, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        }
    }

    /**
     * Row count of every missed call. No selection arguments are passed because all_missed has no
     * placeholders.
     */
    public int countCallall() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            }
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, all_missed, null, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        } else {
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, all_missed, null, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        }
    }

    public void setmissed(int missed) {
        // Concatenation turns the int into decimal text, for example 4 becomes "4".
        dp_missed_count.setText("" + missed);
    }

    /**
     * Picks the type-only or the ranged filter depending on whether time is null. The same filter
     * and arguments then drive both the count and the list.
     */
    public void update_data(String[] time) {
        if (time == null) {
            int count_missed = countCallall();
            setmissed(count_missed);
            list_view_call_log_data.get_summary_missed_calllog(getActivity(), all_missed, null, listView);
        } else {
            int count_missed = countCall(time);
            setmissed(count_missed);
            list_view_call_log_data.get_summary_missed_calllog(getActivity(), statement_call_type, time, listView);
        }

        // getCount holds only the loaded rows because onStop removed the spacers. With 1 to 4 rows
        // only the header is added, and with 0 rows or 5 or more both header and footer are added.
        // For example, 2 rows get a header only, while 7 rows get both.
        if (listView.getCount() <= 4 && listView.getCount() > 0) {
            listView.addHeaderView(headerView);
        } else {
            listView.addHeaderView(headerView);
            listView.addFooterView(footerView);
        }
    }


}
