/*
 * Fills each row of a contact list from a list of Contact objects and reuses row views through a
 * ViewHolder stored in each view's tag. For every row, getView loads the drawables and sets the
 * contact image background. It then shows the name and number and wires the row's call and SMS
 * buttons to act on that contact's number. Rows are read by position from the same list that is
 * handed to ArrayAdapter.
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

import com.meltarex.controlcalltime.R;
import com.meltarex.controlcalltime.object.Contact;

import java.util.ArrayList;

public class Contact_Adapter extends ArrayAdapter<Contact> {
    private Context context;
    private int resID;
    private ArrayList<Contact> contacts;
    /**
     * These are instance fields, not locals, and each getView call overwrites all eight with
     * drawables freshly loaded from resources.
     */
    private BitmapDrawable  drawableIncome,
            drawableOutcome,
            drawableIncome1,
            drawableOutcome1,
            drawableMissed,
            drawablePhone,
            drawableTimer,
            drawableContact_Image;

    public Contact_Adapter(Context con, int resource, ArrayList<Contact> Contacts) {
        super(con, resource, Contacts);
        this.context = con;
        this.resID = resource;
        this.contacts = Contacts;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // create view holder
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // three views are looked up once and kept in a ViewHolder set as the tag. Recycled rows
        // read that tag back and skip the lookups.
        if (convertView == null) {
            //set layout
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(resID, null);
            viewHolder = new ViewHolder();
            //set view
            viewHolder.lbname = convertView.findViewById(R.id.dp_list_contact_Name);
            viewHolder.lbphonenumber = convertView.findViewById(R.id.dp_list_contact_PhoneNumber);
            viewHolder.dp_contact_image = convertView.findViewById(R.id.contactlist__contact_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //get object
        final Contact contact = contacts.get(position);

        //get resource
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The getDrawable overload that takes a Theme exists only from API 21 (Lollipop), so
            // older devices use the single-argument form instead. Each cast needs the resource to
            // resolve to a BitmapDrawable, or a ClassCastException is thrown.
            drawableIncome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income, context.getTheme());
            drawableIncome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1, context.getTheme());
            drawableOutcome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome, context.getTheme());
            drawableOutcome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1, context.getTheme());
            drawableMissed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed, context.getTheme());
            drawablePhone = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone, context.getTheme());
            drawableTimer = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer, context.getTheme());
            drawableContact_Image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_listview_image, context.getTheme());

        } else {
            drawableIncome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income);
            drawableIncome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_income1);
            drawableOutcome = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome);
            drawableOutcome1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_outcome1);
            drawableMissed = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_missed);
            drawablePhone = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_phone);
            drawableTimer = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_timer);
            drawableContact_Image = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_contact_listview_image);

        }
        //insert view
        if (contact != null) {
            // A row is bound only when its contact is non-null; a null item leaves the row,
            // recycled or new, as it was.
            viewHolder.dp_contact_image.setBackground(drawableContact_Image);
            Button button_call, button_sms;
            // The buttons are looked up on every call and their listeners are replaced each time.
            // This way a recycled row's buttons act on the contact now at this position, which the
            // listeners capture through the final local.
            button_call = convertView.findViewById(R.id.btn_contact_call);
            button_sms = convertView.findViewById(R.id.btn_contact_sms);
            button_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = contact.getContact_phonenumber();
                    Uri uri = Uri.parse("tel:" + action_phone_number);
                    // ACTION_CALL places the call directly instead of opening the dialer; Android
                    // allows this only when the app holds the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    context.startActivity(intent);
                }
            });
            button_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action_phone_number = contact.getContact_phonenumber();
                    Uri uri = Uri.parse("smsto:" + action_phone_number);
                    // ACTION_SENDTO with an smsto: URI opens a messaging app already addressed to
                    // the number.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(intent);
                }
            });
                // With no name, the phone number fills both labels so the name line is never
                // blank.
                if (contact.getContact_name() == null) {
                    viewHolder.lbname.setText(contact.getContact_phonenumber());
                    viewHolder.lbphonenumber.setText(contact.getContact_phonenumber());
                } else {
                    Toast.makeText(getContext(), "null", Toast.LENGTH_LONG);
                    viewHolder.lbphonenumber.setText(contact.getContact_phonenumber());
                    viewHolder.lbname.setText(contact.getContact_name());

                }

        }
        return convertView;
    }

    /**
     * Holds the three views found once at inflation; dp_contact_image is a TextView used only for
     * its background image.
     */
    private class ViewHolder {
        TextView lbname;
        TextView lbphonenumber;
        TextView dp_contact_image;
    }

}
