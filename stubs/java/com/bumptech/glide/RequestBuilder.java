// Stands in for Glide's RequestBuilder: one load of a model into an ImageView or a CustomTarget.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.util.Executors;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class RequestBuilder<T> extends BaseRequestOptions {
    /** The load each view is waiting for (main thread only): a view rebound to another model drops the older result. */
    private static final WeakHashMap<ImageView, RequestBuilder<?>> pending = new WeakHashMap<>();

    private final Glide glide;
    private final Context context;
    public Object model;
    public boolean isModelSet;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public ImageView into(ImageView view) {
        pending.put(view, this);
        view.setImageDrawable(null);
        load(Executors.MAIN_THREAD_EXECUTOR, bitmap -> {
            if (pending.get(view) != this) return;
            pending.remove(view);
            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        });
        return view;
    }

    /** The bitmap goes to the target on the callback executor. */
    public <Y extends CustomTarget<?>> Y into(Y target, BaseRequestOptions options, Executor callbackExecutor) {
        apply(options);
        load(callbackExecutor, target::onResourceReady);
        return target;
    }

    private void load(Executor callbackExecutor, Consumer<Bitmap> deliver) {
        Object source = model;
        CircleCrop shape = transformation;
        glide.loader.execute(() -> {
            try {
                Bitmap bitmap = Glide.decode(context, source);
                Bitmap shaped = shape != null ? shape.transform(bitmap) : bitmap;
                callbackExecutor.execute(() -> deliver.accept(shaped));
            } catch (Exception e) {
                Log.w("Glide", "Load failed for " + source, e);
            }
        });
    }
}
