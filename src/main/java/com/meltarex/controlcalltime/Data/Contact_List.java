package com.meltarex.controlcalltime.Data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.meltarex.controlcalltime.object.Contact;

import java.util.ArrayList;

/**
 * Reads the phone rows of the contacts provider (ContactsContract.CommonDataKinds.Phone): every
 * row, or only those whose raw contact's account type matches.
 */
public class Contact_List {
    private Context context;

    public Contact_List(Context context) {
        this.context = context;
    }

    public ArrayList<Contact> get_Contact_List_All() {
        return get_Contact_List(null, null);
    }

    /**
     * A null type, as Contact_Activity passes when no account is named "Phone", takes the contacts
     * stored on the phone itself, which carry no account type.
     */
    public ArrayList<Contact> get_Contact_List_by_Type(String accountType) {
        if (accountType == null) {
            return get_Contact_List(ContactsContract.RawContacts.ACCOUNT_TYPE + " IS NULL", null);
        }
        return get_Contact_List(ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?", new String[]{accountType});
    }

    private ArrayList<Contact> get_Contact_List(String statement, String[] arguments) {
        ArrayList<Contact> contacts = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                statement, arguments, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return contacts;
    }
}
