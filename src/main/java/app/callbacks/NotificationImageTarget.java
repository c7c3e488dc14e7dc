package app.callbacks;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import com.bumptech.glide.request.target.CustomTarget;
import com.zensanix.R;

/**
 * Image-load target that posts a push notification once the bitmap is ready. It uses channel
 * "1981", the given title, R.string.push_text and the pending intent.
 */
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
        y0.m_2 builder = new y0.m_2(this.context, "1981");
        Notification notification = builder.s;
        notification.icon = R.drawable.icon_topbar;
        builder.e = y0.m_2.b(this.title);
        builder.f = y0.m_2.b(this.context.getResources().getString(R.string.push_text));
        builder.c(true);
        builder.d(bitmap);
        builder.g = this.intent;
        builder.j = 0;
        y0.q_2 notificationManager = new y0.q_2(context);
        // Without POST_NOTIFICATIONS the notification is silently dropped.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            Notification notification2 = builder.a();
            BaseBundle bundleExtras = notification2.extras;
            // When the extras ask for the side channel, the notification is queued through a
            // shared handler that is created lazily under the lock. The direct notification with
            // id 112 is then cancelled.
            boolean useSideChannel = bundleExtras != null && bundleExtras.getBoolean("android.support.useSideChannel");
            if (useSideChannel) {
                y0.q_2.a_2 task = new y0.q_2.a_2(context.getPackageName(), notification2);
                synchronized (y0.q_2.e) {
                    if (y0.q_2.f == null) {
                        y0.q_2.f = new y0.q_2.c_2(context.getApplicationContext());
                    }
                    y0.q_2.f.b.obtainMessage(0, task).sendToTarget();
                }
                notificationManager.a_5.cancel(null, 112);
                return;
            }
            // The fixed id 112 and null tag make each new notification replace the previous one.
            notificationManager.a_5.notify(null, 112, notification2);
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
