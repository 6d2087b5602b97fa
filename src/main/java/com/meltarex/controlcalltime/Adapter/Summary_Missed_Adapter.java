/*
 * Shows each Call_Log in the given list as one row of a missed-call summary list: the missed-call
 * count, the date, and either the contact name with its number or the bare number with a fixed
 * label. getView reuses recycled rows through a ViewHolder stored in the view's tag. On every call
 * it reloads a set of icons into the adapter's shared fields, then fills the row. It also points
 * the row's two buttons at a phone call or an SMS compose screen for that entry's number.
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
import android.widget.Toast;

import com.meltarex.controlcalltime.Data.String_Data;
import com.meltarex.controlcalltime.R;
import com.meltarex.controlcalltime.object.Call_Log;

import java.util.ArrayList;

/**
 * The same list is handed to ArrayAdapter and kept here, so getView reads the very entries the
 * adapter counts.
 */
public class Summary_Missed_Adapter extends ArrayAdapter<Call_Log> {

    /**
     * Indexed directly by position in getView, so every position the list asks for must be below
     * its size.
     */
    private ArrayList<Call_Log> _call_logs;
    private Context context;
    /**
     * Layout inflated for each new row; it must contain every id looked up in getView and the two
     * button ids.
     */
    private int resID;

    /**
     * Overwritten on every getView call and shared by all rows, so they only ever hold the icons
     * from the last bind.
     */
    private BitmapDrawable drawableIncome, drawableIncome1, drawableOutcome,
            drawableOutcome1, drawableMissed, drawableHappy, drawablePhone,
            drawableTimer,drawableContact_Image;

    public Summary_Missed_Adapter(Context context, int resource, ArrayList<Call_Log> _call_logs) {
        super(context, resource, _call_logs);
        this.context = context;
        this.resID = resource;
        this._call_logs = _call_logs;
    }

    /**
     * Caches the row's TextViews so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView lbname;
        TextView lbphonenumber;
        TextView lbdate;
        TextView dp_list_missed_count;
        TextView contact_image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters on the layout's root are not resolved
            // against the list.
            convertView = inflater.inflate(resID, null);
            viewHolder = new ViewHolder();
            viewHolder.contact_image = convertView.findViewById(R.id.missed_contact_image);
            viewHolder.lbname = convertView.findViewById(R.id.dp_list_missed_Name);
            viewHolder.lbphonenumber = convertView.findViewById(R.id.dp_list_missed_PhoneNumber);
            viewHolder.lbdate = convertView.findViewById(R.id.dp_list_missed_Date);
            viewHolder.dp_list_missed_count = convertView.findViewById(R.id.dp_list_missed_count);
            // The tag is what the else branch reads back; a convertView that did not come from
            // this branch would carry no ViewHolder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An out-of-range position throws IndexOutOfBoundsException; a null entry is allowed and
        // skips all binding below.
        final Call_Log calllos = _call_logs.get(position);
        final String[] call_type = String_Data.call_type(context);
        // The fourth entry of the array from String_Data.call_type is shown in place of a number
        // when the entry has no name, so that array needs at least four entries.
        final String unsave_number = call_type[3];
        // check Version để lấy drawable tương ứng
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each resource is cast to BitmapDrawable, so a resource that loads as another
            // drawable type makes this throw ClassCastException.
            drawableIncome =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income, context.getTheme());
            drawableIncome1 =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1, context.getTheme());
            drawableOutcome =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome, context.getTheme());
            drawableOutcome1 =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1, context.getTheme());
            drawableMissed =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed, context.getTheme());
            drawableHappy =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_happy,context.getTheme());
            drawablePhone =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone,context.getTheme());
            drawableTimer =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer,context.getTheme());
            drawableContact_Image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_image,context.getTheme());
        } else {
             // Below API 21 the themeless overload is the only one available.
             drawableIncome =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income);
             drawableIncome1 =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1);
             drawableOutcome =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome);
             drawableOutcome1 =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1);
             drawableMissed =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed);
             drawableHappy =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_happy);
             drawablePhone =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone);
             drawableTimer =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer);
             drawableContact_Image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_image);
        }
        if (calllos != null) {
            // The buttons are looked up on every bind rather than cached, and their listeners are
            // replaced each time, so a recycled row's buttons act on the entry now shown.
            Button call = convertView.findViewById(R.id.btn_sm_call_missed);
            Button sms = convertView.findViewById(R.id.btn_sm_sms_missed);
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = calllos.getPhoneNumber() ;
                    // The raw number is appended to tel:, and ACTION_CALL places the call at once,
                    // which Android allows only with the CALL_PHONE permission granted.
                    Uri uri = Uri.parse("tel:" + action_phone_number);
                    Intent intent = new Intent(Intent.ACTION_CALL,uri);
                    context.startActivity(intent);
                }
            });

            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = calllos.getPhoneNumber() ;
                    // ACTION_SENDTO with a smsto: URI opens a messaging app with this number as
                    // recipient.
                    Uri uri = Uri.parse("smsto:" + action_phone_number);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(intent);
                }
            });
            viewHolder.contact_image.setBackground(drawableContact_Image);
            // Appending "" turns the count into a String; an int passed straight to setText would
            // be taken as a string resource id.
            viewHolder.dp_list_missed_count.setText(calllos.getTotal_missed_count() + "");
            viewHolder.dp_list_missed_count.setCompoundDrawablesWithIntrinsicBounds(drawableMissed, null, null, null);
            // With no saved name the number moves to the name line and the label to the number
            // line, e.g. an unknown caller shows its number on top and the label beneath.
            if (calllos.getName() == null) {
                viewHolder.lbname.setText(calllos.getPhoneNumber());

                // The same icon is set on both the left and the right side.
                viewHolder.lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy, null, drawableHappy, null);
                viewHolder.lbphonenumber.setText(unsave_number);
                viewHolder.lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, drawablePhone, null);
                viewHolder.lbdate.setText(calllos.getDate());
                viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableMissed, null, drawableMissed, null);
            } else {
                Toast.makeText(getContext(), "null", Toast.LENGTH_LONG);
                // A saved contact shows its name on top and the real number beneath, with the same
                // icons as the unnamed case.
                viewHolder.lbphonenumber.setText(calllos.getPhoneNumber());
                viewHolder.lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, drawablePhone, null);
                viewHolder.lbname.setText(calllos.getName());
                viewHolder.lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy, null, drawableHappy, null);
                viewHolder.lbdate.setText(calllos.getDate());
                viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableMissed, null, drawableMissed, null);

            }

        }

        // Returned in every case; for a null entry the row keeps whatever text it was last given.
        return convertView;
    }
}
