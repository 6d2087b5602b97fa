/*
 * Builds the overview of the call log: incoming, outgoing and missed counts, incoming and outgoing
 * total durations, and one list covering every call type. MainActivity.time picks either the whole
 * log (null) or a two-value date range bound to the BETWEEN placeholders. Counts come from
 * countCall here, which returns 0 when the fragment is detached or, on API 23 and above, lacks
 * READ_CALL_LOG. Durations and list rows come from List_View_Call_Log_Data. The same flat and
 * onStop pattern as the other tabs reloads data on each restart and keeps one pair of spacer
 * views.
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
import android.util.Log;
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

public class Summary_Call_Log_Fragment extends Fragment {
    private ContentResolver contentResolver;
    private TextView dpIncome;
    private TextView dpOutcome;
    private TextView dpMissed;
    private ListView listView;
    private TextView dp_income_duration;
    private TextView dp_outcome_duration;
    private List_View_Call_Log_Data list_view_call_log_data;

    //callog
    private String statement_cal1_income =  CallLog.Calls.DATE + " BETWEEN ? AND ? " + "AND "+CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE;
    private String statement_cal1_outcome =  CallLog.Calls.DATE + " BETWEEN ? AND ? " + "AND "+CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE;
    private String statement_cal1_missed =   CallLog.Calls.DATE + " BETWEEN ? AND ? " + "AND "+CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE;
    private String all_income = CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE;
    private String all_outcome = CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE;
    private String all_missed = CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE;
    /**
     * Has no type condition, so the ranged list shows incoming, outgoing and missed calls
     * together.
     */
    private String statement_cal1_all =   CallLog.Calls.DATE + " BETWEEN ? AND ?";
    private Time_Selection time_selection = new Time_Selection();
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    private int listview_item_number;
    private String[] time;
    private int listview_firrst_visible_index;
    private TextView headerView;
    private TextView footerView;
    private MainActivity mainActivity ;
    /**
     * 0 until onStop runs, so the onStart after creation does not reload again.
     */
    private int flat = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewroot = inflater.inflate(R.layout.all_summary_call_log, container, false);
        list_view_call_log_data = new List_View_Call_Log_Data();
        listView = viewroot.findViewById(R.id.listView);
        headerView = new TextView(getActivity());
        headerView.setHeight(0);
        // A view stands in one place of a list only, so the footer gets a spacer of its own.
        footerView = new TextView(getActivity());
        footerView.setHeight(0);
        mainActivity = (MainActivity)getActivity();
        // Set once here, then replaced in countCall by the resolver of the activity that is
        // current at call time.
        contentResolver = getActivity().getContentResolver();
        dp_income_duration = viewroot.findViewById(R.id.dp_income_duration);
        dp_outcome_duration = viewroot.findViewById(R.id.dp_outcome_duration);
        dpIncome = viewroot.findViewById(R.id.dp_income_count);
        dpOutcome = viewroot.findViewById(R.id.dp_outcome_count);
        dpMissed = viewroot.findViewById(R.id.dp_missed_count);
        // Copies the reference once, so a later reassignment of MainActivity.time is not seen.
        time = mainActivity.time;
        update_data(time);
        // Read after update_data, so the value counts the header spacer and, when it is added, the
        // footer spacer.
        listview_item_number = listView.getCount();
        // The FRAGLOG tag traces the lifecycle order: create, onstart, onResume, onpause.
        Log.d("FRAGLOG","create");
        return viewroot;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (flat == 1) {
            update_data(time);
        }
        Log.d("FRAGLOG","onstart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("FRAGLOG","onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("FRAGLOG","onpause");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flags a reload for the next onStart and removes the spacers so that reload can add them
        // once again.
        flat = 1;
        listView.removeHeaderView(headerView);
        listView.removeFooterView(footerView);
    }

    /**
     * Returns 0 when getActivity is null, which happens when the fragment is not attached. Below
     * API 23 it queries directly. From API 23 it queries only when READ_CALL_LOG is granted and
     * returns 0 otherwise. The finally block closes each cursor after its count is returned.
     */
    public int countCall(String statement,String[] selection_agruments) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            contentResolver = mainActivity.getContentResolver();
        } else {
            return 0;
        }

        Cursor cursor = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, statement, selection_agruments, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        } else if (getContext().checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, statement, selection_agruments, null);
            try { return cursor.getCount(); } finally { cursor.close(); }
        }
        return 0;
    }

    /**
     * Concatenating each int with an empty string gives its decimal text, for example 3, 5, 0
     * becomes "3", "5", "0".
     */
    public void setSummaryCall(int incoming, int ourtgoing, int missed){
        dpIncome.setText("" + incoming);
        dpOutcome.setText("" + ourtgoing);
        dpMissed.setText("" + missed);
    }

    /**
     * With a period set, each count and duration uses its ranged statement with the same two-value
     * array, and the list uses the untyped ranged statement. Without one, the type-only filters
     * are used, so the figures cover the whole log.
     */
    private void update_data(String[] time) {
        if (time != null) { //update list khi chon time
            int total_income = countCall(statement_cal1_income,time);
            int total_outcome = countCall(statement_cal1_outcome,time);
            int total_missed = countCall(statement_cal1_missed,time);
            setSummaryCall(total_income,total_outcome,total_missed);
            int duration_income =list_view_call_log_data.duration(getActivity(),statement_cal1_income,time);
            int duration_outcome =list_view_call_log_data.duration(getActivity(),statement_cal1_outcome,time);
            dp_income_duration.setText(time_selection.timeConversion(duration_income));
            dp_outcome_duration.setText(time_selection.timeConversion(duration_outcome));
            list_view_call_log_data.get_summary_calllog(getActivity(),statement_cal1_all,time,listView);
        } else {
            Log.d("K33","not null ");
            // time is null in this branch, so the type-only filters receive no bound arguments.
            int total_income = countCall(all_income,time);
            int total_outcome = countCall(all_outcome,time);
            int total_missed = countCall(all_missed,time);
            setSummaryCall(total_income,total_outcome,total_missed);
            int duration_income =list_view_call_log_data.duration(getActivity(),all_income,time);
            int duration_outcome =list_view_call_log_data.duration(getActivity(),all_outcome,time);
            dp_income_duration.setText(time_selection.timeConversion(duration_income));
            dp_outcome_duration.setText(time_selection.timeConversion(duration_outcome));
            // Passes null selection and arguments where the ranged branch passes
            // statement_cal1_all and time.
            list_view_call_log_data.get_summary_calllog(getActivity(),null,null,listView);
        }
        // listview_firrst_visible_index is not assigned anywhere in this class, so it stays 0 and
        // this scrolls back to the first row.
        listView.smoothScrollToPositionFromTop(listview_firrst_visible_index,0);
        // The spacers were removed in onStop, so getCount counts only loaded rows. With 1 to 4
        // rows only a header is added, and with 0 rows or 5 or more both header and footer are
        // added. For example, 1 row gets a header only, while 10 rows get both.
        if (listView.getCount()<=4 && listView.getCount()>0){
            listView.addHeaderView(headerView);
        } else{
            listView.addHeaderView(headerView);
            listView.addFooterView(footerView);
        }
    }
}
