/*
 * Runs one registration-screen step on a RegistroActivityFragment selected by mode, through
 * fragment methods or its static helpers. Mode 5 enters cliente mode: unlike oficina mode, it
 * checks for a location and a map before hiding anything, then shows client progress, hides the
 * almuerzo, oficina and banco frames and searches for a nearby client. Modes 3, 4 and 8 and any
 * unlisted value only restore the initial buttons.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.google.android.gms.maps.GoogleMap;
import com.parse.ParseGeoPoint;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

public final class RegistroModeRunnable implements Runnable {
    public final RegistroActivityFragment fragment;
    public final int mode;

    public RegistroModeRunnable(RegistroActivityFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                RegistroActivityFragment.queryLocalVisitasCerradas(fragment);
                return;
            }
            case 1: {
                RegistroActivityFragment.modoAlmuerzoOut(fragment);
                return;
            }
            case 2: {
                RegistroActivityFragment.modoClienteOut(fragment);
                return;
            }
            case 3: {
                fragment.showInitialButtons();
                return;
            }
            case 4: {
                fragment.showInitialButtons();
                return;
            }
            case 5: {
                ParseGeoPoint parseGeoPoint = fragment.currentLocation;
                GoogleMap googleMap = fragment.googleMap;
                // A missing location or map posts RegistroLocationRunnable mode 5, which shows the
                // initial buttons once this run returns, then alerts the user; no frame has been
                // hidden yet.
                if (parseGeoPoint == null || googleMap == null) {
                    Handler handler = new Handler();
                    fragment.handler = handler;
                    handler.post(new RegistroLocationRunnable(fragment, 5));
                    AppUtils.showAlert(fragment.context, fragment.context.getString(R.string.sin_localizar), fragment.context.getString(R.string.sin_localizar_mensaje));
                    return;
                }
                fragment.showClienteProgress();
                Log.d("RegistroActivityFragmen", "modoCliente() called");
                fragment.almuerzoFrame.setVisibility(View.GONE);
                fragment.oficinaFrame.setVisibility(View.GONE);
                fragment.bancoFrame.setVisibility(View.GONE);
                // The location and map are the values read at the top of this case, so later
                // changes to those fragment fields do not affect this search.
                fragment.searchNearCliente(parseGeoPoint, googleMap, fragment.context);
                return;
            }
            case 6: {
                fragment.setCameraButtonVisibility(true);
                return;
            }
            case 7: {
                fragment.showInitialButtons();
                // Buttons come back first, then the almuerzo state is set false and progress
                // hides.
                fragment.setAlmuerzoState(false);
                fragment.setProgressVisible(false);
                return;
            }
            case 8: {
                fragment.showInitialButtons();
                return;
            }
            default: {
                fragment.showInitialButtons();
                return;
            }
        }
    }
}
