/*
 * Shows the device's contacts in one of three modes, All, Sim or Phone, together with how many
 * there are. The mode is kept under "mode" in the private "contact_mode" preferences, and onCreate
 * sets it to All when it is absent. onCreate then loads the matching list from Contact_List, while
 * the options menu stores a new mode and reloads the list in place. Phone mode filters by the
 * account type that findmode returns for an account named "Phone". Header and footer spacers are
 * added only in onCreate, which is why the count there is worked out differently from the menu.
 */
package com.meltarex.controlcalltime;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarex.controlcalltime.Adapter.Contact_Adapter;
import com.meltarex.controlcalltime.Data.Contact_List;
import com.meltarex.controlcalltime.object.Contact;

import java.util.ArrayList;

public class Contact_Activity extends AppCompatActivity {

    private ArrayList<Contact> contacts ;
    private Contact_List contact_list;
    private Uri uri;
    private Contact_Adapter contact_adapter;
    private ListView listView ;
    private String default_mode = "null";
    private SharedPreferences preferences;
    /**
     * A single editor, made in onCreate and reused by every later commit.
     */
    private SharedPreferences.Editor editor;
    private int total_contact;
    private TextView dp_total_contact;
    private TextView headerView;
    private TextView footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);

        listView = findViewById(R.id.contact_list_view);
        contact_list = new Contact_List(this);
        preferences = getSharedPreferences("contact_mode",MODE_PRIVATE);
        editor = preferences.edit();

        headerView = new TextView(this);
        headerView.setHeight(0);
        // A view stands in one place of a list only, so the footer gets a spacer of its own.
        footerView = new TextView(this);
        footerView.setHeight(0);
        dp_total_contact = findViewById(R.id.dp_total_contact);

        if (preferences.getString("mode",default_mode).equals("null")) {
            editor.putString("mode","All");
            // commit writes synchronously, so the reads just below and the next launch both see
            // "All".
            editor.commit();
        }

        if (preferences.getString("mode",default_mode).equals("All")) {
            uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            contacts = contact_list.get_Contact_List_All();
            contact_adapter = new Contact_Adapter(this, R.layout.contact_list_layout, contacts);
            listView.setAdapter(contact_adapter);
            contact_adapter.notifyDataSetChanged();
        }
        else if(preferences.getString("mode",default_mode).equals("Sim")){
            // Sim mode filters by a fixed account type string instead of looking one up.
            contacts = contact_list.get_Contact_List_by_Type("com.android.contacts.sim");
            contact_adapter = new Contact_Adapter(this, R.layout.contact_list_layout, contacts);
            listView.setAdapter(contact_adapter);
            contact_adapter.notifyDataSetChanged();

        }
        else if(preferences.getString("mode",default_mode).equals("Phone")) {
            // If no account is named "Phone", findmode returns null and that null is passed as the
            // type.
            String mode = findmode("Phone");
            contacts = contact_list.get_Contact_List_by_Type(mode);
            contact_adapter = new Contact_Adapter(this, R.layout.contact_list_layout, contacts);
            listView.setAdapter(contact_adapter);
            contact_adapter.notifyDataSetChanged();
        }

        // getCount() includes header and footer views, so they are subtracted from the total.
        if(listView.getCount()<=2 && listView.getCount()>=0) {
            // Example: with 2 contacts only the header is added, getCount becomes 3, and the total
            // is 2.
            listView.addHeaderView(headerView);
            total_contact = listView.getCount() - 1;
        }
        else if (listView.getCount()>2){
            // Example: with 5 contacts the header and footer bring getCount to 7, and 7 - 2 gives
            // 5.
            listView.addHeaderView(headerView);
            listView.addFooterView(footerView);
            total_contact = listView.getCount() - 2;
        }
        dp_total_contact.setText("Total Contacts : " + total_contact);


    }

    @Override
    protected void onStart() {
        super.onStart();


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_contact_activity_menu,menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each case saves the mode first and then builds a new adapter over a fresh list, so the
        // stored mode and the displayed list agree.
        switch (id){
            case R.id.icon_all_contact_menu: {


                editor.putString("mode", "All");
                editor.commit();

                contacts = contact_list.get_Contact_List_All();
                contact_adapter = new Contact_Adapter(this, R.layout.contact_list_layout, contacts);
                listView.setAdapter(contact_adapter);
                contact_adapter.notifyDataSetChanged();

                // Headers and footers added in onCreate stay attached across setAdapter, so the
                // total is the list's own size. No new spacer views are added here.
                total_contact = contacts.size();


                dp_total_contact.setText("Total Contacts : " + total_contact);
                break;
            }

            case R.id.icon_sim_contact_menu:{
                editor.putString("mode", "Sim");
                editor.commit();

                contacts = contact_list.get_Contact_List_by_Type("com.android.contacts.sim");
                contact_adapter = new Contact_Adapter(this, R.layout.contact_list_layout, contacts);
                listView.setAdapter(contact_adapter);
                contact_adapter.notifyDataSetChanged();

                total_contact = contacts.size();

                dp_total_contact.setText("Total Contacts : " + total_contact);
                break;
            }

            case R.id.icon_phone_contact_menu:{
                // The account type is looked up before the mode is saved, and the list below is
                // filtered by it.
                String mode = findmode("Phone");
                editor.putString("mode", "Phone");
                editor.commit();

                contacts = contact_list.get_Contact_List_by_Type(mode);
                contact_adapter = new Contact_Adapter(this, R.layout.contact_list_layout, contacts);
                listView.setAdapter(contact_adapter);
                contact_adapter.notifyDataSetChanged();

                total_contact = contacts.size();

                dp_total_contact.setText("Total Contacts : " + total_contact);
                break;
            }


        }

        // Returns true for every item, including items no case handles.
        return true;
    }

    /**
     * Returns the type of the first account whose name equals mode exactly. It returns null when
     * no account matches or when there are no accounts.
     */
    public String findmode(String mode){
        String type = null;
        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        Account[] list = manager.getAccounts();

        for(int i  =0;i<list.length;i++){
            if(list[i].name.equals(mode)){
                type = list[i].type;
                return type;
            }
        }
        return type;
    }
}
