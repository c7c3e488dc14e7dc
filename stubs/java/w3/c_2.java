// Stands in for Glide's CustomTarget: receives the loaded resource.
package w3;

import android.graphics.drawable.Drawable;

public abstract class c_2<Z> {
    /** onResourceReady. */
    public abstract void a(Object resource);

    /** onLoadCleared. */
    public abstract void k(Drawable placeholder);
}
