/*
 * Binds each Call_Log in a list to a reusable row that shows name, number, date and call duration
 * with icons chosen by call type, plus a check box that marks the entry for selection. getView
 * reuses a recycled row and its ViewHolder when one is passed in, reloads the icon drawables, then
 * fills the row from the Call_Log at that position. The checked state is kept on each Call_Log,
 * not on the views. Ticking a box writes it with setIsChecked and calls notifyDataSetChanged.
 * Every bind restores the box and the grey or transparent background from isChecked, so code
 * holding the same list can read which entries are ticked.
 */
package com.meltarex.controlcalltime.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meltarex.controlcalltime.Data.String_Data;
import com.meltarex.controlcalltime.Data.Time_Selection;
import com.meltarex.controlcalltime.R;
import com.meltarex.controlcalltime.object.Call_Log;

import java.util.ArrayList;

/**
 * Custom ArrayAdapter to show a list of call log.
 * In addition, lets the user select call logs with a check box.
 */

public class Delete_Calllog_Activity_Array_Adapter extends ArrayAdapter<Call_Log> {
    /**
     * This is the same list handed to ArrayAdapter, and getView reads it by position, so adding or
     * removing items must change this list, followed by notifyDataSetChanged, for the rows to
     * match.
     */
    private ArrayList<Call_Log> _call_logs;
    private Context context;
    private int resID;
    /**
     * Shared helper that turns a duration in seconds into the text shown in the duration view.
     */
    private Time_Selection time_selection = new Time_Selection();
    /**
     * These icons are loaded again on every getView call. They are fields so both API branches
     * below can assign them before the shared binding code reads them.
     */
    private BitmapDrawable drawableIncome, drawableIncome1,drawableOutcome, drawableOutcome1, drawableMissed,
            drawableHappy, drawablePhone, drawableTimer, drawableContact_Image;

