// Stands in for androidx.core.app.NotificationCompat.Builder (AndroidX Core).
package y0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class m_2 {
    private final Context context;
    private final String channelId;
    /** mNotification: holds the small icon and the time. */
    public final Notification s = new Notification();
    /** mContentTitle. */
    public CharSequence e;
    /** mContentText. */
    public CharSequence f;
    /** mContentIntent. */
    public PendingIntent g;
    /** mPriority. */
    public int j;
    private Bitmap largeIcon;

    public m_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        s.when = System.currentTimeMillis();
    }

    /** limitCharSequenceLength. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /** setAutoCancel. */
    public m_2 c(boolean autoCancel) {
        if (autoCancel) s.flags |= Notification.FLAG_AUTO_CANCEL;
        else s.flags &= ~Notification.FLAG_AUTO_CANCEL;
        return this;
    }

    /** setLargeIcon. */
    public m_2 d(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    /** build. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(s.when)
                .setSmallIcon(s.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setAutoCancel((s.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setPriority(j);
        if (largeIcon != null) builder.setLargeIcon(Icon.createWithBitmap(largeIcon));
        return builder.build();
    }
}
