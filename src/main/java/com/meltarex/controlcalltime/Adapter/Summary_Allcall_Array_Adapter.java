/*
 * Fills each row of a call-summary list from a Call_Log entry. A row shows the name or number and
 * the date with an icon for the call type. It also shows the incoming, outgoing and missed counts,
 * the total outgoing and incoming durations, and buttons that call or text the number. getView
 * inflates the row layout only when it gets no recycled view, and stores the row's TextViews in a
 * ViewHolder kept as the view's tag. On each call it reloads the icons into shared fields, then
 * writes every holder field, so a recycled row with a non-null entry keeps nothing from its
 * earlier entry.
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

public class Summary_Allcall_Array_Adapter extends ArrayAdapter<Call_Log> {
    /**
     * Entries are read by list position, so getView needs position to be within this list's size,
     * or get throws IndexOutOfBoundsException.
     */
    private ArrayList<Call_Log> _call_logs;
    private Context context;
    /**
     * The layout inflated for each new row; it must contain every id looked up below, or
     * findViewById returns null and the first setText on that view throws.
     */
    private int resID;
    /**
     * Shared by all rows and reloaded at the start of every getView call; each cast needs the
     * resource to be a bitmap, or it throws ClassCastException.
     */
    private BitmapDrawable drawableIncome, drawableIncome1, drawableOutcome, drawableOutcome1,
            drawableMissed, drawableTimer, drawableHappy, drawablePhone, drawableContact_Label;
    /**
     * A new instance is made on every getView call and used only to turn the two duration totals
     * into display text.
     */
    private Time_Selection time_selection;

    public Summary_Allcall_Array_Adapter(Context context, int resource, ArrayList<Call_Log> _call_logs) {
        super(context, resource, _call_logs);
        this.context = context;
        this.resID = resource;
        this._call_logs = _call_logs;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        time_selection = new Time_Selection();
        ViewHolder viewHolder;

        if (convertView == null) {
            // The inflater is fetched only on this path, because a recycled row already has its
            // views built.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
            );
            // With a null root the layout's own root view comes back unattached, and the list adds
            // it to itself.
            convertView = inflater.inflate(resID, null);
            viewHolder = new ViewHolder();

            viewHolder.contact_label = convertView.findViewById(R.id.sm_contact_image);
            viewHolder.lbname = convertView.findViewById(R.id.dp_Name);
            viewHolder.lbphonenumber = convertView.findViewById(R.id.dp_PhoneNumber);
            viewHolder.lbdate = convertView.findViewById(R.id.dp_detail_number);

            viewHolder.sm_income_count = convertView.findViewById(R.id.sm_income_count);
            viewHolder.sm_outcome_count = convertView.findViewById(R.id.sm_outcome_count);
            viewHolder.sm_missed_count = convertView.findViewById(R.id.sm_missed_count);

            viewHolder.sm_total_outcome_duration = convertView.findViewById(R.id.sm_total_outcome_duration);
            viewHolder.sm_total_income_duration = convertView.findViewById(R.id.sm_total_income_duration);
            // Keeping the holder as the tag lets a recycled row reach its TextViews without
            // another findViewById for each one.
            convertView.setTag(viewHolder);
        } else {
            // Works only because every row handed back to getView was built in the branch above,
            // so the tag is always a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Call_Log calllos = _call_logs.get(position);
        final String[] call_type = String_Data.call_type(this.context);
        // The fourth entry of the String_Data.call_type array is put in the phone-number line when
        // the entry has no contact name.
        String unsave_number = call_type[3];

        // The two-argument getDrawable, which applies the context's theme, exists from API 21
        // onward, so older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableIncome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income, context.getTheme());
            drawableIncome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1, context.getTheme());

            drawableOutcome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome, context.getTheme());
            drawableOutcome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1, context.getTheme());

            drawableMissed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed, context.getTheme());
            drawablePhone = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone, context.getTheme());

            drawableTimer = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer, context.getTheme());
            drawableContact_Label = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_image, context.getTheme());
            drawableHappy = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_happy, context.getTheme());
        } else {
            drawableIncome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income);
            drawableIncome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1);

            drawableOutcome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome);
            drawableOutcome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1);

            drawableMissed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed);
            drawablePhone = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone);

            drawableTimer = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer);
            drawableContact_Label = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_image);
            drawableHappy = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_happy);
        }

        if (calllos != null) {

            // The buttons are not held in the ViewHolder, so they are looked up on every call.
            Button call = convertView.findViewById(R.id.btn_sm_call);
            Button sms = convertView.findViewById(R.id.btn_sm_sms);
            // Setting a new listener replaces the one a recycled row carried, and the final
            // calllos it captures ties the click to this position's entry.
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = calllos.getPhoneNumber();
                    Uri uri = Uri.parse("tel:" + action_phone_number);
                    // ACTION_CALL starts the call straight away, which Android allows only once
                    // the CALL_PHONE permission is granted.
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    context.startActivity(intent);
                }
            });
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = calllos.getPhoneNumber();
                    Uri uri = Uri.parse("smsto:" + action_phone_number);
                    // ACTION_SENDTO with an smsto: URI opens a messaging app with the number
                    // filled in as recipient.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(intent);
                }
            });
            // The "" prefix makes the argument a String, so the count is shown as text rather than
            // read as a string resource ID.
            viewHolder.sm_outcome_count.setText("" + calllos.getTotal_outcome_count());
            viewHolder.sm_outcome_count.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome, null, null, null);

            viewHolder.sm_income_count.setText("" + calllos.getTotal_income_count());
            // The income count puts its icon on the right (left, top, right, bottom order), while
            // the outgoing count above puts it on the left.
            viewHolder.sm_income_count.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableIncome, null);

            viewHolder.sm_missed_count.setText("" + calllos.getTotal_missed_count());
            viewHolder.sm_missed_count.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableMissed, null);

            // Both duration totals go through timeConversion, so the shown format depends entirely
            // on that method.
            viewHolder.sm_total_outcome_duration.setText(time_selection.timeConversion(calllos.getTotal_outcome_duration()));
            viewHolder.sm_total_outcome_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer, null, null, null);

            viewHolder.sm_total_income_duration.setText(time_selection.timeConversion(calllos.getTotal_income_duration()));
            viewHolder.sm_total_income_duration.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableTimer, null);

            // Call type codes: "1" incoming, "2" outgoing, "3" missed
            if (calllos.getName() == null) {
                // With no saved name the number takes the name line, and the phone line shows the
                // unsaved-number label; for example, a nameless entry with call type "2" shows its
                // number as the name, the label below it, and its date flanked by the two outgoing
                // icons.
                viewHolder.lbname.setText(calllos.getPhoneNumber());
                viewHolder.lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy, null, drawableHappy, null);
                viewHolder.lbphonenumber.setText(unsave_number);
                viewHolder.lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, drawablePhone, null);
                // The contact image is set in both branches, so a recycled row always gets it
                // back.
                viewHolder.contact_label.setBackground(drawableContact_Label);
                // Switching on a null String throws NullPointerException, so getCall_type() must
                // be non-null. Codes other than "1" to "3" (rejected, blocked, voicemail) show the
                // date with no type icon, so nothing of a recycled row's call stays.
                switch (calllos.getCall_type()) {
                    case "1":
                        viewHolder.lbdate.setText(calllos.getDate());
                        viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableIncome, null, drawableIncome1, null);
                        break;
                    case "2":
                        viewHolder.lbdate.setText(calllos.getDate());
                        viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome, null, drawableOutcome1, null);
                        break;
                    case "3":
                        viewHolder.lbdate.setText(calllos.getDate());
                        viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableMissed, null, drawableMissed, null);
                        break;
                    default:
                        viewHolder.lbdate.setText(calllos.getDate());
                        viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                // For a saved contact the name and number each stay in their own line; the date
                // handling below matches the nameless branch case for case.
                viewHolder.contact_label.setBackground(drawableContact_Label);
                viewHolder.lbphonenumber.setText(calllos.getPhoneNumber());
                viewHolder.lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, drawablePhone, null);
                viewHolder.lbname.setText(calllos.getName());
                viewHolder.lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy, null, drawableHappy, null);
                switch (calllos.getCall_type()) {
                    case "1":
                        viewHolder.lbdate.setText(calllos.getDate());
                        viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableIncome, null, drawableIncome1, null);
                        break;
                    case "2":
                        viewHolder.lbdate.setText(calllos.getDate());
                        viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome, null, drawableOutcome1, null);
                        break;
                    case "3":
                        viewHolder.lbdate.setText(calllos.getDate());
                        viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableMissed, null, drawableMissed, null);
                        break;
                    default:
                        viewHolder.lbdate.setText(calllos.getDate());
                        viewHolder.lbdate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
        return convertView;
    }


    private class ViewHolder {
        TextView lbname;
        TextView lbphonenumber;
        TextView contact_label;
        TextView lbdate;
        TextView sm_income_count;
        TextView sm_outcome_count;
        TextView sm_missed_count;
        TextView sm_total_outcome_duration;
        TextView sm_total_income_duration;
    }
}
