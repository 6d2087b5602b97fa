/*
 * Shows how many missed calls one number has in the system call log, together with a list of them.
 * onCreate takes the number, a call type and an optional "ti" time range from the intent and loads
 * once through update_data. The count comes from a CallLog.Calls query with type "3", and
 * List_View_Call_Log_Data receives the matching selection for the list. onStop removes the header
 * and footer spacers and raises flat, so onStart rebuilds the screen after the activity has been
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
import android.widget.ListView;
import android.widget.TextView;

import com.meltarex.controlcalltime.Data.List_View_Call_Log_Data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Detail_Missed_Calllog_Activity extends AppCompatActivity {
    private String phone_number, call_type;
    private ContentResolver contentResolver;
    private String[] ti, time;
    private ListView listView;
    private TextView headerView;
    private TextView footerView;
    /**
     * 0 until the first onStop, then 1. It keeps onStart from repeating the load that onCreate has
     * just done.
     */
    private int flat;
    private List_View_Call_Log_Data list_view_call_log_data;
    private int listview_firrst_visible_index;
    private String statement_call_type, statement_call_type_all;
    /**
     * Date bounds from the first two entries of "ti"; they stay null when the intent carries no
     * range.
     */
    private String f, t;
    private TextView missed_count;
    private DateFormat dateFormat = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_missed_calllog_activity);

        list_view_call_log_data = new List_View_Call_Log_Data();
        missed_count = findViewById(R.id.detail_summary_calllog_missed_count);
        flat = 0;
        statement_call_type_all = "number LIKE ? AND type =?";
        // The four placeholders are filled as date lower bound, date upper bound, number pattern,
        // then type. The _all variant drops the date pair and binds number then type.
        statement_call_type = "date BETWEEN ? AND ? AND number LIKE ? AND type =?";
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

        // Left null when "ti" is absent, which sends update_data to the selections without dates.
        // Otherwise its last entry is the intent's call_type, used only for the list.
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
        // Both spacers are taken off here because update_data adds them again on every reload from
        // onStart.
        listView.removeHeaderView(headerView);


        listView.removeFooterView(footerView);
    }

    /**
     * The result is the cursor's row count, meaning every call-log row matching the statement and
     * arguments. The cursor is closed in finally, even if getCount throws.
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


    private void setSummaryCall(int m) {

        missed_count.setText(m + "");
    }

    /**
     * Argument array for the dated statement. For example, time_selection("3") yields {f, t,
     * phone_number, "3"}.
     */
    private String[] time_selection(String code) {
        String[] time = new String[4];
        time[0] = f;
        time[1] = t;
        time[2] = phone_number;
        time[3] = code;
        return time;
    }

    private String[] time_selection_all(String code) {
        String[] time = new String[2];

        time[0] = phone_number;
        time[1] = code;
        return time;
    }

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
        int int_missed_count;
        if (time != null) {
            // "3" is CallLog.Calls.MISSED_TYPE. The count uses this fixed code, while the list
            // receives time, whose type entry is the intent's call_type.
            int_missed_count = countCall(statement_call_type, time_selection("3"));
            setSummaryCall(int_missed_count);
            list_view_call_log_data.detail_calllog_list(this, statement_call_type, time, listView);
        } else {
            int_missed_count = countCall(statement_call_type_all, time_selection_all("3"));
            setSummaryCall(int_missed_count);
            list_view_call_log_data.detail_calllog_list(this, statement_call_type_all, time_selection_all("3"), listView);
        }
        // Only a list of 1 to 4 entries gets the header alone. For example, 2 entries add just the
        // header, while an empty list or one of 9 entries gets a footer and a header.
        if (listView.getCount() <= 4 && listView.getCount() > 0) {
            listView.addHeaderView(headerView);
        } else {
            listView.addFooterView(footerView);
            listView.addHeaderView(headerView);
        }

    }

}
