/*
 * Click listener for RegistroActivityFragment. Action 0 opens the visit form for
 * fragment.estadoObject when it is set, and any other action posts RegistroDelayedTask mode 0 on a
 * new Handler.
 */
package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.parse.ParseObject;
import com.zensanix.RegistroActivityFragment;

public final class RegistroButtonClickListener implements View.OnClickListener {

    public final RegistroActivityFragment fragment;

    public final int action;

    public RegistroButtonClickListener(RegistroActivityFragment fragment, int action) {

        this.action = action;
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0:

            // Example: the last accepted tap was at 10,000 ms elapsed and a new tap comes at
            // 10,300 ms; 300 < 500, so it returns without updating lastClickTime, while a tap at
            // 10,600 ms passes.
            if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 500) return;
            fragment.lastClickTime = SystemClock.elapsedRealtime();

            ParseObject clienteVisitaObject = fragment.estadoObject;
            if (clienteVisitaObject != null) fragment.openVisitaForm(clienteVisitaObject);

            break;

            default:

            if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 500) return;
            fragment.lastClickTime = SystemClock.elapsedRealtime();

            fragment.handler = new Handler();
            fragment.handler.post(new RegistroDelayedTask(fragment, 0));

            break;
        }
    }
}
