/*
 * Runs one step of the registration screen, picked by mode, usually posted on the fragment's
 * Handler. Mode 0 starts a client visit by searching for a nearby client, and mode 1 starts lunch
 * with a confirmation dialog. Modes 2 to 4 switch the camera button, initial buttons, office state
 * and progress. Any other mode ends lunch. Both start modes need currentLocation and googleMap,
 * and without them they post a reset and show the same alert.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.parse.ParseGeoPoint;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

public final class RegistroModeTask implements Runnable {
  public final int mode;
  public final RegistroActivityFragment fragment;

  public RegistroModeTask(RegistroActivityFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        // Unlike lunch in mode 1, the client progress and frame changes happen only after the
        // location check passes, so the fallback has nothing to undo.
        if (fragment.currentLocation != null && fragment.googleMap != null) {
          fragment.showClienteProgress();
          Log.d("RegistroActivityFragmen", "modoCliente() called");
          fragment.almuerzoFrame.setVisibility(View.GONE);
          fragment.oficinaFrame.setVisibility(View.GONE);
          fragment.bancoFrame.setVisibility(View.GONE);
          // The search receives the location, map and context read from the fragment at this
          // moment.
          fragment.searchNearCliente(fragment.currentLocation, fragment.googleMap, fragment.context);
          return;
        }
        fragment.handler = new Handler();
        // RegistroDelayedTask mode 3 calls showInitialButtons, restoring the buttons before the alert
        // is seen.
        fragment.handler.post(new RegistroDelayedTask(fragment, 3));
        Context context = fragment.context;
        // The alert appears at once, while the posted reset runs after this run returns.
        AppUtils.showAlert(context, context.getString(R.string.sin_localizar), fragment.context.getString(R.string.sin_localizar_mensaje));
        return;
      case 1:
        Log.d("RegistroActivityFragmen", "setProgresVisibleAlmuerzo() called");
        fragment.progressAlmuerzo.setVisibility(View.VISIBLE);
        fragment.visitaAlmuerzoButton.setVisibility(View.GONE);
        fragment.visitaAlmuerzoOutButton.setVisibility(View.GONE);
        Log.d("RegistroActivityFragmen", "modoAlmuerzo() called");
        fragment.visitaClienteFrame.setVisibility(View.GONE);
        fragment.oficinaFrame.setVisibility(View.GONE);
        fragment.bancoFrame.setVisibility(View.GONE);
        // The progress bar and hidden frames are set before the location check, so the fallback
        // below posts RegistroLocationRunnable mode 1.
        ParseGeoPoint parseGeoPoint = fragment.currentLocation;
        if (parseGeoPoint != null && fragment.googleMap != null) {
          Log.d("RegistroActivityFragmen", "showAlertALmuerzo() called with: mUbicacion = [" + parseGeoPoint + "]");
          AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
          builder.setTitle(fragment.context.getString(R.string.almuerzo_title));
          builder.setMessage(fragment.context.getString(R.string.almuerzo_title_mensaje));
          builder.setIcon(R.drawable.marker_almuerzo_visitado);
          // The captured point is handed to LocationDialogListener mode 1. Cancelling reaches
          // RegistroDialogListener's default branch, which posts RegistroLocationRunnable mode 4.
          builder.setPositiveButton(fragment.context.getString(R.string.si_marcar), new LocationDialogListener(fragment, parseGeoPoint, 1));
          builder.setNegativeButton(fragment.context.getString(R.string.cancelar), new RegistroDialogListener(fragment, 2));
          builder.create().show();
          return;
        }
        fragment.handler = new Handler();
        fragment.handler.post(new RegistroLocationRunnable(fragment, 1));
        AppUtils.showAlert(fragment.context, fragment.context.getString(R.string.sin_localizar), fragment.context.getString(R.string.sin_localizar_mensaje));
        return;
      case 2:
        fragment.setCameraButtonVisibility(false);
        return;
      case 3:
        fragment.showInitialButtons();
        // Mode 3 runs three steps in order: restore the buttons, clear the office state, then hide
        // progress.
        fragment.setOficinaState(false);
        fragment.setProgressVisible(false);
        return;
      case 4:
        fragment.setCameraButtonVisibility(true);
        fragment.setProgressVisible(false);
        return;
      // Mode 5 and any value outside 0 to 4 end lunch through modoAlmuerzoOut.
      default:
        RegistroActivityFragment.modoAlmuerzoOut(fragment);
        return;
    }
  }
}
