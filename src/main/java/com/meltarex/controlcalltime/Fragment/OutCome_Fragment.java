/*
 * Shows the device's outgoing calls: a count, a total talk time and a list from the system call
 * log. MainActivity.time sets the period: null means the whole log, and otherwise a two-value date
 * range. Counts come from ContentResolver queries here, while List_View_Call_Log_Data provides the
 * duration sum and fills the list, and Time_Selection formats the duration. update_data runs at
 * view creation and again at each onStart after an onStop. onStop removes the spacer views first,
 * so each reload adds them once.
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

public class OutCome_Fragment extends Fragment {

    /**
     * Set to 1 by onStop. onStart reloads only then, which avoids a second query right after
     * onCreateView has loaded.
     */
    private int flat = 0;
    private ListView listView;
    private TextView headerView;
    private TextView footerView;
    private List_View_Call_Log_Data list_view_call_log_data;
    private TextView dp_outcome_duration;
    private MainActivity mainActivity;
    /**
     * Two placeholders, the start and end of CallLog.Calls.DATE, both inclusive. Example:
     * {"100","300"} keeps outgoing calls dated 100, 200 or 300.
     */
    private String statement_call_type = CallLog.Calls.DATE + " BETWEEN ? AND ? " + "AND " + CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE;
    private Time_Selection time_selection = new Time_Selection();
    private TextView dp_outcome_count;
    private int listview_firrst_visible_index;
    /**
     * Type-only filter with no placeholders, used with null arguments when no period is set.
     */
    private String all_outcome = CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE;
    final static DateFormat dfs = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");
    private String[] time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here because the fragment manager attaches the view that
        // is returned.
        View viewroot = inflater.inflate(R.layout.all_outcome, container, false);
        list_view_call_log_data = new List_View_Call_Log_Data();
        listView = viewroot.findViewById(R.id.outcome_listview);
        headerView = new TextView(getActivity());
        // Zero height, so the header slot adds no visible row.
        headerView.setHeight(0);
        // A view stands in one place of a list only, so the footer gets a spacer of its own.
        footerView = new TextView(getActivity());
        footerView.setHeight(0);
        dp_outcome_duration = viewroot.findViewById(R.id.outcome_dp_outcome_duration);
        mainActivity = (MainActivity) getActivity();
        dp_outcome_count = viewroot.findViewById(R.id.outcome_dp_outcome_count);
        // Reference copied once, so a later reassignment of MainActivity.time is not picked up.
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
        // The flag makes the next onStart reload. Removing the spacers prevents a second header or
        // footer from being added on that reload.
        flat = 1;
        listView.removeHeaderView(headerView);
        listView.removeFooterView(footerView);
    }

    /**
     * Counts outgoing calls in the two-value date range. The finally block closes the cursor after
     * the count is returned.
     */
    public int countCall(String[] selection_agruments) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = null;
        // Same query on both paths. Activity.checkSelfPermission only exists from API 23 (M),
        // hence the version gate.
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
     * Counts all outgoing calls with no date limit and no selection arguments.
     */
    public int countCallall() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            }
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, all_outcome, null, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        } else {
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, all_outcome, null, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        }
    }

    public void setOutcome(int outcome) {
        // Concatenation turns the int into decimal text, for example 9 becomes "9".
        dp_outcome_count.setText("" + outcome);
    }

    /**
     * Chooses the filter from whether time is null. Count, duration and list all use that one
     * filter, so the figures match the list.
     */
    public void update_data(String[] time) {
        if (time == null) {
            int count_outcome = countCallall();
            // time is null in this branch, so the duration is taken over all outgoing calls.
            int duration_outcome = list_view_call_log_data.duration(getActivity(), all_outcome, time);
            setOutcome(count_outcome);
            dp_outcome_duration.setText(time_selection.timeConversion(duration_outcome));
            list_view_call_log_data.get_summary_outcome_calllog(getActivity(), all_outcome, null, listView);
        } else {
            int count_outcome = countCall(time);
            int duration_total_outcome = list_view_call_log_data.duration(getActivity(), statement_call_type, time);
            setOutcome(count_outcome);
            dp_outcome_duration.setText(time_selection.timeConversion(duration_total_outcome));
            list_view_call_log_data.get_summary_outcome_calllog(getActivity(), statement_call_type, time, listView);
        }
        // After onStop the list holds only data rows here. With 1 to 4 rows only a header is
        // added, and with 0 rows or 5 or more both spacers are added. For example, 4 rows get a
        // header only, while 5 rows get both.
        if (listView.getCount() <= 4 && listView.getCount() > 0) {
            listView.addHeaderView(headerView);
        } else {
            listView.addHeaderView(headerView);
            listView.addFooterView(footerView);
        }
    }
}
