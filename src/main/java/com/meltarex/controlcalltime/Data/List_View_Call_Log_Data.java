/*
 * Queries the call log and binds the results to a ListView, one method per screen: a full detail
 * list, four per-number summaries and a list for deletion, plus a sum of durations. The summary
 * methods get their data from GetCallArrayList.getcalllog_summary and store it in a field. Each of
 * them then installs a click listener that reads that field at tap time. Taps either place a phone
 * call or open a detail activity. The number, the call type and the selection arguments travel to
 * that activity as Intent extras.
 */
package com.meltarex.controlcalltime.Data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltarex.controlcalltime.Adapter.Delete_Calllog_Activity_Array_Adapter;
import com.meltarex.controlcalltime.Adapter.Detail_Calllog_Array_Adapter;
import com.meltarex.controlcalltime.Adapter.Summary_Allcall_Array_Adapter;
import com.meltarex.controlcalltime.Adapter.Summary_Income_Adapter;
import com.meltarex.controlcalltime.Adapter.Summary_Missed_Adapter;
import com.meltarex.controlcalltime.Adapter.Summary_OutCome_Adapter;
import com.meltarex.controlcalltime.Detail_Income_Calllog_Activity;
import com.meltarex.controlcalltime.Detail_Missed_Calllog_Activity;
import com.meltarex.controlcalltime.Detail_Outcome_Calllog_Activity;
import com.meltarex.controlcalltime.Detail_Summary_CallLog_Activity;
import com.meltarex.controlcalltime.R;
import com.meltarex.controlcalltime.object.Call_Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class List_View_Call_Log_Data {
            /**
             * Within this class, each summary list field is written only by its own get_summary_*
             * method and read by the click listener that method installs, so reloading replaces
             * what later taps resolve against.
             */
            private ArrayList<Call_Log> summary_call_log;
            public ArrayList<Call_Log> summary_outcome_call_log,summary_income_call_log,summary_missed_call_log;
            /**
             * Fetched again from the context before each query; it carries nothing between calls.
             */
            private ContentResolver contentResolver;
        /**
         * Shared by the four summary methods, which differ only in adapter, layout and target
         * activity.
         */
        private GetCallArrayList getCallArrayList  = new  GetCallArrayList();
        /**
         * Builds one Call_Log per matching row, newest first, shows them with
         * Detail_Calllog_Array_Adapter, and makes a tap call the tapped entry's number.
         */
        public void detail_calllog_list(final Context context, String statement, final String[] time, final ListView listView)     // Detail Call Log View
    {
        ArrayList<Call_Log> call_logs = new ArrayList<>();
         contentResolver = context.getContentResolver();
        // The strings in time replace the ? placeholders in statement in order; an empty result
        // leaves the list empty and the adapter shows no rows.
        Cursor cursorAll = contentResolver.query(
                android.provider.CallLog.Calls.CONTENT_URI,
                null,
                statement,
                time,
                android.provider.CallLog.Calls.DATE + " DESC");
        int int_PhoneNumber = cursorAll.getColumnIndex( android.provider.CallLog.Calls.NUMBER );
        int int_Name = cursorAll.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
        int int_Date = cursorAll.getColumnIndex(android.provider.CallLog.Calls.DATE);
        int int_phoneType = cursorAll.getColumnIndex( android.provider.CallLog.Calls.TYPE );
        int index_duration=cursorAll.getColumnIndex(android.provider.CallLog.Calls.DURATION);
        if (cursorAll.moveToFirst()) {
            while (cursorAll.isAfterLast() == false) {
                String code = cursorAll.getString(int_phoneType);
                String name = cursorAll.getString( int_Name );
                String phoneNumber = cursorAll.getString( int_PhoneNumber );
                    int call_duration=cursorAll.getInt(index_duration);
                long icallDayTime = cursorAll.getLong( int_Date );
                // Uses a 12-hour clock with an AM/PM marker, unlike the 24-hour format in
                // GetCallArrayList.
                DateFormat d = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                String callDayTime = d.format(icallDayTime);
                Call_Log _call_log = new Call_Log(name, callDayTime, phoneNumber,code,call_duration);
                call_logs.add(_call_log);
                cursorAll.moveToNext();
            }
        }
        // The cursor is closed before the adapter is built, so the adapter works only on the
        // copied Call_Log objects.
        cursorAll.close();
        Detail_Calllog_Array_Adapter detail_calllog_array_adapter = new Detail_Calllog_Array_Adapter(context, R.layout.detail_calllog_layout_listview,call_logs);
        listView.setAdapter(detail_calllog_array_adapter);
        detail_calllog_array_adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list index is one less than the clicked position, so position 1 selects the
                // first entry.
                final String action_phone_number = call_logs.get(position -1).getPhoneNumber();
                Uri uri = Uri.parse("tel:"+ action_phone_number);
                // ACTION_CALL starts the call at once rather than opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                final Intent intent = new Intent(Intent.ACTION_CALL, uri);
                context.startActivity(intent);
            }
        });

    }







    // summary call listview
    public void get_summary_calllog(final Context context, final String statement, final String time[], ListView listView)
    {
         // Reassigning the field here means the listener installed below reads the same list that
         // is bound to the adapter.
         summary_call_log =getCallArrayList.getcalllog_summary(context,statement,time);
        Summary_Allcall_Array_Adapter summaryCalllog_array_adapter =new Summary_Allcall_Array_Adapter(context,R.layout.all_summary_calllog_list_layout,summary_call_log);
        listView.setAdapter(summaryCalllog_array_adapter);
        summaryCalllog_array_adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The receiving activity gets the number under "phone_number" and the selection
                // arguments array under "ti"; statement itself is not passed on.
                Intent intent = new Intent(context, Detail_Summary_CallLog_Activity.class);
                String phone_number = summary_call_log.get(position-1).getPhoneNumber();
                intent.putExtra("phone_number",phone_number);
                intent.putExtra("ti",time);
                context.startActivity(intent);
            }
        });
    }


     //Outcome
    public void get_summary_outcome_calllog(final Context context, final String statement, final String time[], ListView listView)
    {
         // Same summary query as get_summary_calllog; nothing here filters rows by call type, so
         // any narrowing to outgoing calls comes from statement or from the adapter.
         summary_outcome_call_log =getCallArrayList.getcalllog_summary(context,statement,time);
        Summary_OutCome_Adapter summary_outCome_adapter =new Summary_OutCome_Adapter(context,R.layout.all_outcome_list_layout,summary_outcome_call_log);
        listView.setAdapter(summary_outCome_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i=position-1;
                Intent intent = new Intent(context, Detail_Outcome_Calllog_Activity.class);
                String phone_number =  summary_outcome_call_log.get(i).getPhoneNumber();
                // call_type is the TYPE of the number's most recent row, the row that
                // getcalllog_summary kept as the entry, so it depends on what statement selected.
                String call_type = summary_outcome_call_log.get(i).getCall_type();
                intent.putExtra("phone_number",phone_number);
                intent.putExtra("call_type",call_type);
                intent.putExtra("ti",time);
                context.startActivity(intent);
            }
        });
    }


    // Income
    public void get_summary_income_calllog(final Context context, final String statement, final String time[], ListView listView)
    {
        // Reuses the same summary builder; Summary_Income_Adapter with all_income_list_layout
        // decides what the rows show.
        summary_income_call_log =getCallArrayList.getcalllog_summary(context,statement,time);
        Summary_Income_Adapter summary_income_adapter =new Summary_Income_Adapter(context,R.layout.all_income_list_layout,summary_income_call_log);
        listView.setAdapter(summary_income_adapter);
        summary_income_adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index mapping as in the other summary listeners: position p reads entry p-1.
                int i=position-1;
                Intent intent = new Intent(context, Detail_Income_Calllog_Activity.class);
                String phone_number =  summary_income_call_log.get(i).getPhoneNumber();
                String call_type = summary_income_call_log.get(i).getCall_type();
                intent.putExtra("phone_number",phone_number);
                intent.putExtra("call_type",call_type);
                intent.putExtra("ti",time);
                context.startActivity(intent);
            }
        });
    }

    //Missed

    public void get_summary_missed_calllog(final Context context, final String statement, final String time[], ListView listView)
    {
        // Same summary builder again, displayed through Summary_Missed_Adapter and
        // all_missed_list_layout.
        summary_missed_call_log =getCallArrayList.getcalllog_summary(context,statement,time);
        Summary_Missed_Adapter summary_missed_adapter =new Summary_Missed_Adapter(context,R.layout.all_missed_list_layout,summary_missed_call_log);
        listView.setAdapter(summary_missed_adapter);
        summary_missed_adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i=position-1;
                Intent intent = new Intent(context, Detail_Missed_Calllog_Activity.class);
                String phone_number =  summary_missed_call_log.get(i).getPhoneNumber();
                String call_type = summary_missed_call_log.get(i).getCall_type();
                intent.putExtra("phone_number",phone_number);
                intent.putExtra("call_type",call_type);
                // The key names "phone_number", "call_type" and "ti" must match what
                // Detail_Missed_Calllog_Activity reads.
                intent.putExtra("ti",time);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Returns the sum of DURATION over every matching row; the call log stores durations in
     * seconds, the unit that Time_Selection.timeConversion formats.
     */
    public int duration(final Context context, final String statement, final String time[])
    {
        contentResolver = context.getContentResolver();
        Cursor cursorAll = contentResolver.query(
                android.provider.CallLog.Calls.CONTENT_URI,
                null,
                statement,
                time,
                android.provider.CallLog.Calls.DATE + " DESC");
        int duration_index=cursorAll.getColumnIndex( android.provider.CallLog.Calls.DURATION );
        int duration=0;
        // If no row matches, the loop never runs and the method returns 0.
        if (cursorAll.moveToFirst()) {
            while (cursorAll.isAfterLast() == false) {
             duration+=cursorAll.getInt(duration_index);
                cursorAll.moveToNext();
            }
        }
        cursorAll.close();
    return duration;
    }

    /**
     * Builds the same newest-first list as detail_calllog_list, with the 12-hour date format, but
     * shows it through Delete_Calllog_Activity_Array_Adapter and delete_activity_list_layout.
     */
    public void detail_delete_callog_list(final Context context, String statement, final String[] time, final ListView listView)     // Call log list for deleting
    {
        ArrayList<Call_Log> call_logs = new ArrayList<>();
        contentResolver = context.getContentResolver();
        Cursor cursorAll = contentResolver.query(
                android.provider.CallLog.Calls.CONTENT_URI,
                null,
                statement,
                time,
                android.provider.CallLog.Calls.DATE + " DESC");
        int int_PhoneNumber = cursorAll.getColumnIndex( android.provider.CallLog.Calls.NUMBER );
        int int_Name = cursorAll.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
        int int_Date = cursorAll.getColumnIndex(android.provider.CallLog.Calls.DATE);
        int int_phoneType = cursorAll.getColumnIndex( android.provider.CallLog.Calls.TYPE );
        int index_duration=cursorAll.getColumnIndex(android.provider.CallLog.Calls.DURATION);
        if (cursorAll.moveToFirst()) {
            while (cursorAll.isAfterLast() == false) {
                String code = cursorAll.getString(int_phoneType);
                String name = cursorAll.getString( int_Name );
                String phoneNumber = cursorAll.getString( int_PhoneNumber );
                int call_duration=cursorAll.getInt(index_duration);
                long icallDayTime = cursorAll.getLong( int_Date );
                DateFormat d = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                String callDayTime = d.format(icallDayTime);
                Call_Log _call_log = new Call_Log(name, callDayTime, phoneNumber,code,call_duration);
                call_logs.add(_call_log);
                cursorAll.moveToNext();
            }
        }
        cursorAll.close();
        Delete_Calllog_Activity_Array_Adapter delete_calllog_activity_array_adapter = new Delete_Calllog_Activity_Array_Adapter(context, R.layout.delete_activity_list_layout,call_logs);
        listView.setAdapter(delete_calllog_activity_array_adapter);
        delete_calllog_activity_array_adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

}
