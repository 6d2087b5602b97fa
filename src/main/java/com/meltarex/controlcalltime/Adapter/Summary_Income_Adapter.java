/*
 * Builds each row of a list of incoming-call summaries from a Call_Log entry. A row shows the name
 * or number, the date, the incoming count twice, the total incoming duration, and buttons that
 * call or text the number. getView inflates a new row on every call and looks up all its views
 * directly, so each row is filled from scratch. The icons are reloaded into shared fields each
 * time, and the date always carries the incoming icons whatever the entry's call type.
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

public class Summary_Income_Adapter extends ArrayAdapter<Call_Log> {
    private ArrayList<Call_Log> _call_logs;
    private Context context;
    private int resID;
    /**
     * Shared by every row and reloaded on each getView call; each cast needs the resource to be a
     * bitmap, or it throws ClassCastException.
     */
    private BitmapDrawable  drawableIncome, drawableIncome1,drawableOutcome, drawableOutcome1,
            drawableMissed,drawableHappy,drawablePhone, drawableTimer,drawableContact_Image;
    /**
     * Made once per adapter and reused for every row's duration text.
     */
    private Time_Selection time_selection = new Time_Selection();

    public Summary_Income_Adapter(Context context, int resource,ArrayList<Call_Log> _call_logs) {
        super(context, resource,_call_logs);
        this.context = context;
        this.resID = resource;
        this._call_logs = _call_logs;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );
        // A fresh row is inflated on each call, so no recycled view or tag is involved and every
        // field below is set anew.
        View view = inflater.inflate(resID, null);
        final Call_Log calllos = _call_logs.get(position);
        final String[] call_type = String_Data.call_type(this.context);
        // The fourth entry of String_Data.call_type fills the phone-number line when the entry has
        // no saved name.
        String unsave_number = call_type[3];

        TextView contact_image = view.findViewById(R.id.income_contact_image);

        // The themed two-argument getDrawable exists from API 21 onward; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableIncome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income, context.getTheme());
            drawableIncome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1, context.getTheme());

            drawableOutcome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome, context.getTheme());
            drawableOutcome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1, context.getTheme());

            drawableMissed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed, context.getTheme());
            drawableHappy   = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_happy, context.getTheme());

            drawablePhone = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone, context.getTheme());
            drawableTimer = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer, context.getTheme());
            drawableContact_Image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_image, context.getTheme());
        } else {
            drawableIncome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income);
            drawableIncome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1);

            drawableOutcome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome);
            drawableOutcome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1);

            drawableMissed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed);
            drawableHappy   = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_happy);

            drawablePhone = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone);
            drawableTimer = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer);
            drawableContact_Image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_image);
        }

        TextView lbname = view.findViewById(R.id.dp_list_income_Name);
        TextView lbphonenumber = view.findViewById(R.id.dp_list_income_PhoneNumber);
        TextView lbdate = view.findViewById(R.id.dp_list_income_Date);
        TextView dp_list_income_count = view.findViewById(R.id.dp_list_income_count);
        TextView dp_list_income_count1 = view.findViewById(R.id.dp_list_income_count1);
        TextView dp_list_income_duration =view.findViewById(R.id.dp_list_income_duration);

        long total_seconds = calllos.getTotal_income_duration();
        // Only the incoming total is converted, because this list shows incoming duration alone.
        String string_Duration = time_selection.timeConversion(total_seconds);

        if (calllos != null){


            Button call = view.findViewById(R.id.btn_sm_call_income);
            Button sms = view.findViewById(R.id.btn_sm_sms_income);
            // The listeners capture the final calllos, so each button acts on this row's number;
            // ACTION_CALL needs the CALL_PHONE permission to start a call.
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = calllos.getPhoneNumber();
                    Uri uri = Uri.parse("tel:" + action_phone_number);
                    Intent intent = new Intent(Intent.ACTION_CALL,uri);
                    context.startActivity(intent);
                }
            });
            // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number.
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = calllos.getPhoneNumber();
                    Uri uri = Uri.parse("smsto:" + action_phone_number);
                    Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
                    context.startActivity(intent);
                }
            });

            contact_image.setBackground(drawableContact_Image);
            dp_list_income_duration.setText(string_Duration);
            dp_list_income_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer, null, drawableTimer, null);
            // Both count views show the same incoming total; the "" prefix makes the argument a
            // String, so the number appears as text rather than being read as a resource ID.
            dp_list_income_count.setText(""+calllos.getTotal_income_count());
            dp_list_income_count1.setText(""+calllos.getTotal_income_count());
            // The first count carries the ic_income icon on its left and the second the ic_income1
            // icon on its right, in the left, top, right, bottom order.
            dp_list_income_count.setCompoundDrawablesWithIntrinsicBounds(drawableIncome, null, null, null);
            dp_list_income_count1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableIncome1, null);


            // With no saved name the number takes the name line and the unsaved-number label takes
            // the phone line; for example, a nameless entry shows its number twice flanked by
            // happy icons in neither, but as name and the label beneath.
            if (calllos.getName() == null) {
                lbname.setText(calllos.getPhoneNumber());
                lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy, null, drawableHappy, null);
                lbphonenumber.setText(unsave_number);
                lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, drawablePhone, null);
                // The date gets the incoming icons in both branches, since every entry in this
                // list is treated as an incoming call.
                lbdate.setText(calllos.getDate());
                lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableIncome, null, drawableIncome1, null);
            }else {
                lbphonenumber.setText(calllos.getPhoneNumber());
                lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, drawablePhone, null);
                lbname.setText(calllos.getName());
                lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy, null, drawableHappy, null);
                lbdate.setText(calllos.getDate());
                lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableIncome, null, drawableIncome1, null);
            }
        }


        return view;
    }
}
