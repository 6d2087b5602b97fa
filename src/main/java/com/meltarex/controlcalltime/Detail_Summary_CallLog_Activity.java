/*
 * Summarises all of one number's calls in the system call log: incoming, outgoing and missed
 * counts, incoming and outgoing talk time, and a list of every matching entry. onCreate reads the
 * number and an optional "ti" time range from the intent and calls update_data, which runs five
 * CallLog.Calls queries for the summary and one list query through List_View_Call_Log_Data. The
 * dated statements are used when a range was given, and the number-only ones otherwise. onStop
 * detaches the spacers and sets flat, so onStart reloads the screen after the activity has been
 * stopped.
 */
package com.meltarex.controlcalltime;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarex.controlcalltime.Data.List_View_Call_Log_Data;
import com.meltarex.controlcalltime.Data.Time_Selection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Detail_Summary_CallLog_Activity extends AppCompatActivity {
    private String phone_number;
    private ContentResolver contentResolver;
    private String[] time;
    private ListView listView;
    private TextView headerView;
    private TextView footerView;
    /**
     * 0 right after onCreate and 1 after any onStop. onStart reloads only when it is 1, which
     * avoids a second load on the first start.
     */
    private int flat;
    private List_View_Call_Log_Data list_view_call_log_data;
    private int listview_firrst_visible_index;
    /**
     * Two pairs of selections. statement_call and statement_call_all feed the list, which shows
     * every type. The _type pair adds a type placeholder and feeds the per-type counts and
     * durations.
     */
    private String statement_call, statement_call_type, statement_call_all, statement_call_type_all;
    /**
     * Date bounds from the "ti" extra, used by time_selection. They stay null when no range was
     * passed.
     */
    private String f, t;
    private TextView income_count;
    private TextView outcome_count;
    private TextView missed_count;
    private TextView incone_duration;
    private TextView outcome_duration;
    private DateFormat dateFormat = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");
    private Time_Selection time_selection = new Time_Selection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_summary_calllog_activity);


        list_view_call_log_data = new List_View_Call_Log_Data();
        income_count = findViewById(R.id.detail_summary_calllog_income_count);
        outcome_count = findViewById(R.id.detail_summary_calllog_outcome_count);
        missed_count = findViewById(R.id.detail_summary_calllog_missed_count);
        incone_duration = findViewById(R.id.detail_summary_calllog_income_duration);
        outcome_duration = findViewById(R.id.detail_summary_calllog_outcome_duration);
        flat = 0;
        // Three placeholders: lower date, upper date, number pattern. The trailing space does not
        // change the query.
        statement_call = "date BETWEEN ? AND ? AND number LIKE ? ";
        statement_call_all = "number LIKE ?";
        statement_call_type = "date BETWEEN ? AND ? AND number LIKE ? AND type =?";
        statement_call_type_all = "number LIKE ? AND type =?";
        contentResolver = getContentResolver();
        listView = findViewById(R.id.detail_summary_calllog_list_view);
        headerView = new TextView(this);
        headerView.setHeight(0);
        // A view stands in one place of a list only, so the footer gets a spacer of its own.
        footerView = new TextView(this);
        footerView.setHeight(0);

        Intent intent = getIntent();

        phone_number = intent.getStringExtra("phone_number");

        String[] ti = intent.getStringArrayExtra("ti");
        Log.d("Numvw", phone_number);
        // Unlike the per-type screens, time holds only three entries here, {f, t, phone_number},
        // matching statement_call for the list. It stays null when "ti" is absent, which picks the
        // dateless branch in update_data.
        time = null;
        if (ti != null) {
            f = ti[0].toString();
            t = ti[1].toString();
            time = new String[]{f, t, phone_number};


        }

        update_data(time);


    }

    @Override
    protected void onStart() {
        super.onStart();
        if (flat == 1) {
            update_data(time);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        flat = 1;
        // Removing both spacers lets update_data add them once more on the next onStart without
        // duplicates.
        listView.removeHeaderView(headerView);


        listView.removeFooterView(footerView);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Counts matching rows from the cursor's row count and closes the cursor in finally. The dated
     * branch of update_data calls it.
     */
    private int countCall(String statement, String[] selection_agruments) {
        ContentResolver contentResolver = getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            }
        }
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, statement, selection_agruments, null);


        try { return cursor.getCount(); } finally { cursor.close(); }
    }

    /**
     * Same query and count as countCall. The dateless branch calls it.
     */
    private int countCallall(String statement, String[] selection_agruments) {
        ContentResolver contentResolver = getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            }
        }
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, statement, selection_agruments, null);


        try { return cursor.getCount(); } finally { cursor.close(); }
    }


    /**
     * Arguments for the dated per-type statement. For example, time_selection("2") gives {f, t,
     * phone_number, "2"}.
     */
    private String[] time_selection(String code) {
        String[] time = new String[4];
        time[0] = f;
        time[1] = t;
        time[2] = phone_number;
        time[3] = code;
        return time;
    }

    /**
     * Arguments for the dateless per-type statement, e.g. {phone_number, "3"}.
     */
    private String[] time_selection_all(String code) {
        String[] time = new String[2];

        time[0] = phone_number;
        time[1] = code;
        return time;
    }

    /**
     * Parameter order is incoming count, outgoing count, missed count, incoming time, outgoing
     * time. The durations arrive already formatted as strings.
     */
    private void setSummaryCall(int i, int o, int m, String dri, String dro) {
        income_count.setText(i + "");
        outcome_count.setText(o + "");
        missed_count.setText(m + "");
        incone_duration.setText(dri + "");
        outcome_duration.setText(dro + "");
    }

    /**
     * Totals the DURATION column, in seconds per CallLog.Calls row, over every row that matches.
     * With no rows the total is 0. The descending date order does not change the sum.
     */
    private int duration(String statement, String[] time) {
        int min = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            }
        }
        Cursor cursorAll = contentResolver.query(CallLog.Calls.CONTENT_URI, null, statement, time, "date DESC");

        int duration = cursorAll.getColumnIndex(CallLog.Calls.DURATION);
        if (cursorAll.moveToFirst()) {
            while (cursorAll.isAfterLast() == false) {
                min = min + (cursorAll.getInt(duration));
                cursorAll.moveToNext();
            }

        }
        cursorAll.close();
        return min;
    }

    private void update_data(String[] time) {

        int int_income_count, int_outcome_count, int_income_duration, int_outcome_duration, int_missed_count;
        String string_outcome_Duration, string_income_Duration;
        if (time == null) {
            // Codes 1, 2 and 3 are the CallLog.Calls incoming, outgoing and missed types. Each
            // count needs its own query, and durations are summed only for 1 and 2.
            int_income_count = countCallall(statement_call_type_all, time_selection_all("1"));
            int_outcome_count = countCallall(statement_call_type_all, time_selection_all("2"));
            int_missed_count = countCallall(statement_call_type_all, time_selection_all("3"));
            int_income_duration = duration(statement_call_type_all, time_selection_all("1"));
            int_outcome_duration = duration(statement_call_type_all, time_selection_all("2"));
            string_outcome_Duration = time_selection.timeConversion(int_outcome_duration);
            string_income_Duration = time_selection.timeConversion(int_income_duration);
            setSummaryCall(int_income_count, int_outcome_count, int_missed_count, string_income_Duration, string_outcome_Duration);
            // The list takes every call type of the number, so it binds just the single number
            // placeholder.
            list_view_call_log_data.detail_calllog_list(this, statement_call_all, new String[]{phone_number}, listView);
        } else {
            // Same five queries as the other branch, but each one is limited to the f to t date
            // range.
            int_income_count = countCall(statement_call_type, time_selection("1"));
            int_outcome_count = countCall(statement_call_type, time_selection("2"));
            int_missed_count = countCall(statement_call_type, time_selection("3"));
            int_income_duration = duration(statement_call_type, time_selection("1"));
            int_outcome_duration = duration(statement_call_type, time_selection("2"));
            string_outcome_Duration = time_selection.timeConversion(int_outcome_duration);
            string_income_Duration = time_selection.timeConversion(int_income_duration);
            setSummaryCall(int_income_count, int_outcome_count, int_missed_count, string_income_Duration, string_outcome_Duration);
            // time fills statement_call's three placeholders, so the list shows all types within
            // the range.
            list_view_call_log_data.detail_calllog_list(this, statement_call, time, listView);
        }
        // With 1 to 4 list rows only the header is added. For example, 4 rows get a header, while
        // 0 rows or 12 rows get both a footer and a header.
        if (listView.getCount() <= 4 && listView.getCount() > 0) {
            listView.addHeaderView(headerView);
        } else {
            listView.addFooterView(footerView);
            listView.addHeaderView(headerView);
        }

    }

}
