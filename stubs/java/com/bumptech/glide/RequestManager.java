// Stands in for Glide's RequestManager: starts loads for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.BaseRequestOptions;

public final class RequestManager {
    /** Options asking for a Bitmap. */
    public static final BaseRequestOptions DECODE_TYPE_BITMAP = new BaseRequestOptions();

    public final Glide glide;
    public final Context context;

    RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        // Starts with no options, whereas the library's builder applies the manager's default
        // request options.
        RequestBuilder<Drawable> builder = new RequestBuilder<>(glide, this, Drawable.class, context);
        builder.model = url;
        builder.isModelSet = true;
        return builder;
    }
}
