/*
 * Watches phone state broadcasts and posts a missed-call notification when a call rings and then
 * ends without going off-hook. Each broadcast builds the notification first, then updates two
 * static flags. A notice is posted only for the sequence RINGING, then IDLE, with no OFFHOOK in
 * between. Tapping the notice opens MainActivity.
 */
package com.meltarex.controlcalltime.object;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meltarex.controlcalltime.MainActivity;
import com.meltarex.controlcalltime.R;

public class Missed_Broadcast_Receiver extends BroadcastReceiver {

    private NotificationManager manager;
    private Notification.Builder builder;

    /**
     * These flags are static so they last from one broadcast to the next, which may reach a new
     * receiver instance; both are reset on IDLE.
     */
    private static Boolean ring = false;
    private static Boolean call_received = false;

    @Override
    public void onReceive(Context context, Intent intent_receiver) {
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder is filled on every broadcast, even when no notification ends up being shown.
        builder = new Notification.Builder(context);

        String state = intent_receiver.getStringExtra(TelephonyManager.EXTRA_STATE);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        builder.setContentTitle(
                context.getString(R.string.Notify_Missed_Call_Title)).setContentText(
                context.getString(R.string.Notify_Missed_Call_Body)).setLargeIcon(bm);
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("missed", 3);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        // On API 23 and up the color comes from Context.getColor, on API 21 and 22 from
        // Resources.getColor, and below that no accent color is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.ic_missed).setColor(context.getColor(R.color.Red));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                builder.setSmallIcon(R.drawable.ic_missed).setColor(context.getResources().getColor(R.color.Red));
            } else {
                builder.setSmallIcon(R.drawable.ic_missed);
            }
        }

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            ring=true;
        }
        // Any off-hook state before IDLE, whether answering or dialing, keeps the call from
        // counting as missed.
        if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            call_received = true;
        }
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // A call that rang but was never picked up counts as missed
            if (ring == true && call_received == false) {
                // The id is always 1, so a later missed call replaces the earlier notification
                // instead of adding a second one.
                manager.notify(1, builder.build());
            }
            // The call is over; start fresh for the next one
            ring = false;
            call_received = false;
        }
    }
}
