/*
 * Builds a detail row for each Call_Log showing name, number, date and duration with call-type
 * icons, plus a button that opens a text message to that entry's number. getView inflates a fresh
 * row on every call and ignores convertView, so every row is bound from scratch and no view state
 * carries over between positions. The icons are loaded into fields on each call, the text views
 * are found in the new row, and the Call_Log at the position decides which texts and icons are
 * set.
 */
package com.meltarex.controlcalltime.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.meltarex.controlcalltime.Data.String_Data;
import com.meltarex.controlcalltime.Data.Time_Selection;
import com.meltarex.controlcalltime.R;
import com.meltarex.controlcalltime.object.Call_Log;

import java.util.ArrayList;

public class Detail_Calllog_Array_Adapter extends ArrayAdapter<Call_Log> {
    /**
     * This is the same list given to ArrayAdapter; getView reads it by position.
     */
    private ArrayList<Call_Log> _call_logs;
    private Context context;
    private int resID;
    private Time_Selection time_selection = new Time_Selection();
    /**
     * These are reassigned on every getView call before any view is bound. They are fields only so
     * both API branches can fill them.
     */
    private BitmapDrawable drawableIncome, drawableIncome1,drawableOutcome, drawableOutcome1, drawableMissed,
            drawableHappy, drawablePhone, drawableTimer, drawableContact_Image;

    /**
     * resource must be a layout containing the detail_ ids, call_duration and btn_sm_sms_detail
     * looked up in getView, or findViewById returns null and binding throws NullPointerException.
     */
    public Detail_Calllog_Array_Adapter(Context context, int resource, ArrayList<Call_Log> _call_logs) {

        super(context, resource, _call_logs);
        this.context = context;
        this.resID = resource;
        this._call_logs = _call_logs;
    }
    /**
     * Deprecation is suppressed for the one-argument getDrawable used below API 21.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position,View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for every position even when convertView is given, so no view
        // keeps state from an earlier item. Views that are not set below show the layout's
        // defaults.
        View v = inflater.inflate(resID, null);
        Call_Log calllos = _call_logs.get(position);
        String [] call_type = String_Data.call_type(context);
        // String_Data.call_type must return at least four entries. Index 3 is shown in the number
        // field when the log has no name.
        String unsave_number = call_type[3];




//        Drawable for different Call type
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             // The theme-aware getDrawable exists from API 21. Each cast needs a bitmap resource,
             // or a ClassCastException is thrown.
             drawableIncome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income,context.getTheme());
             drawableIncome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1,context.getTheme());
             drawableOutcome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome,context.getTheme());
             drawableOutcome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1,context.getTheme());
             drawableMissed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed,context.getTheme());
             drawableHappy = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_happy,context.getTheme());
             drawablePhone = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone,context.getTheme());
             drawableTimer = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer,context.getTheme());
            drawableContact_Image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_image,context.getTheme());
        } else {
// for API < 21
             drawableIncome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income);
            drawableIncome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1);
            drawableOutcome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome);
            drawableOutcome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1);
            drawableMissed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed);
            drawableHappy = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_happy);
            drawablePhone = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone);
            drawableTimer = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer);
            drawableContact_Image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_image);
        }





//        Initialize textView in detail layout
        TextView lbname = v.findViewById(R.id.detail_Name);
        TextView lbphonenumber = v.findViewById(R.id.detail_PhoneNumber);
        TextView lbdate = v.findViewById(R.id.detail_Date);
        TextView contact_image = v.findViewById(R.id.detail_contact_image);
        TextView detail_duration = v.findViewById(R.id.call_duration);



        if (calllos!= null) {
//            Initialize button for fast text to this phone number
            Button sms= v.findViewById(R.id.btn_sm_sms_detail);
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read when the button is pressed, from this row's Call_Log.
                    // With an smsto: URI, ACTION_SENDTO hands the number to an app that sends text
                    // messages, and startActivity throws ActivityNotFoundException if no such app
                    // is installed.
                    String action_phone_number = calllos.getPhoneNumber();

                    Uri uri = Uri.parse("smsto:"+action_phone_number);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);

                    context.startActivity(it);
                }
            });
            contact_image.setBackground(drawableContact_Image);

//          convert time in seconds to mins, second string format
        int total_seconds = calllos.getDuration();
        String string_Duration = time_selection.timeConversion(total_seconds);

        // With no saved name, the number moves to the name field and the number field shows the
        // call_type[3] text.
        if (calllos.getName()==null){
            lbname.setText(calllos.getPhoneNumber());
            lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy,null,drawableHappy,null);
            lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone,null,drawablePhone,null);
            lbphonenumber.setText(unsave_number);

            // Call types other than "1", "2" and "3" match no case, so the date and duration views
            // keep what the inflated layout holds. A null type throws NullPointerException at the
            // switch.
            switch (calllos.getCall_type()){
                case "1":
                    lbdate.setText(calllos.getDate());
                    lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableIncome,null,drawableIncome1,null);
                    detail_duration.setText(string_Duration);
                    detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);
                    break;
                case "2":
                    lbdate.setText(calllos.getDate());
                    lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome,null,drawableOutcome1,null);
                    detail_duration.setText(string_Duration);
                    detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);

                    break;
                case "3":
                    lbdate.setText(calllos.getDate());
                    lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableMissed,null,drawableMissed,null);
                    detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);

            }
            }else {
            lbphonenumber.setText(calllos.getPhoneNumber());
            lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone,null,drawablePhone,null);
            lbname.setText(calllos.getName());
            lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy,null,drawableHappy,null);

            // The date icons follow the same call-type mapping as the unnamed branch above.
            switch (calllos.getCall_type()) {
                case "1":
                    lbdate.setText(calllos.getDate());
                    lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableIncome, null, drawableIncome1, null);
                    detail_duration.setText(string_Duration);
                    detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);
                    break;
                case "2":
                    lbdate.setText(calllos.getDate());
                    lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome, null, drawableOutcome1, null);
                    detail_duration.setText(string_Duration);
                    detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer, null, drawableTimer, null);
                    break;
                case "3":
                    lbdate.setText(calllos.getDate());
                    lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableMissed, null, drawableMissed, null);
                    detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer, null, drawableTimer, null);
            }
            }
        }
        return v;
    }
}
