/*
 * Builds a push notification image from a fetched supervisor's photo. When the fetched object is a
 * user with a "foto" file and a URL, Glide loads that file as a bitmap. The bitmap is downsampled
 * center-inside, cropped to a circle and delivered to a NotificationImageTarget carrying the title
 * and pending intent. Otherwise only an error is logged. The exception argument is not examined.
 */
package app.callbacks;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.util.Executors;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zensanix.PushNotificationReciever;

import java.util.Objects;

public final class PushSupervisorCallback implements GetCallback<ParseObject> {
    public final PushNotificationReciever receiver;
    public final Context context;
    public final String notificationTitle;    
    public final PendingIntent pendingIntent;
    public PushSupervisorCallback(PushNotificationReciever receiver, Context context, String title, PendingIntent pendingIntent) {
        this.receiver = receiver;
        this.context = context;
        this.notificationTitle = title;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        // The fetched object is cast to ParseUser, so it must come from a user query. A null
        // object passes through the cast and is handled by the null check below.
        ParseUser supervisor = (ParseUser) object;

        if (supervisor != null && supervisor.getParseFile("foto") != null) {
            ParseFile file = supervisor.getParseFile("foto");
            Objects.requireNonNull(file);
            String url = file.getUrl();

            if (url != null) {

                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this.context);
                // Builds a Bitmap-typed request from the manager's fields and applies the bitmap
                // decode options.
                BaseRequestOptions options = new com.bumptech.glide.RequestBuilder<>(requestManager.glide, requestManager, Bitmap.class, requestManager.context)
                        .apply(com.bumptech.glide.RequestManager.DECODE_TYPE_BITMAP);
                com.bumptech.glide.RequestBuilder load = (com.bumptech.glide.RequestBuilder) options.transform(DownsampleStrategy.CENTER_INSIDE, new CircleCrop());
                // Setting the model field and isModelSet by hand gives the request the URL to
                // load.
                load.model = url;
                load.isModelSet = true;

                // Delivery uses the main-thread executor, so the target's callbacks run on the UI
                // thread.
                load.into(new NotificationImageTarget(context, notificationTitle, pendingIntent), load, Executors.MAIN_THREAD_EXECUTOR);
                return;
            }
            else {
                Log.e("PushNotificationReceiver", "Supervisor photo URL is null");
            }
        } else {
            Log.e("PushNotificationReceiver", "Supervisor or supervisor photo is null");
        }
    }
}
