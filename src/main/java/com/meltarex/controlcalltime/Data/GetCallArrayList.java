/*
 * Reads the Android call log through a ContentResolver, filtered by a caller-supplied selection
 * and its arguments and sorted newest first, and turns each row into a Call_Log.
 * getcalllog_summary collapses the rows to one entry per phone number, carrying per-type counts
 * and durations. get_delete_callog_list returns every row and also records its row ID. Each method
 * opens and closes its own cursor and the class holds no fields, so the methods can be called in
 * any order.
 */
package com.meltarex.controlcalltime.Data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.meltarex.controlcalltime.object.Call_Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GetCallArrayList {
    //Summary Call Log
    public ArrayList<Call_Log> getcalllog_summary(Context context, String statement, String time[])
    {
        // call_logs is reduced to one row per distinct number, call_logs_2 keeps every row in
        // query order, and call_logs_summary receives one totalled entry per distinct number.
        ArrayList<Call_Log> call_logs = new ArrayList<>(),call_logs_2 = new ArrayList<>(),call_logs_3 = new ArrayList<>(),call_logs_summary = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // The strings in time are bound to the ? placeholders in statement in order; the
        // newest-first sort decides which row later stands for each number.
        Cursor cursorAll = contentResolver.query(
                android.provider.CallLog.Calls.CONTENT_URI,
                null,
                statement,
                time,
                android.provider.CallLog.Calls.DATE + " DESC");
        // Column indexes are looked up once, before the loop, and reused for every row.
        int int_PhoneNumber = cursorAll.getColumnIndex( android.provider.CallLog.Calls.NUMBER );
        int int_Name = cursorAll.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
        int int_Date = cursorAll.getColumnIndex(android.provider.CallLog.Calls.DATE);
        int int_phoneType = cursorAll.getColumnIndex( android.provider.CallLog.Calls.TYPE );
        int index_duration=cursorAll.getColumnIndex(android.provider.CallLog.Calls.DURATION);
        if (cursorAll.moveToFirst()) {
            while (cursorAll.isAfterLast() == false) {
                // TYPE is read as a string, so the later tests compare against "1", "2" and "3"
                // rather than integers.
                String code = cursorAll.getString(int_phoneType);
                String name = cursorAll.getString( int_Name );
                String phoneNumber = cursorAll.getString( int_PhoneNumber );
                long icallDayTime = cursorAll.getLong( int_Date );
                int call_duration=cursorAll.getInt(index_duration);
                DateFormat d = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                // DATE holds epoch milliseconds; it is formatted in the device's default time zone
                // with a 24-hour clock.
                String callDayTime = d.format(icallDayTime);
                Call_Log _call_log = new Call_Log(name, callDayTime, phoneNumber,code,call_duration);
                // The same object goes into both lists, so changes made later through one list are
                // visible through the other.
                call_logs.add(_call_log);
                call_logs_2.add(_call_log);
                cursorAll.moveToNext();
            }
        }
        cursorAll.close();
        // Removes every later row whose number matches an earlier one and keeps the first, which
        // under the newest-first sort is the most recent call with that number; the scan is
        // quadratic in the row count.
        for(int i=0;i<call_logs.size();i++)
        {
            for(int j=i+1;j<call_logs.size();j++)
                if(call_logs.get(i).getPhoneNumber().equals(call_logs.get(j).getPhoneNumber()))
                {
                    call_logs.remove(j);
                    // Stepping j back re-checks the element that remove shifted into position j;
                    // without it, adjacent duplicates would be skipped.
                    j--;
                }
        }
        // For each distinct number, gathers every matching row from the full list into temp.
        for(int i=0;i<call_logs.size();i++)
        {
            ArrayList<Call_Log> temp =new ArrayList<>();
            for(int j=0;j<call_logs_2.size();j++)
            {
                if(call_logs.get(i).getPhoneNumber().equals(call_logs_2.get(j).getPhoneNumber())) {
                    call_logs_3.add(call_logs_2.get(j));
                    temp.add(call_logs_2.get(j));
                }
            }
            // temp is never empty here, because each number in call_logs came from call_logs_2;
            // its first element is that number's most recent row, and it becomes the summary entry
            // itself, so the totals are written onto an object also held in call_logs_2.
            Call_Log callLog_temp=temp.get(0);
            int total_outcome=0,total_income=0,total_missed=0;
            int      total_outcome_duration=0,    total_income_duration=0;
            for(int k=0;k<temp.size();k++)
            {
                // The codes match CallLog.Calls INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE, and
                // rows of any other type add to no count. Example: one number with an incoming
                // call of 30 s, an outgoing call of 20 s and a missed call gives counts 1, 1 and 1
                // and durations 30 and 20.
                if(temp.get(k).getCall_type().equals("1")) {
                    total_income++;
                    total_income_duration+=temp.get(k).getDuration();
                }
                else if(temp.get(k).getCall_type().equals("2")) {
                    total_outcome++;
                    total_outcome_duration+=temp.get(k).getDuration();
                }
                else if (temp.get(k).getCall_type().equals("3"))
                    total_missed++;
            }
            callLog_temp.setTotal_income_count(total_income);
            callLog_temp.setTotal_outcome_count(total_outcome);
            callLog_temp.setTotal_missed_count(total_missed);
            callLog_temp.setTotal_outcome_duration(total_outcome_duration);
            callLog_temp.setTotal_income_duration(total_income_duration);
            call_logs_summary.add(callLog_temp);

        }
        return call_logs_summary;
    }

    //for deleting
    public ArrayList<Call_Log> get_delete_callog_list(Context context,String statement,String time[])
    {
        ArrayList<Call_Log> call_logs = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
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
        // _ID is the one column this method reads beyond the summary query, so each returned entry
        // carries the ID of its call-log row.
        int int_ID = cursorAll.getColumnIndex( android.provider.CallLog.Calls._ID);
        if (cursorAll.moveToFirst()) {
            while (cursorAll.isAfterLast() == false) {
                String code = cursorAll.getString(int_phoneType);
                String name = cursorAll.getString( int_Name );
                String phoneNumber = cursorAll.getString( int_PhoneNumber );
                int ID =cursorAll.getInt(int_ID);
                int call_duration=cursorAll.getInt(index_duration);
                long icallDayTime = cursorAll.getLong( int_Date );
                DateFormat d = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String callDayTime = d.format(icallDayTime);
                Call_Log _call_log = new Call_Log(name, callDayTime, phoneNumber,code,call_duration);
                _call_log.setID(ID);
                call_logs.add(_call_log);
                cursorAll.moveToNext();
            }
        }
        cursorAll.close();
        return call_logs;
    }

}
