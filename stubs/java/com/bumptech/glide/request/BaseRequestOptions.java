// Stands in for Glide's BaseRequestOptions: how a loaded bitmap is shaped.
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class BaseRequestOptions {
    public CircleCrop transformation;

    /** apply: takes over the other options' settings. */
    public BaseRequestOptions apply(BaseRequestOptions options) {
        if (options.transformation != null) transformation = options.transformation;
        return this;
    }

    /** transform with its downsample strategy. */
    public BaseRequestOptions transform(DownsampleStrategy downsample, CircleCrop transformation) {
        this.transformation = transformation;
        return this;
    }
}
