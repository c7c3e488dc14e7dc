// Stands in for Glide's RequestManager: starts loads for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class RequestManager {
    /** DECODE_TYPE_BITMAP: options asking for a Bitmap. */
    public static final v3.a_2 p = new v3.a_2();

    /** glide. */
    public final Glide e;
    /** context. */
    public final Context f;

    RequestManager(Glide glide, Context context) {
        this.e = glide;
        this.f = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        RequestBuilder<Drawable> builder = new RequestBuilder<>(e, this, Drawable.class, f);
        builder.J = url;
        builder.L = true;
        return builder;
    }
}
