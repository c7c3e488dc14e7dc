/*
 * Turns a supervisor's push into a notification. onPushReceive takes the title, builds an intent
 * that opens the drawer, and looks up the supervisor's user on the server; PushSupervisorCallback
 * gets the title and intent to finish the job.
 */
package com.zensanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseQuery;

import org.json.JSONObject;

import app.callbacks.PushSupervisorCallback;

/**
 * A supervisor's push ("com.parse.Data" holds "title" or "alert", and "supervisor", the sender's
 * user id) is shown as a notification with the supervisor's photo; tapping it opens the drawer.
 */
public class PushNotificationReciever extends ParsePushBroadcastReceiver {
    public static final int DEFAULT_CODE = 0;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        JSONObject data = getPushData(intent);
        // A push without data is dropped with no notification.
        if (data == null) return;
        String title = data.optString("title", data.optString("alert"));
        Intent open = new Intent(context, MainActivityDrawer.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT with a fixed request code reuses one PendingIntent; FLAG_IMMUTABLE
        // is required on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, DEFAULT_CODE, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        ParseQuery.getQuery("_User").getInBackground(data.optString("supervisor"),
                new PushSupervisorCallback(this, context.getApplicationContext(), title, pendingIntent));
    }
}
