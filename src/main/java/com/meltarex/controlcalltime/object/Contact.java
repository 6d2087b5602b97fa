/*
 * Holds a contact's name and phone number as a mutable pair. The constructor sets both fields, and
 * each field has its own getter and setter. None of them check for null or format.
 */
package com.meltarex.controlcalltime.object;

public class Contact {

    private String contact_name;
    private String contact_phonenumber;

    public Contact(String contact_name, String contact_phonenumber) {
        this.contact_name = contact_name;
        this.contact_phonenumber = contact_phonenumber;
    }

    public String getContact_phonenumber() {
        return contact_phonenumber;
    }

    public void setContact_phonenumber(String contact_phonenumber) {
        this.contact_phonenumber = contact_phonenumber;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

}
