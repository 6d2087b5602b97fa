/*
 * Lists call log entries so the checked ones can be deleted. The starting intent supplies "post",
 * which picks all calls, outgoing, incoming or missed. It may also supply "timees", a pair of
 * epoch-millisecond strings that narrows the list to a DATE range. onStart rebuilds deleteLogs and
 * its adapter from GetCallArrayList each time the screen becomes visible, and onResume then
 * reapplies the select-all state. The delete button drops a row from the list only when
 * del_calllogs reports it gone from the provider, and going back returns the same range to the
 * caller.
 */
package com.meltarex.controlcalltime;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.meltarex.controlcalltime.Adapter.Delete_Calllog_Activity_Array_Adapter;
import com.meltarex.controlcalltime.Data.GetCallArrayList;
import com.meltarex.controlcalltime.Data.Time_Selection;
import com.meltarex.controlcalltime.object.Call_Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Delete_Calllog_Activity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {

    private CheckBox cbSelectall ;
    private Button btnDelete,btnCancelDelete;
    private ListView listView ;
    private Delete_Calllog_Activity_Array_Adapter delete_calllog_activity_array_adapter;
    /**
     * Last state of the select-all box, kept so onResume can reapply it after onStart loads a new
     * list.
     */
    private boolean check_all = false;
    /**
     * Rows shown by the adapter; each Call_Log carries its checked flag and its _ID. onStart,
     * onResume, onCheckedChanged and onClick all share it, and it stays null until onStart reaches
     * a case.
     */
    private ArrayList<Call_Log> deleteLogs;
    private ContentResolver contentResolver;
    /**
     * The two "?" are bound to time[0] and time[1] as the range bounds.
     */
    private String statement_cal1_income = CallLog.Calls.DATE + " BETWEEN ?" + " AND ?" +
            " AND " + CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE;

    /**
     * Like the incoming clause but for outgoing calls. The type goes into the SQL as a number, so
     * time still supplies exactly the two range arguments.
     */
    private String statement_cal1_outcome = CallLog.Calls.DATE + " BETWEEN ?" + " AND ?" +
            " AND " + CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE;

    /**
     * Missed-call form of the same range clause.
     */
    private String statement_cal1_missed = CallLog.Calls.DATE+ " BETWEEN ?" + " AND ?" +
            " AND " + CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE;

    private GetCallArrayList getCallArrayList = new GetCallArrayList();

    /**
     * Type-only clauses with no placeholders, used when no range was given, so they are passed
     * with null arguments.
     */
    private String statement_call_all_income = CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE;
    private String statement_cal1_all_outcome = CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE;
    private String statement_cal1_all_missed = CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE;

    /**
     * Range with no type filter. SQLite's BETWEEN includes both bounds, so a call at exactly
     * time[1] is listed.
     */
    private String statement_call = CallLog.Calls.DATE + " BETWEEN ?" + " AND ? ";
    /**
     * Selects the case in onStart. It is -1 when the intent has no "post", which matches no case,
     * so nothing is loaded.
     */
    private int post ;
    /**
     * Null when the intent has no "timees" extra; otherwise read as [from, to].
     */
    private String[] time;
    private int listview_firrst_visible_index;

    private Time_Selection time_selection = new Time_Selection();
    public DateFormat dfs = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_activity);

        cbSelectall = findViewById(R.id.cb_select_all);
        btnDelete = findViewById(R.id.btn_delele_calllog);
        btnCancelDelete = findViewById(R.id.btn_cancel_delete_calllog);
        listView = findViewById(R.id.delete_activity_list);
        contentResolver = getContentResolver();
        Intent intent = getIntent();
        if(intent != null) {
            post = intent.getIntExtra("post", -1);
            // Read under the exact key "timees", the same key onBackPressed writes back.
            time = intent.getStringArrayExtra("timees");
        }


        btnDelete.setOnClickListener(this);
        btnCancelDelete.setOnClickListener(this);
        cbSelectall.setOnCheckedChangeListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemSelectedListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        if(check_all)
        {
            Log.d("KKKK","true");
        }
        else {
            Log.d("KKKK","false");
        }

        Log.d("KKKK","onStart");
            // Case 0 lists every type, 1 outgoing, 2 incoming and 3 missed, each using the range
            // form when time is set. This runs on every onStart, so coming back to the screen
            // replaces deleteLogs, and any row checks are lost until onResume runs.
            switch (post) {
                case 0: {
                    if(time == null) {
                        // A null selection matches every row in the call log.
                        deleteLogs = getCallArrayList.get_delete_callog_list(this, null, null);
                        delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(this,
                                R.layout.delete_activity_list_layout, deleteLogs);
                        listView.setAdapter(delete_calllog_activity_array_adapter);
                        delete_calllog_activity_array_adapter.notifyDataSetChanged();
                    }
                    else {
                        deleteLogs = getCallArrayList.get_delete_callog_list(this,statement_call,time);
                        delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(this,
                                R.layout.delete_activity_list_layout, deleteLogs);
                        listView.setAdapter(delete_calllog_activity_array_adapter);
                        delete_calllog_activity_array_adapter.notifyDataSetChanged();
                        // Logs the range for tracing only; the list does not depend on it.
                        Long in1 = Long.valueOf(time[0]);
                        Date d2 = new Date(in1);
                        Long in2 = Long.valueOf(time[1]);
                        Date d3 = new Date(in2);
                        Log.d("KKKK",dfs.format(d2.getTime())+  dfs.format(d3)+" delete ");
                    }

                    break;
                }

                case 1: {
                    if(time == null) {
                        deleteLogs = getCallArrayList.get_delete_callog_list(this, statement_cal1_all_outcome, null);
                        delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(this,
                                R.layout.delete_activity_list_layout, deleteLogs);
                        listView.setAdapter(delete_calllog_activity_array_adapter);
                        delete_calllog_activity_array_adapter.notifyDataSetChanged();
                    }
                    else {
                        deleteLogs = getCallArrayList.get_delete_callog_list(this,statement_cal1_outcome,time);
                        delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(this,
                                R.layout.delete_activity_list_layout, deleteLogs);
                        listView.setAdapter(delete_calllog_activity_array_adapter);
                        delete_calllog_activity_array_adapter.notifyDataSetChanged();                    }

                    break;
                }

                case 2: {
                    if(time == null) {
                        deleteLogs = getCallArrayList.get_delete_callog_list(this, statement_call_all_income, null);
                        delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(this,
                                R.layout.delete_activity_list_layout, deleteLogs);
                        listView.setAdapter(delete_calllog_activity_array_adapter);
                        delete_calllog_activity_array_adapter.notifyDataSetChanged();
                    }
                    else {
                        deleteLogs = getCallArrayList.get_delete_callog_list(this,statement_cal1_income,time);
                        delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(this,
                                R.layout.delete_activity_list_layout, deleteLogs);
                        listView.setAdapter(delete_calllog_activity_array_adapter);
                        delete_calllog_activity_array_adapter.notifyDataSetChanged();                    }
                    break;
                }

                case 3: {
                    if(time == null) {
                        deleteLogs = getCallArrayList.get_delete_callog_list(this, statement_cal1_all_missed, null);
                        delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(this,
                                R.layout.delete_activity_list_layout, deleteLogs);
                        listView.setAdapter(delete_calllog_activity_array_adapter);
                        delete_calllog_activity_array_adapter.notifyDataSetChanged();
                    }
                    else {
                        deleteLogs = getCallArrayList.get_delete_callog_list(this,statement_cal1_missed,time);
                        delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(this,
                                R.layout.delete_activity_list_layout, deleteLogs);
                        listView.setAdapter(delete_calllog_activity_array_adapter);
                        delete_calllog_activity_array_adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // onResume always follows onStart, so this re-marks every row of the freshly loaded list
        // when select-all was on. When it was off, the rows keep the state onStart loaded.
        if(check_all){
            for (int i=0; i<deleteLogs.size();i++) {
                deleteLogs.get(i).setIsChecked(check_all);
            }
            delete_calllog_activity_array_adapter.notifyDataSetChanged();
        }
        Log.d("KKKK","onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("KKKK","onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("KKKK","onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("KKKK","onDestroy");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_cancel_delete_calllog:
                onBackPressed();
                break;
            case R.id.btn_delele_calllog:
                // Each checked row is deleted from the provider by _ID and then removed from the
                // list, unless the call log kept it. i-- keeps the row that shifts into slot i from
                // being skipped.
                for (int i=0; i<deleteLogs.size();i++) {
                    // && short-circuits, so del_calllogs runs only for checked rows.
                    if (deleteLogs.get(i).isChecked() && del_calllogs(deleteLogs.get(i).getID()) > 0) {
                        deleteLogs.remove(i);
                        i--;
                    }
                    // Refreshes the adapter after every row, checked or not.
                    delete_calllog_activity_array_adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Deletes a single call log row by _ID and returns how many rows went. On Android M and later
     * it deletes nothing, and returns 0, unless WRITE_CALL_LOG is granted at runtime. Below M it
     * deletes without a check.
     */
    public int del_calllogs(int id) {

        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
        {
            if((checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED)) {
                // The _ID goes into the where clause as an integer literal, not as a bound
                // argument.
                return contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = " + id, null);
            }
        }
        else {
            return contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = " + id, null);
        }
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles only the CheckBox in the row view; deleteLogs is not changed here.
        CheckBox checkBox = view.findViewById(R.id.cb_selected);
        if(checkBox.isChecked()){
            checkBox.setChecked(false);
        }
        else {
            checkBox.setChecked(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the box clears every row too, not only the rows a previous select-all marked.
        check_all = isChecked;
        for (int i=0; i<deleteLogs.size();i++) {
            deleteLogs.get(i).setIsChecked(check_all);
        }
        delete_calllog_activity_array_adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Writes the "timees" array it was started with back under the same key. The result is
        // set before super.onBackPressed finishes the activity, which hands the result on.
        Intent intentBack =  getIntent();
        String[] times = intentBack.getStringArrayExtra("timees");
        intentBack.putExtra("timees",times);
        setResult(RESULT_OK,intentBack);
        super.onBackPressed();
        finish();
    }
}
