package com.meltarex.controlcalltime;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user pick a date range and returns it in the "time" extra as two epoch-millisecond
 * strings, [from, to].
 */
public class CustomDateActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btnconfirm_Date, btnCancel_Filter;
    private int fromYear, fromMonth, fromDate, toYear, toMonth, toDate;
    private String[] time;
    private Intent intent;
    private String f_custom, t_custom;
    private DatePicker dp_FromDate, dp_ToDate;
    private DatePickerDialog.OnDateSetListener from_date_listener, to_date_listenner;
    private Calendar fromCalendar,toCalendar;
    /**
     * Used only to format the chosen bounds for log output.
     */
    public DateFormat dfs = new SimpleDateFormat("EEE dd/MM/yyyy  hh:mm:ss a");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_date_activity);

        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();

        btnconfirm_Date = findViewById(R.id.btnConfirmDate);
        btnCancel_Filter = findViewById(R.id.btnCanceldatepicker);
        dp_FromDate = findViewById(R.id.DPfromDate);
        dp_ToDate = findViewById(R.id.DPtoDate);

        btnconfirm_Date.setOnClickListener(this);
        btnCancel_Filter.setOnClickListener(this);
        intent = getIntent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnConfirmDate:
                      fromYear = dp_FromDate.getYear();
                      fromMonth = dp_FromDate.getMonth();
                      fromDate = dp_FromDate.getDayOfMonth();
                      // The start bound is 00:00:00 of the chosen day. DatePicker and Calendar
                      // both count months from 0, so the month passes through unchanged.
                      // MILLISECOND is cleared too, or it would keep the value captured when the
                      // Calendar was created.
                      fromCalendar.set(fromYear,fromMonth,fromDate,0,0,0);
                      fromCalendar.set(Calendar.MILLISECOND,0);
                      f_custom = String.valueOf(fromCalendar.getTimeInMillis());

                      toYear = dp_ToDate.getYear();
                      toMonth = dp_ToDate.getMonth();
                      toDate = dp_ToDate.getDayOfMonth();
                      // The end bound is 23:59:59.999 of its day, so calls made on the last day
                      // fall inside the range. Example: picking the 5th to the 7th gives 00:00:00
                      // on the 5th through 23:59:59.999 on the 7th.
                      toCalendar.set(toYear,toMonth,toDate,23,59,59);
                      toCalendar.set(Calendar.MILLISECOND,999);
                      t_custom =  String.valueOf(toCalendar.getTimeInMillis());

                      // The order [from, to] lines up with the two placeholders of a "BETWEEN ?
                      // AND ?" selection.
                      time = new String[]{f_custom,t_custom};
                      intent.putExtra("time",time);
                      // The result reuses the launching intent, so any extras it already carried
                      // are returned too.
                      setResult(RESULT_OK,intent);

                      Long in1 = Long.valueOf(time[0]);
                      Date d2 = new Date(in1);
                      Log.d("KKKK","last month from  "+dfs.format(d2));

                      Long in2 = Long.valueOf(time[1]);
                      Date d3 = new Date(in2);
                      Log.d("KKKK","last month to "+dfs.format(d3));
                      finish();
                      break;

            case R.id.btnCanceldatepicker:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
