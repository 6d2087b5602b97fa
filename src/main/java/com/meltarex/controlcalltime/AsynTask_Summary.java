/*
 * Builds a per-number summary of the call log off the main thread. doInBackground queries the call
 * log with the caller's selection and arguments, newest first, and turns each row into a Call_Log.
 * It keeps the first, and so most recent, entry for each phone number. On that entry it stores the
 * incoming, outgoing and missed counts and the talk time of every call to that number. Each
 * summary is published as progress, with a short pause, and the full list is the task's result.
 */
package com.meltarex.controlcalltime;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;

import com.meltarex.controlcalltime.object.Call_Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AsynTask_Summary extends AsyncTask<Void,Call_Log,ArrayList<Call_Log>>{
    /**
     * Used only to reach the ContentResolver in doInBackground.
     */
    private Context context;
    /**
     * Selection arguments, bound in order to the "?" placeholders of statement; may be null when
     * statement has none.
     */
    private String[] time;
    private String statement;

    public AsynTask_Summary(Context context, String statement, String[] time) {
        this.context = context;
        this.statement = statement;
        this.time = time;
    }

    @Override
    protected ArrayList<Call_Log> doInBackground(Void... params) {
        // call_logs1 and call_logs2 receive the same Call_Log objects. call_logs1 is later cut to
        // one entry per number, while call_logs2 keeps every row.
        ArrayList<Call_Log> call_logs1 = new ArrayList<>();
        ArrayList<Call_Log> call_logs2 = new ArrayList<>();
        ArrayList<Call_Log> call_logs3 = new ArrayList<>();
        ArrayList<Call_Log> call_logs_summary = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursorAll = contentResolver.query(CallLog.Calls.CONTENT_URI,
                null, statement,
                time, CallLog.Calls.DATE + " DESC");

        int int_PhoneNumber = cursorAll.getColumnIndex(CallLog.Calls.NUMBER);
        int int_Name = cursorAll.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int int_Date = cursorAll.getColumnIndex(CallLog.Calls.DATE);
        int int_phoneType = cursorAll.getColumnIndex(CallLog.Calls.TYPE);
        int index_duration = cursorAll.getColumnIndex(CallLog.Calls.DURATION);
        if (cursorAll.moveToFirst()) {
            while (!cursorAll.isAfterLast()) {
                String code = cursorAll.getString(int_phoneType);
                String name = cursorAll.getString(int_Name);
                String phoneNumber = cursorAll.getString(int_PhoneNumber);
                long icallDayTime = cursorAll.getLong(int_Date);
                int call_duration = cursorAll.getInt(index_duration);


                DateFormat d = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                // Formatted in the device's default time zone, with a new formatter built for each
                // row.
                String callDayTime = d.format(icallDayTime);
                Call_Log _call_log = new Call_Log(name, callDayTime, phoneNumber, code, call_duration);

                call_logs1.add(_call_log);
                call_logs2.add(_call_log);

                cursorAll.moveToNext();
            }
        }
        cursorAll.close();

        // For each kept entry, removes every later entry with an equal number; j-- rechecks the
        // slot the next entry shifts into. Example: numbers [A,B,A,C,B] become [A,B,C].
        for(int i=0;i<call_logs1.size();i++)
        {
            for(int j=i+1;j<call_logs1.size();j++)
            {
                if(call_logs1.get(i).getPhoneNumber().equals(call_logs1.get(j).getPhoneNumber())){
                    call_logs1.remove(j);
                    j--;
                }
            }
        }

        for(int i=0;i<call_logs1.size();i++)
        {
            ArrayList<Call_Log> temp = new ArrayList<>();
            for (int j=0;j<call_logs2.size();j++)
            {
                if(call_logs1.get(i).getPhoneNumber().equals(call_logs2.get(j).getPhoneNumber())){
                    call_logs3.add(call_logs2.get(j));
                    temp.add(call_logs2.get(j));
                }
            }
            // temp always holds call_logs1.get(i) itself, because that same object is also in
            // call_logs2 and comes first. So get(0) is that object, and the totals below are
            // written onto it.
            Call_Log callLog_temp = temp.get(0);

            int total_outcome=0;
            int total_income=0;
            int total_missed=0;
            int total_outcome_duration = 0;
            int total_income_duration = 0;
            for(int k=0;k<temp.size();k++)
            {
                // "1", "2" and "3" are the values of CallLog.Calls INCOMING_TYPE, OUTGOING_TYPE
                // and MISSED_TYPE. Other types are counted nowhere, and missed calls add no
                // duration. Example: A in 30s, A out 20s, A missed gives income 1/30, outcome
                // 1/20, missed 1.
                if(temp.get(k).getCall_type().equals("1")){
                    total_income++;
                    total_income_duration=total_income_duration+temp.get(k).getDuration();
                }
                else if(temp.get(k).getCall_type().equals("2")) {
                    total_outcome++;
                    total_outcome_duration = total_outcome_duration+temp.get(k).getDuration();
                }
                else if(temp.get(k).getCall_type().equals("3")){
                    total_missed++;
                }
            }

            callLog_temp.setTotal_income_count(total_income);
            callLog_temp.setTotal_outcome_count(total_outcome);
            callLog_temp.setTotal_missed_count(total_missed);
            callLog_temp.setTotal_outcome_duration(total_outcome_duration);
            callLog_temp.setTotal_income_duration(total_income_duration);

            publishProgress(callLog_temp);
            try {
                // Pauses 50 ms per number after each publish. An interrupt is only printed and the
                // loop goes on.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Summaries come out in the order of each number's most recent call.
            call_logs_summary.add(callLog_temp);
        }
        return call_logs_summary;
    }

    @Override
    protected void onProgressUpdate(Call_Log... values) {
        super.onProgressUpdate(values);
    }
}
