// Stands in for TaskExecutors (Play services tasks).
package a6;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class k_2 {
    /** MAIN_THREAD. */
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
