/*
 * Handles two buttons on RegistroActivityFragment, chosen by mode. Mode 0 asks to close the
 * oficina for the current bancoObject. Any other mode posts a RegistroModeTask with mode 1, which
 * runs after the click returns.
 */
package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.parse.ParseObject;
import com.zensanix.RegistroActivityFragment;

/**
 * Both modes share lastClickTime, so an accepted click in either mode blocks the other mode for
 * 500 ms.
 */
public final class OficinaAlmuerzoClickListener implements View.OnClickListener {
    public final RegistroActivityFragment fragment;
    public final int mode;

    public OficinaAlmuerzoClickListener(RegistroActivityFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Clicks that come less than 500 ms after the last accepted click are dropped.
                // elapsedRealtime ignores wall-clock changes.
                if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 500) {
                    fragment.lastClickTime = SystemClock.elapsedRealtime();
                    ParseObject bancoObject = fragment.bancoObject;
                    // With no bancoObject, an accepted click still updates lastClickTime but does
                    // nothing else.
                    if (bancoObject != null) {
                        fragment.showCloseOficinaDialog(bancoObject);
                    }
                }
                break;
            default:
                if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 500) {
                    fragment.lastClickTime = SystemClock.elapsedRealtime();
                    // A new Handler bound to the calling thread's looper replaces any previous
                    // one.
                    fragment.handler = new Handler();
                    // Posting instead of calling directly runs the task on this thread's queue
                    // after the click handler finishes. The handler is kept on the fragment.
                    fragment.handler.post(new RegistroModeTask(fragment, 1));
                }
                break;
        }
    }

}
