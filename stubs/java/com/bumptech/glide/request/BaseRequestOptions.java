// Stands in for Glide's BaseRequestOptions: how a loaded bitmap is shaped.
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class BaseRequestOptions {
    public CircleCrop transformation;

    /** Takes over the other options' settings. */
    public BaseRequestOptions apply(BaseRequestOptions options) {
        if (options.transformation != null) transformation = options.transformation;
        return this;
    }

    /** Sets the transformation (the downsample strategy is not used). */
    public BaseRequestOptions transform(DownsampleStrategy downsample, CircleCrop transformation) {
        this.transformation = transformation;
        return this;
    }
}
