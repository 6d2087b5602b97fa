/*
 * Shows one number's incoming calls from the system call log: how many there were, their total
 * talk time and a list of the entries. onCreate reads the number, a call type and an optional
 * two-value time range from the launching intent, then calls update_data. update_data runs
 * countCall and duration against CallLog.Calls and hands a matching selection to
 * List_View_Call_Log_Data for the list. onStop detaches the zero-height spacers and sets flat, so
 * the next onStart reloads and attaches them again.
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
import com.meltarex.controlcalltime.Data.Time_Selection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Detail_Income_Calllog_Activity extends AppCompatActivity {
    private String phone_number, call_type;
    private ContentResolver contentResolver;
    private String[] ti, time;
    private ListView listView;
    private TextView headerView;
    private TextView footerView;
    /**
     * Reload gate: 0 after onCreate and 1 from the first onStop on. onStart therefore repeats the
     * load only when the activity returns from being stopped, not right after onCreate has already
     * loaded it.
     */
    private int flat;
    private List_View_Call_Log_Data list_view_call_log_data;
    private int listview_firrst_visible_index;
    private String statement_call_type, statement_call_type_all;
    /**
     * Lower and upper bounds taken from the "ti" extra, which fill the two date placeholders. Both
     * stay null when the extra is absent, and then only the selections without a date clause are
     * built.
     */
    private String f, t;
    private TextView income_count;
    private TextView income_duration;
    private DateFormat dateFormat = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");
    private Time_Selection time_selection = new Time_Selection();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_income_calllog_activity);


        flat = 0;
        list_view_call_log_data = new List_View_Call_Log_Data();
        income_count = findViewById(R.id.detail_summary_calllog_income_count);
        income_duration = findViewById(R.id.detail_summary_calllog_income_duration);
        statement_call_type_all = "number LIKE ? AND type =?";
        // Placeholders bind in this order: date lower bound, date upper bound, number pattern,
        // call type. time_selection builds its arrays in exactly this order.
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

        // A null time marks the no-range case, which update_data uses to pick the selections
        // without a date clause. When set, its fourth entry is the call_type extra, not the fixed
        // code used for the summary.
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
        // Detaching both spacers here pairs with update_data attaching them on the next onStart,
        // so the list never holds the same spacer twice.
        listView.removeHeaderView(headerView);
        listView.removeFooterView(footerView);
    }

    /**
     * Counts matching call-log rows by taking the row count of the query cursor. The finally block
     * closes the cursor whether the method returns or throws.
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
     * Builds the arguments for the dated statement. For example, time_selection("1") gives {f, t,
     * phone_number, "1"}, one value per placeholder in order.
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


    private void setSummaryCall(int i, String dri) {

        income_count.setText(i + "");
        income_duration.setText(dri + "");
    }


    /**
     * Adds up the DURATION column, which CallLog.Calls stores in seconds per call, over every
     * matching row. With no rows moveToFirst fails and 0 is returned. The date DESC order has no
     * effect on the sum.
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

        int int_income_count, int_income_duration;
        String string_Duration;
        if (time != null) {
            // "1" is CallLog.Calls.INCOMING_TYPE; both the count and the duration use it. The list
            // below is passed time instead, whose type entry came from the intent.
            int_income_count = countCall(statement_call_type, time_selection("1"));
            int_income_duration = duration(statement_call_type, time_selection("1"));
            string_Duration = time_selection.timeConversion(int_income_duration);
            setSummaryCall(int_income_count, string_Duration);
            list_view_call_log_data.detail_calllog_list(this, statement_call_type, time, listView);
        } else {
            int_income_count = countCall(statement_call_type_all, time_selection_all("1"));
            int_income_duration = duration(statement_call_type_all, time_selection_all("1"));
            string_Duration = time_selection.timeConversion(int_income_duration);
            setSummaryCall(int_income_count, string_Duration);
            list_view_call_log_data.detail_calllog_list(this, statement_call_type_all, time_selection_all("1"), listView);
        }
        // Spacers depend on the row count. With 3 rows only the header is added, while 0 rows or 7
        // rows take the else branch and get both a footer and a header.
        if (listView.getCount() <= 4 && listView.getCount() > 0) {
            listView.addHeaderView(headerView);
        } else {
            listView.addFooterView(footerView);
            listView.addHeaderView(headerView);
        }

    }

}
