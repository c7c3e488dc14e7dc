// Stands in for Glide: loads images off the main thread and hands them to views and targets on it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Glide {
    private static Glide glide;

    final ExecutorService loader = Executors.newFixedThreadPool(2);

    /**
     * No memory or disk cache: every load decodes its source again, unlike Glide, which caches
     * results; loads here are also not tied to any activity's lifecycle.
     */
    public static synchronized RequestManager with(Context context) {
        if (glide == null) glide = new Glide();
        return new RequestManager(glide, context.getApplicationContext());
    }

    /** Decodes a Uri (content, file, android.resource), a File, an http(s) URL or a file path. */
    static Bitmap decode(Context context, Object model) throws IOException {
        InputStream in;
        if (model instanceof Uri && String.valueOf(((Uri) model).getScheme()).startsWith("http")) model = model.toString();
        if (model instanceof Uri) {
            in = context.getContentResolver().openInputStream((Uri) model);
        } else if (model instanceof File) {
            in = new java.io.FileInputStream((File) model);
        } else if (((String) model).startsWith("http://") || ((String) model).startsWith("https://")) {
            in = new URL((String) model).openStream();
        } else {
            in = context.getContentResolver().openInputStream(Uri.fromFile(new File((String) model)));
        }
        try (InputStream stream = in) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) throw new IOException("Cannot decode " + model);
            return bitmap;
        }
    }
}
