/*
 * Click listener for RegistroActivityFragment. Action 0 posts RegistroModeTask mode 0 on a new
 * Handler, and any other action calls showCloseAlmuerzoDialog for fragment.estadoVisitaObject when
 * it is set.
 */
package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.parse.ParseObject;
import com.zensanix.RegistroActivityFragment;

public final class RegistroClickListener implements View.OnClickListener {

    public final RegistroActivityFragment fragment;

    public final int action;

    public RegistroClickListener(RegistroActivityFragment fragment, int action) {

        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0:

                // lastClickTime is the same fragment field RegistroButtonClickListener reads, so
                // the 500 ms debounce spans both listeners.
                if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 500) return;
                fragment.lastClickTime = SystemClock.elapsedRealtime();

                fragment.handler = new Handler();
                fragment.handler.post(new RegistroModeTask(fragment, 0));

                break;

            default:

                if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 500) return;
                fragment.lastClickTime = SystemClock.elapsedRealtime();

                // VisitaLoadCallback mode 1 assigns this field on a successful fetch; while it is
                // null the tap does nothing, yet it still counts for the debounce.
                ParseObject object = fragment.estadoVisitaObject;

                if (object != null) fragment.showCloseAlmuerzoDialog(object);

                break;
        }
    }
}
