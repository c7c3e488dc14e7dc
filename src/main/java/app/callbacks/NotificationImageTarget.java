/*
 * Turns an image loaded by Glide into a push notification. The bitmap becomes the large icon of a
 * notification whose title is the given text, whose body is the push_text string and whose tap
 * opens the given PendingIntent. The notification is posted under a fixed id, and only if
 * notification permission is granted. The posting steps repeat what
 * NotificationManagerCompat.notify does, choosing between the support side channel and the system
 * manager.
 */
package app.callbacks;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.zensanix.R;

public final class NotificationImageTarget extends CustomTarget<Bitmap> {
    public final Context context;
    public final String title;
    public final PendingIntent intent;

    public NotificationImageTarget(Context context, String title, PendingIntent intent) {
        this.context = context;
        this.title = title;
        this.intent = intent;
    }

    @Override
    public final void onResourceReady(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // On Android 8 and later, the system shows the notification only if a channel with id 1981
        // exists for the app.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "1981");
        Notification notification = builder.mNotification;
        notification.icon = R.drawable.icon_topbar;
        // limitCharSequenceLength cuts title and body text longer than 5120 characters.
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(this.title);
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(this.context.getResources().getString(R.string.push_text));
        builder.setAutoCancel(true);
        builder.setLargeIcon(bitmap);
        builder.mContentIntent = this.intent;
        builder.mPriority = 0;
        NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
        // Without POST_NOTIFICATIONS the notification is silently dropped.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            Notification notification2 = builder.build();
            BaseBundle bundleExtras = notification2.extras;
            boolean useSideChannel = bundleExtras != null && bundleExtras.getBoolean("android.support.useSideChannel");
            // When the side-channel flag is set, the notification goes to the side channel
            // manager, and any system notification with the same id is cancelled instead of
            // posted.
            if (useSideChannel) {
                NotificationManagerCompat.NotifyTask task = new NotificationManagerCompat.NotifyTask(context.getPackageName(), notification2);
                synchronized (NotificationManagerCompat.sLock) {
                    if (NotificationManagerCompat.sSideChannelManager == null) {
                        NotificationManagerCompat.sSideChannelManager = new NotificationManagerCompat.SideChannelManager(context.getApplicationContext());
                    }
                    NotificationManagerCompat.sSideChannelManager.mHandler.obtainMessage(0, task).sendToTarget();
                }
                notificationManager.mNotificationManager.cancel(null, 112);
                return;
            }
            // The tag is null and the id is fixed at 112, so each new image replaces the
            // notification posted before it.
            notificationManager.mNotificationManager.notify(null, 112, notification2);
        }
    }

    /**
     * The bitmap is only used while building the notification, so nothing is released here.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
