/*
 * A Handler that always requires an explicit Looper and adds no behaviour of its own.
 */
package remote;

import android.os.Handler;
import android.os.Looper;

public class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper) {
        super(looper);
    }

    public CallbackHandler(Looper looper, Handler.Callback handlerCallback) {
        super(looper, handlerCallback);
    }
}
