// Stands in for Glide's CustomTarget: receives the loaded resource.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<Z> {
    public abstract void onResourceReady(Object resource);

    /**
     * These stubs never call this, whereas Glide calls it when a load is cleared.
     */
    public abstract void onLoadCleared(Drawable placeholder);
}
