/*
 * Runs one step of the registration screen on a RegistroActivityFragment, chosen by mode. Mode 0
 * enters oficina mode: it shows office progress, hides the office buttons and the other activity
 * frames, then asks for confirmation when both a location and a map exist, or otherwise posts a
 * reset to the initial buttons and shows a no-location alert. Other modes restore the initial
 * buttons, clear the visit state, or call static fragment helpers. RegistroModeRunnable posts this
 * class with mode 5 and is posted by it with mode 4.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.parse.ParseGeoPoint;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

public final class RegistroLocationRunnable implements Runnable {
    public final RegistroActivityFragment fragment;
    public final int mode;

    public RegistroLocationRunnable(RegistroActivityFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Log.d("RegistroActivityFragmen", "setProgresVisibleOficina() called");
                fragment.progressOficina.setVisibility(View.VISIBLE);
                fragment.visitaOficinaButton.setVisibility(View.GONE);
                fragment.visitaOficinaOutButton.setVisibility(View.GONE);

                Log.d("RegistroActivityFragmen", "modoOficina() called");
                fragment.almuerzoFrame.setVisibility(View.GONE);
                fragment.visitaClienteFrame.setVisibility(View.GONE);
                fragment.bancoFrame.setVisibility(View.GONE);
                ParseGeoPoint location = fragment.currentLocation;
                // The office buttons were hidden before this check, so the failure branch depends
                // on the posted reset to show buttons again.
                if (location != null && fragment.googleMap != null) {
                    Log.d("RegistroActivityFragmen", "showAlertOficina() called with: mUbicacion = [" + location + "]");
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                    builder.setTitle(fragment.context.getString(R.string.oficina_title));
                    builder.setMessage(fragment.context.getString(R.string.oficina_title_mensaje));
                    builder.setIcon(R.drawable.marker_oficina_visitada);
                    // Confirming hands the captured location to DialogClickHandler mode 3; the
                    // dialog decides what happens next, and this run returns at once.
                    builder.setPositiveButton(fragment.context.getString(R.string.si_marcar), new DialogClickHandler(fragment, 3, location));
                    builder.setNegativeButton(fragment.context.getString(R.string.cancelar), new DialogOptionClickListener(3, fragment));
                    builder.create().show();
                    return;
                }
                // new Handler() binds to the calling thread's Looper, so the reset runs on that
                // thread only after this run returns, after the alert has been shown.
                Handler handler = new Handler();
                fragment.handler = handler;
                handler.post(new RegistroModeRunnable(fragment, 4));
                AppUtils.showAlert(fragment.context, fragment.context.getString(R.string.sin_localizar), fragment.context.getString(R.string.sin_localizar_mensaje));
                return;
            }
            case 1: {
                fragment.showInitialButtons();
                return;
            }
            case 2: {
                fragment.setProgressVisible(false);
                fragment.showInitialButtons();
                fragment.setVisitaState(false);
                return;
            }
            case 3: {
                RegistroActivityFragment.queryLocalVisitasCerradas(fragment);
                return;
            }
            case 4: {
                fragment.showInitialButtons();
                return;
            }
            case 5: {
                fragment.showInitialButtons();
                return;
            }
            default:
                RegistroActivityFragment.modoBancoOut(fragment);
                return;
        }
    }
}
