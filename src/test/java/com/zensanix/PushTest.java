/*
 * Drives the app's push receiver under Robolectric against the Parse backend. The supervisor
 * helper creates the sender and saves a photo file on them only when asked. The receive helper
 * then creates a second user, grants notification permission and broadcasts the Parse push intent
 * carrying the supervisor's objectId. The receiver looks the supervisor up asynchronously, so both
 * tests poll with Backend.waitFor. One test checks the posted notification's channel, title, text,
 * large icon and target activity. The other checks that nothing is posted when the supervisor has
 * no "foto".
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.parse.ParseFile;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A supervisor's push, as the device hands it to the app's receiver, becomes a notification with the supervisor's photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aSupervisorsPushIsShownWithTheirPhoto() throws Exception {
        ParseUser supervisor = supervisor(true);
        NotificationManager notifications = receive(supervisor);
        // The broadcast returns before the supervisor lookup and photo load finish, so draining
        // the looper in receive is not enough and the notification list is polled.
        Backend.waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getNotification(112);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1981", shown.getChannelId());
        assertEquals("Reunión a las 15:00", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.push_text), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.getLargeIcon());
        assertEquals(MainActivityDrawer.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aSupervisorWithoutPhotoPostsNothing() throws Exception {
        NotificationManager notifications = receive(supervisor(false));
        // With no photo there is no notification to wait for, so any log line under the receiver's
        // tag marks that the lookup ran; only then is the empty list meaningful.
        Backend.waitFor("the supervisor looked up", () -> !ShadowLog.getLogsForTag("PushNotificationReceiver").isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    private static ParseUser supervisor(boolean foto) throws Exception {
        ParseUser supervisor = Backend.newUser("Quito");
        // The file is saved before it is put on the user, and the user is saved again so the
        // server row holds the pointer.
        if (foto) {
            ParseFile file = new ParseFile("supervisor.png", Backend.png());
            file.save();
            supervisor.put("foto", file);
            supervisor.save();
        }
        return supervisor;
    }

    /** The adviser's phone receives the supervisor's push. */
    private static NotificationManager receive(ParseUser supervisor) throws Exception {
        // A second user with the same "Quito" value stands for the adviser whose phone gets the
        // push.
        Backend.newUser("Quito");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        JSONObject data = new JSONObject().put("title", "Reunión a las 15:00").put("alert", "Reunión a las 15:00")
                .put("supervisor", supervisor.getObjectId());
        // setPackage makes the broadcast explicit to this app, and the push payload travels as a
        // JSON string under "com.parse.Data".
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data.toString()));
        // Runs the receiver's onReceive, which is queued on the main looper.
        ShadowLooper.idleMainLooper();
        return app.getSystemService(NotificationManager.class);
    }
}
