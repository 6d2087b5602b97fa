/*
 * Shows the device's incoming calls: a count, a total talk time and a list, all read from the
 * system call log. The period comes from MainActivity.time. A null value covers the whole log, and
 * otherwise the two values are bound to the BETWEEN placeholders of the date filter. Counting goes
 * through ContentResolver queries here, while List_View_Call_Log_Data sums durations and fills the
 * ListView, and Time_Selection formats the total. update_data runs when the view is built and
 * again at each onStart after an onStop. onStop takes the spacer views out so the next update_data
 * can add them back.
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
import com.meltarex.controlcalltime.Data.Time_Selection;
import com.meltarex.controlcalltime.MainActivity;
import com.meltarex.controlcalltime.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class InCome_Fragment extends Fragment {

    /**
     * Stays 0 until the first onStop sets it to 1. This lets onStart skip a second load right
     * after onCreateView has already run update_data.
     */
    private int flat;
    private ListView listView;
    private TextView headerView;
    private TextView footerView;
    private List_View_Call_Log_Data list_view_call_log_data;
    private TextView dp_income_duration;
    /**
     * Needs exactly two selection arguments, the start then the end, compared with
     * CallLog.Calls.DATE. BETWEEN is inclusive, so {"1000","2000"} matches incoming calls dated
     * from 1000 to 2000, both ends included.
     */
    private String statement_call_type = CallLog.Calls.DATE + " BETWEEN ? AND ? " + "AND " + CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE;
    private Time_Selection time_selection = new Time_Selection();
    private TextView dp_income_count;
    private MainActivity mainActivity;
    /**
     * Filters on call type only and has no placeholders, so it is used with null selection
     * arguments when no period is chosen.
     */
    private String all_income = CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE;
    final static DateFormat dfs = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");
    private String[] time;
    private int listview_firrst_visible_index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View viewroot = inflater.inflate(R.layout.all_income, container, false);
        list_view_call_log_data = new List_View_Call_Log_Data();
        listView = viewroot.findViewById(R.id.income_listview);
        headerView = new TextView(getActivity());
        // A zero-height TextView adds no visible row; it only takes a header slot in the list.
        headerView.setHeight(0);
        // A view stands in one place of a list only, so the footer gets a spacer of its own.
        footerView = new TextView(getActivity());
        footerView.setHeight(0);
        dp_income_duration = viewroot.findViewById(R.id.income_dp_income_duration);
        // Reset here so the first onStart after a fresh view does not query the log a second time.
        flat = 0;
        mainActivity = (MainActivity) getActivity();
        dp_income_count = viewroot.findViewById(R.id.income_dp_income_count);
        // Copies the array reference once. If MainActivity later assigns a new array to its field,
        // this fragment keeps using the old one.
        time = mainActivity.time;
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
        // Setting the flag here makes the next onStart reload the data. Removing both spacers
        // keeps the next update_data from stacking a second copy of each.
        flat = 1;
        listView.removeHeaderView(headerView);
        listView.removeFooterView(footerView);
    }

    /**
     * Counts the rows of every incoming call. Passing a null projection still gives the row count.
     * The finally block closes the cursor even though the try block returns.
     */
    public int countCallall() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = null;
        // Both branches run the same query. The gate exists because Activity.checkSelfPermission
        // is only available from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            }
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, all_income, null, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        } else {
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, all_income, null, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        }
    }
    /**
     * Same count as countCallall, limited to the two-value date range in selection_agruments.
     */
    public int countCall(String[]selection_agruments) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = null;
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

    public void setincome(int incoming){
        // Concatenating with an empty string turns the int into decimal text, for example 12
        // becomes "12".
        dp_income_count.setText(""+ incoming);
    }

    /**
     * A null time uses the type-only filter, and a set time uses the ranged filter with the same
     * array. Counts, duration and list always come from the same filter, so the three views agree.
     */
    public void update_data(String[] time) {
        if (time == null) {
            int total_count_income = countCallall();
            // time is null in this branch, so no selection arguments are bound.
            int duration_total_income = list_view_call_log_data.duration(getActivity(), all_income, time);
            setincome(total_count_income);
            dp_income_duration.setText(time_selection.timeConversion(duration_total_income));
            list_view_call_log_data.get_summary_income_calllog(getActivity(), all_income, null, listView);
        } else {
            int income_count = countCall(time);
            int duration_income = list_view_call_log_data.duration(getActivity(), statement_call_type, time);
            setincome(income_count);
            dp_income_duration.setText(time_selection.timeConversion(duration_income));
            list_view_call_log_data.get_summary_income_calllog(getActivity(), statement_call_type, time, listView);
        }
        // onStop removed the spacers, so getCount here sees only the rows just loaded. With 1 to 4
        // rows only a header is added, for example 3 rows. With 0 rows or with 5 or more, for
        // example 6, both header and footer are added.
        if (listView.getCount() <= 4 && listView.getCount() > 0) {
            listView.addHeaderView(headerView);
        } else {
            listView.addHeaderView(headerView);
            listView.addFooterView(footerView);
        }
    }
}
