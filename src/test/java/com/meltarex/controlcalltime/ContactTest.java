/*
 * Drives Contact_Activity, opened from the main screen's menu, against five seeded phone rows with
 * different account types. It checks the total label and the rows shown in the all, SIM and phone
 * modes. It also checks that the chosen mode outlives the activity and that an account named
 * "Phone" changes which type the phone mode takes. A last test taps the call and SMS buttons on
 * each main page and on a contact row and reads the intents they start.
 */
package com.meltarex.controlcalltime;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends AppRun {

    /**
     * Anna, Dung and Em carry no account type, so they form the phone mode when no account is
     * named "Phone". Binh is the only SIM-typed row, and Chau has the Google type.
     */
    private void seedContacts() {
        Device.contact("Anna", "0901111111", null);
        Device.contact("Binh", "0902222222", "com.android.contacts.sim");
        Device.contact("Chau", "0903333333", "com.google");
        Device.contact("Dung", "0904444444", null);
        Device.contact("Em", "0905555555", null);
    }

    /**
     * The contact screen is reached through the main menu; next checks the class of the started
     * intent and builds the activity from that intent.
     */
    private Contact_Activity openContacts() {
        shadowOf(startMain()).clickMenuItem(R.id.icon_find_contact);
        return next(main.get(), Contact_Activity.class).get();
    }

    /**
     * The label must count exactly the expected rows: three names give "Total Contacts : 3".
     */
    private static void assertShows(Contact_Activity contacts, String... rows) {
        assertEquals("Total Contacts : " + rows.length, text(contacts.getWindow().getDecorView(), R.id.dp_total_contact));
        assertEquals(Arrays.asList(rows), rows(contacts.getWindow().getDecorView(), R.id.contact_list_view));
    }

    /**
     * The tall h1000dp screen lays out all five rows and the spacer as children, so their tops can
     * be measured.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void contactsScreenListsEachModeWithItsTotalAndKeepsTheModeChosen() {
        seedContacts();
        Contact_Activity contacts = openContacts();
        assertShows(contacts, "Anna 0901111111", "Binh 0902222222", "Chau 0903333333", "Dung 0904444444", "Em 0905555555");
        ListView list = contacts.findViewById(R.id.contact_list_view);
        // The spacer sits at the very top and the first row starts one pixel below it, so the list
        // is not scrolled past its header.
        assertEquals("spacer at the top of the list", 0, list.getChildAt(0).getTop());
        assertEquals("rows under it", 1, list.getChildAt(1).getTop());
        shadowOf(contacts).clickMenuItem(R.id.icon_sim_contact_menu);
        assertShows(contacts, "Binh 0902222222");
        shadowOf(contacts).clickMenuItem(R.id.icon_phone_contact_menu);
        assertShows(contacts, "Anna 0901111111", "Dung 0904444444", "Em 0905555555");
        shadowOf(contacts).clickMenuItem(R.id.icon_all_contact_menu);
        assertEquals("Total Contacts : 5", text(contacts.getWindow().getDecorView(), R.id.dp_total_contact));

        // Choosing phone mode and then building a fresh Contact_Activity with no intent still
        // shows the phone rows, so the mode is kept outside the activity instance.
        shadowOf(contacts).clickMenuItem(R.id.icon_phone_contact_menu);
        Contact_Activity reopened = Robolectric.buildActivity(Contact_Activity.class).setup().get();
        assertShows(reopened, "Anna 0901111111", "Dung 0904444444", "Em 0905555555");
    }

    @Test
    public void phoneModeTakesTheTypeOfTheAccountNamedPhone() {
        seedContacts();
        // An account named "Phone" of type com.google makes the phone mode filter on that type.
        // Chau alone then shows, in place of the three untyped contacts.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("Phone", "com.google"));
        Contact_Activity contacts = openContacts();
        shadowOf(contacts).clickMenuItem(R.id.icon_phone_contact_menu);
        assertShows(contacts, "Chau 0903333333");
    }

    /**
     * Call is clicked before SMS, and each click is read off with getNextStartedActivity, which
     * hands out started intents one at a time in order.
     */
    private static void assertCallAndSms(Activity activity, View row, int callId, int smsId, String number) {
        row.findViewById(callId).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:" + number, call.getAction() + " " + call.getDataString());
        row.findViewById(smsId).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:" + number, sms.getAction() + " " + sms.getDataString());
    }

    /**
     * Skips the list's header spacer and builds the view of the first data row.
     */
    private static View firstRow(View root, int listId) {
        ListView list = root.findViewById(listId);
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void callAndSmsButtonsOfPageAndContactRowsCallAndTextTheirNumber() {
        seedContacts();
        // One call of each type from the same unsaved number gives every main page a first row for
        // it.
        Device.call(now - 5 * MINUTE, 1, 10, "0906666666", null);
        Device.call(now - 6 * MINUTE, 2, 10, "0906666666", null);
        Device.call(now - 7 * MINUTE, 3, 0, "0906666666", null);
        Contact_Activity contacts = openContacts();
        assertCallAndSms(main.get(), firstRow(page(0), R.id.listView), R.id.btn_sm_call, R.id.btn_sm_sms, "0906666666");
        assertCallAndSms(main.get(), firstRow(page(1), R.id.outcome_listview), R.id.btn_sm_call_outcome, R.id.btn_sm_sms_outcome, "0906666666");
        assertCallAndSms(main.get(), firstRow(page(2), R.id.income_listview), R.id.btn_sm_call_income, R.id.btn_sm_sms_income, "0906666666");
        assertCallAndSms(main.get(), firstRow(page(3), R.id.missed_listview), R.id.btn_sm_call_missed, R.id.btn_sm_sms_missed, "0906666666");
        // In all mode the first contact row is Anna, so her number is the one dialled and texted.
        assertCallAndSms(contacts, firstRow(contacts.getWindow().getDecorView(), R.id.contact_list_view),
                R.id.btn_contact_call, R.id.btn_contact_sms, "0901111111");
    }
}
