/*
 * Shows each Call_Log in the given list as one row of an outgoing-call summary: total outgoing
 * duration, outgoing count (written into two views), date, and either name with number or number
 * with a fixed label. getView recycles rows through a tag-stored ViewHolder and reloads a shared
 * set of icons on every call. It turns the entry's summed seconds into text through
 * Time_Selection. The row's call and SMS buttons get fresh listeners on each bind, so a recycled
 * row always acts on the entry it now shows.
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

/**
 * Reads the same list it passes to ArrayAdapter, so the rows follow the entries the adapter
 * counts.
 */
public class Summary_OutCome_Adapter extends ArrayAdapter<Call_Log> {

    /**
     * Indexed directly by position; each position passed to getView must be below the list's size.
     */
    private ArrayList<Call_Log> _call_logs ;
    private Context context;
    /**
     * Row layout; it must hold every id found in getView plus the call and SMS button ids.
     */
    private int resID;
    /**
     * One converter kept for the adapter's lifetime and used on every bind to format the duration.
     */
    private Time_Selection time_selection = new Time_Selection();

    /**
     * Shared by all rows and rewritten on each getView, so they only hold the most recently loaded
     * icons.
     */
    private BitmapDrawable drawableIncome, drawableIncome1, drawableOutcome,
            drawableOutcome1, drawableMissed, drawableHappy, drawablePhone,
            drawableTimer,drawableContact_Image;

    public Summary_OutCome_Adapter(Context context, int resource, ArrayList<Call_Log> _call_logs) {
        super(context, resource, _call_logs);
        this.context = context;
        this.resID = resource;
        this._call_logs = _call_logs;
    }

    /**
     * Holds the row's seven TextViews so a recycled row is filled without repeating the lookups.
     */
    private class ViewHolder {
        TextView lbname;
        TextView lbphonenumber;
        TextView lbdate;
        TextView dp_list_oucome_count;
        TextView dp_list_outcome_duration;
        TextView dp_list_oucome_count1;
        TextView contact_image ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's layout parameters are not resolved against
            // the list.
            convertView = inflater.inflate(resID, null);
            viewHolder = new ViewHolder();
            viewHolder.contact_image = convertView.findViewById(R.id.outcome_contact_image);
            viewHolder.lbname = convertView.findViewById(R.id.dp_list_outcome_Name);
            viewHolder.lbphonenumber = convertView.findViewById(R.id.dp_list_outcome_PhoneNumber);
            viewHolder.dp_list_oucome_count = convertView.findViewById(R.id.dp_list_outcome_count);
            viewHolder.lbdate = convertView.findViewById(R.id.dp_list_outcome_Date);
            viewHolder.dp_list_outcome_duration = convertView.findViewById(R.id.dp_list_outcome_duration);
            viewHolder.dp_list_oucome_count1 = convertView.findViewById(R.id.dp_list_outcome_count1);

            // Stored so the else branch can fetch the holder; a recycled view must have come from
            // this branch to carry one.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Throws IndexOutOfBoundsException for a position past the end of the list.
        final Call_Log calllos = _call_logs.get(position);
        final String[] call_type = String_Data.call_type(context);
        // Shown as the number-line label for entries without a name; the array from
        // String_Data.call_type must have at least four entries.
        final String unsave_number = call_type[3];
        // check Version để lấy drawable tương ứng
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Every resource is cast to BitmapDrawable, so each must load as a bitmap or the cast
            // throws.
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
            // Themeless overload used below API 21.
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
        // Summed outgoing duration for the entry; timeConversion decides how many seconds map to
        // what text.
        long total_seconds = calllos.getTotal_outcome_duration();
        String string_Duration = time_selection.timeConversion(total_seconds);
        if (calllos != null) {
            // Found on each bind rather than cached; replacing the listeners each time ties a
            // recycled row's buttons to the current entry.
            Button call = convertView.findViewById(R.id.btn_sm_call_outcome);
            Button sms = convertView.findViewById(R.id.btn_sm_sms_outcome);

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = calllos.getPhoneNumber() ;
                    // ACTION_CALL with a tel: URI dials immediately, which Android permits only
                    // when CALL_PHONE is granted.
                    Uri uri = Uri.parse("tel:" + action_phone_number);
                    Intent intent = new Intent(Intent.ACTION_CALL,uri);
                    context.startActivity(intent);
                }
            });

            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = calllos.getPhoneNumber() ;
                    // ACTION_SENDTO with a smsto: URI opens a messaging app addressed to this
                    // number.
                    Uri uri = Uri.parse("smsto:" + action_phone_number);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(intent);
                }
            });
            viewHolder.contact_image.setBackground(drawableContact_Image);
            viewHolder.dp_list_outcome_duration.setText(string_Duration);
            // The timer icon is set on both sides of the duration text.
            viewHolder.dp_list_outcome_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);
            // Appending "" makes the count a String; a bare int would be read by setText as a
            // resource id.
            viewHolder.dp_list_oucome_count.setText(calllos.getTotal_outcome_count() + "");
            viewHolder.dp_list_oucome_count.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome, null, null, null);
            // The same count again, this time with the second outgoing icon on the right instead
            // of the first on the left.
            viewHolder.dp_list_oucome_count1.setText(calllos.getTotal_outcome_count() + "");
            viewHolder.dp_list_oucome_count1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableOutcome1, null);
            // An entry with no name shows its number on the top line and the label below, e.g. an
            // unsaved number appears above the label instead of a name.
            if (calllos.getName() == null) {
                viewHolder.lbname.setText(calllos.getPhoneNumber());
                viewHolder.lbphonenumber.setText(unsave_number);

                viewHolder.lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy, null, drawableHappy, null);
                viewHolder.lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, drawablePhone, null);
                viewHolder.lbdate.setText(calllos.getDate());
                // The date line carries both outgoing icons, one on each side.
                viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome, null, drawableOutcome1, null);
            } else {
                // A named entry shows the name on top and its actual number below, with the same
                // icons as the unnamed case.
                viewHolder.lbphonenumber.setText(calllos.getPhoneNumber());
                viewHolder.lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, drawablePhone, null);

                viewHolder.lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy, null, drawableHappy, null);
                viewHolder.lbname.setText(calllos.getName());
                viewHolder.lbdate.setText(calllos.getDate());
                viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome, null, drawableOutcome1, null);
            }

        }
        // Returned whether or not any binding ran.
        return convertView;
    }
}
