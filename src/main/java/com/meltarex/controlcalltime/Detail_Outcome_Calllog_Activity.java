/*
 * Shows one number's outgoing calls from the system call log: a count, the summed talk time and
 * the entries as a list. onCreate reads the number, a call type and an optional "ti" range from
 * the launching intent and calls update_data once. update_data selects rows of type "2" with
 * countCall and duration and passes a matching selection to List_View_Call_Log_Data. onStop
 * detaches the zero-height spacers and sets flat, so a later onStart reloads and re-adds them.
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

public class Detail_Outcome_Calllog_Activity extends AppCompatActivity {
    private String phone_number, call_type;
    private ContentResolver contentResolver;
    private String[] ti, time;
    private ListView listView;
    private TextView headerView;
    private TextView footerView;
    /**
     * Set to 0 in onCreate and to 1 in onStop. Only a value of 1 makes onStart call update_data,
     * so the first start does not reload the data twice.
     */
    private int flat;
    private List_View_Call_Log_Data list_view_call_log_data;
    private int listview_firrst_visible_index;
    private String statement_call_type, statement_call_type_all;
    /**
     * Bounds for "date BETWEEN ? AND ?", copied from the "ti" extra; both are null when that extra
     * is missing.
     */
    private String f, t;
    private TextView outcome_count;
    private TextView outcome_duration;
    private DateFormat dateFormat = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");
    private Time_Selection time_selection = new Time_Selection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_outcome_calllog_activity);

        list_view_call_log_data = new List_View_Call_Log_Data();
        statement_call_type_all = "number LIKE ? AND type =?";
        flat = 0;
        // Argument order for this statement: lower date, upper date, number pattern, type. The
        // _all form above takes number then type only.
        statement_call_type = "date BETWEEN ? AND ? AND number LIKE ? AND type =?";
        outcome_count = findViewById(R.id.detail_summary_calllog_outcome_count);
        outcome_duration = findViewById(R.id.detail_summary_calllog_outcome_duration);
        contentResolver = getContentResolver();
        listView = findViewById(R.id.detail_summary_calllog_list_view);
        headerView = new TextView(this);
        headerView.setHeight(0);
        // A view stands in one place of a list only, so the footer gets a spacer of its own.
        footerView = new TextView(this);
        footerView.setHeight(0);

        Intent intent = getIntent();

        phone_number = intent.getStringExtra("phone_number");

        call_type = intent.getStringExtra("call_type");
        ti = intent.getStringArrayExtra("ti");
        Log.d("WTFKK", phone_number);
        // time stays null without a range, and update_data then switches to the statements without
        // dates. With a range, its fourth slot holds the intent's call_type, which reaches only
        // the list query.
        time = null;
        if (ti != null) {
            f = ti[0].toString();
            t = ti[1].toString();
            time = new String[]{f, t, phone_number, call_type};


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
        // Paired with the add calls in update_data, which runs again from onStart after this stop,
        // so each spacer is attached once at a time.
        listView.removeHeaderView(headerView);


        listView.removeFooterView(footerView);
    }

    /**
     * Returns how many call-log rows match, read as the cursor's row count. The finally block
     * closes the cursor on both the normal and the exception path.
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
     * For example, time_selection("2") returns {f, t, phone_number, "2"}, matching the dated
     * statement's placeholders one for one.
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
     * The dateless form: only the number and the type code, e.g. {phone_number, "2"}.
     */
    private String[] time_selection_all(String code) {
        String[] time = new String[2];

        time[0] = phone_number;
        time[1] = code;
        return time;
    }


    private void setSummaryCall(int o, String dro) {

        outcome_count.setText(o + "");
        outcome_duration.setText(dro + "");
    }


    /**
     * Walks every matching row and adds its DURATION value, which CallLog.Calls stores in seconds.
     * Three calls of 30, 45 and 5 seconds give 80, and no rows give 0.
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

        int int_outcome_count, int_outcome_duration;
        String string_Duration;
        if (time != null) {
            // "2" is CallLog.Calls.OUTGOING_TYPE, used by both the count and the duration. The
            // list call below gets time with the intent's type instead.
            int_outcome_count = countCall(statement_call_type, time_selection("2"));
            int_outcome_duration = duration(statement_call_type, time_selection("2"));
            // The seconds total is turned into the display string by
            // Time_Selection.timeConversion.
            string_Duration = time_selection.timeConversion(int_outcome_duration);
            setSummaryCall(int_outcome_count, string_Duration);
            list_view_call_log_data.detail_calllog_list(this, statement_call_type, time, listView);
        } else {
            int_outcome_count = countCall(statement_call_type_all, time_selection_all("2"));
            int_outcome_duration = duration(statement_call_type_all, time_selection_all("2"));
            string_Duration = time_selection.timeConversion(int_outcome_duration);
            setSummaryCall(int_outcome_count, string_Duration);
            list_view_call_log_data.detail_calllog_list(this, statement_call_type_all, time_selection_all("2"), listView);
        }
        // A count is never negative, so != 0 here acts like > 0. For example, 1 to 4 rows get only
        // the header, while 0 rows or 5 or more get a footer and a header.
        if (listView.getCount() <= 4 && listView.getCount() != 0) {
            listView.addHeaderView(headerView);
        } else {
            listView.addFooterView(footerView);
            listView.addHeaderView(headerView);
        }

    }

}
