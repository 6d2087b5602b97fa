/*
 * Checks that the app's reaction to phone-state broadcasts posts a "Missed call" notification only
 * for a call that rang and went idle unanswered. It also checks that the notification's intent
 * opens MainActivity on pager item 3. phoneState sends each state as an ACTION_PHONE_STATE_CHANGED
 * broadcast and runs the main looper after it.
 */
package com.meltarex.controlcalltime;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MissedCallTest extends AppRun {

    /**
     * The states go out in the given order, and each is delivered before the next is sent, so
     * receivers see the transitions one at a time.
     */
    private static void phoneState(String... states) {
        Application application = RuntimeEnvironment.getApplication();
        for (String state : states) {
            application.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void callThatRangAndEndedUnansweredNotifiesAndTheNotificationOpensTheMissedPage() {
        // Ringing followed directly by idle, with no off-hook between, is the unanswered case.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // The test expects the notification under id 1.
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals("Missed call", shadowOf(notification).getContentTitle().toString());

        // The PendingIntent's saved intent is what a tap would launch, so building MainActivity
        // from it checks that the intent alone selects the page.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, open).setup();
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.fragmentPager)).getCurrentItem());
    }

    @Test
    public void answeredCallNotifiesNothing() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE);
        // A further idle with no ringing before it must post nothing either.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }
}