    /**
     * resource is the row layout inflated by getView. It must contain every id looked up there,
     * including cb_selected, or findViewById returns null and binding throws NullPointerException.
     */
    public Delete_Calllog_Activity_Array_Adapter(Context context, int resource, ArrayList<Call_Log> _call_logs) {
        super(context, resource, _call_logs);
        this.context = context;
        this.resID = resource;
        this._call_logs = _call_logs;
    }
    /**
     * Kept in the row's tag so a recycled row skips findViewById for its text views; the check box
     * is not cached and is looked up on every bind.
     */
    private class ViewHolder {
        TextView lbname, lbphonenumber, lbdate, contact_image,detail_duration;
    }
    /**
     * Deprecation is suppressed for the one-argument getDrawable used below API 21.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position,final View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // With no recycled row, the layout is inflated and a new holder is stored in its tag;
        // later calls that pass this row as convertView take the else branch and reuse that
        // holder.
        if (v ==  null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(resID, null);

            holder= new ViewHolder();
            holder.lbname = v.findViewById(R.id.delete_list_Name);
            holder.lbphonenumber = v.findViewById(R.id.delete_list_PhoneNumber);
            holder.lbdate = v.findViewById(R.id.delete_list_Date);
            holder.contact_image= v.findViewById(R.id.delete_contact_image);
            holder.detail_duration=v.findViewById(R.id.delete_call_duration);
            v.setTag(holder);
        }
        else {
            holder= (ViewHolder) v.getTag();
        }

        //Declare all variables below
        final CheckBox chk_box = v.findViewById(R.id.cb_selected);
        final Call_Log calllos = _call_logs.get(position);
        // String_Data.call_type must return at least four entries. Index 3 is the text put in the
        // number field when the log has no saved name.
        String[] call_type = String_Data.call_type(context);
        final String unsave_number = call_type[3];




//        Drawable for different Call type
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The theme-aware getDrawable exists from API 21, and older devices fall back to the
            // deprecated overload. Each cast needs the resource to be a bitmap, or a
            // ClassCastException is thrown.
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


        if (calllos != null) {
            holder.contact_image.setBackground(drawableContact_Image);
//            Click on check box to select the list item, store the selection and color it for easy recognition
            chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is set on the Call_Log captured for this bind, and
                    // notifyDataSetChanged redraws the list so the row background follows the new
                    // state.
                    calllos.setIsChecked(isChecked);
                    notifyDataSetChanged();
                }
            });

//          convert time in seconds to mins, second string format
            int total_seconds = calllos.getDuration();
            String string_Duration = time_selection.timeConversion(total_seconds);

            // With no saved name, the number takes the name slot and the number field shows the
            // call_type[3] text, each with the same icon on its left and right.
            if (calllos.getName()==null){
                holder.lbname.setText(calllos.getPhoneNumber());
                holder.lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy,null,drawableHappy,null);
                holder.lbphonenumber.setText(unsave_number);
                holder.lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone,null,drawablePhone,null);

                // "1" gets the income icons, "2" the outcome icons and "3" the missed icon. Any
                // other type (rejected, blocked, voicemail) shows its date with no type icon, so a
                // recycled row keeps nothing of its previous item. A null call type throws
                // NullPointerException here.
                switch (calllos.getCall_type()){
                    case "1":
                        holder.lbdate.setText(calllos.getDate());
                        // Incoming and outgoing calls get different left and right icons
                        // (ic_income with ic_income1, ic_outcome with ic_outcome1), while the
                        // missed case repeats one icon on both sides.
                        holder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableIncome,null,drawableIncome1,null);
                        holder.detail_duration.setText(string_Duration);
                        holder.detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);
                        break;
                    case "2":
                        holder.lbdate.setText(calllos.getDate());
                        holder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome,null,drawableOutcome1,null);
                        holder.detail_duration.setText(string_Duration);
                        holder.detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);

                        break;
                    case "3":
                        holder.lbdate.setText(calllos.getDate());
                        holder.detail_duration.setText(string_Duration);
                        holder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableMissed,null,drawableMissed,null);
                        holder.detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);
                        break;
                    default:
                        holder.lbdate.setText(calllos.getDate());
                        holder.lbdate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        holder.detail_duration.setText(string_Duration);
                        holder.detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);
                }
            }else {
                // For a named entry, the name goes in the name field and the real number replaces
                // the call_type[3] text.
                holder.lbphonenumber.setText(calllos.getPhoneNumber());
                holder.lbphonenumber.setCompoundDrawablesWithIntrinsicBounds(drawablePhone,null,drawablePhone,null);
                holder.lbname.setText(calllos.getName());
                holder.lbname.setCompoundDrawablesWithIntrinsicBounds(drawableHappy,null,drawableHappy,null);

                switch (calllos.getCall_type()) {
                    case "1":
                        holder.lbdate.setText(calllos.getDate());
                        holder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableIncome,null,drawableIncome1,null);
                        holder.detail_duration.setText(string_Duration);
                        holder.detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);
                        break;
                    case "2":
                        holder.lbdate.setText(calllos.getDate());
                        holder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableOutcome,null,drawableOutcome1,null);
                        holder.detail_duration.setText(string_Duration);
                        holder.detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);

                        break;
                    case "3":
                        holder.lbdate.setText(calllos.getDate());
                        holder.lbdate.setCompoundDrawablesWithIntrinsicBounds(drawableMissed,null,drawableMissed,null);
                        holder.detail_duration.setText(string_Duration);
                        holder.detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);

                        break;
                    default:
                        holder.lbdate.setText(calllos.getDate());
                        holder.lbdate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        holder.detail_duration.setText(string_Duration);
                        holder.detail_duration.setCompoundDrawablesWithIntrinsicBounds(drawableTimer,null,drawableTimer,null);
                    }
            }
            // This runs after the listener above has been replaced. If a recycled box changes
            // state here, the callback therefore writes to this row's Call_Log rather than to the
            // item the row showed before. setChecked calls the listener only when the state
            // actually changes.
            chk_box.setChecked(calllos.isChecked());
            // Both colors are set explicitly, so a recycled row never keeps the grey of a
            // previously ticked item.
            if (chk_box.isChecked()) {
                v.setBackgroundColor(Color.LTGRAY);
            }else{
                v.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        return v;
    }
    }
