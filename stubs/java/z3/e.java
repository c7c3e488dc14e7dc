// Stands in for Glide's Executors.
package z3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class e {
    /** mainThreadExecutor. */
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
