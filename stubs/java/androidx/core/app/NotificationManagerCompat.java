// Stands in for androidx.core.app.NotificationManagerCompat (AndroidX Core).
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class NotificationManagerCompat {
    public static final Object sLock = new Object();
    public static SideChannelManager sSideChannelManager;
    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A notification for the side-channel listeners. */
    public static class NotifyTask {
        final String packageName;
        final Notification notification;

        public NotifyTask(String packageName, Notification notification) {
            this.packageName = packageName;
            this.notification = notification;
        }
    }

    /** Hands queued tasks to the side-channel listener services, on its own thread. */
    public static class SideChannelManager implements Handler.Callback {
        private final Context context;
        public final Handler mHandler;

        public SideChannelManager(Context context) {
            this.context = context;
            HandlerThread thread = new HandlerThread("NotificationManagerCompat");
            thread.start();
            mHandler = new Handler(thread.getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what != 0) return false;
            NotifyTask task = (NotifyTask) message.obj;
            Intent intent = new Intent("android.support.BIND_NOTIFICATION_SIDE_CHANNEL");
            for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0)) {
                // Starts each matching service with the task as extras, where the library binds to
                // the services and calls them through a side-channel interface.
                context.startService(new Intent(intent).setClassName(service.serviceInfo.packageName, service.serviceInfo.name)
                        .putExtra("package", task.packageName).putExtra("notification", task.notification));
            }
            return true;
        }
    }
}
