/*
 * Runs on the registration fragment's Handler. Mode 0 starts a bank visit: it shows bank progress,
 * hides the bank buttons and the other frames, then either asks for confirmation with a dialog or
 * falls back to an alert. Mode 1 ends the bank visit, modes 2 and 4 query the locally closed
 * visits, and modes 3 and 5 restore the initial buttons.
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

/**
 * Runs one fragment action chosen by mode. Modes 2 and 4 make the same call, and so do 3 and 5.
 * Any mode outside 0–5 falls to modoOficinaOut.
 */
public final class RegistroDelayedTask implements Runnable {
  public final int mode;
  public final RegistroActivityFragment fragment;

  public RegistroDelayedTask(RegistroActivityFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        Log.d("RegistroActivityFragmen", "setProgresVisibleBanco() called");
        fragment.progressBanco.setVisibility(View.VISIBLE);
        fragment.visitaBancoButton.setVisibility(View.GONE);
        fragment.visitaBancoOutButton.setVisibility(View.GONE);
        Log.d("RegistroActivityFragmen", "modoBanco() called");
        fragment.almuerzoFrame.setVisibility(View.GONE);
        fragment.oficinaFrame.setVisibility(View.GONE);
        fragment.visitaClienteFrame.setVisibility(View.GONE);
        ParseGeoPoint parseGeoPoint = fragment.currentLocation;
        // A null location or a map that is not ready takes the fallback below, even though the
        // progress bar and hidden frames are already showing.
        if (parseGeoPoint != null && fragment.googleMap != null) {
          Log.d("RegistroActivityFragmen", "showAlertBanco() called with: mUbicacion = [" + parseGeoPoint + "]");
          AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
          builder.setTitle(fragment.context.getString(R.string.banco_title));
          builder.setMessage(fragment.context.getString(R.string.banco_title_mensaje));
          builder.setIcon(R.drawable.marker_banco_visitado);
          // The point is captured now, so confirming marks the location read when the dialog was
          // built, even if currentLocation changes later. Cancelling goes through
          // RegistroDialogListener mode 1.
          builder.setPositiveButton(fragment.context.getString(R.string.si_marcar), new LocationDialogListener(fragment, parseGeoPoint, 0));
          builder.setNegativeButton(fragment.context.getString(R.string.cancelar), new RegistroDialogListener(fragment, 1));
          builder.create().show();
          return;
        }
        // Handler() binds to the current thread's Looper and throws if that thread has none. The
        // old handler reference on the fragment is replaced.
        fragment.handler = new Handler();
        // The posted runnable runs only after this run returns, so the alert below is shown first.
        fragment.handler.post(new RegistroModeRunnable(fragment, 3));
        Context context = fragment.context;
        AppUtils.showAlert(context, context.getString(R.string.sin_localizar), fragment.context.getString(R.string.sin_localizar_mensaje));
        return;
      case 1:
        RegistroActivityFragment.modoBancoOut(fragment);
        return;
      case 2:
        RegistroActivityFragment.queryLocalVisitasCerradas(fragment);
        return;
      case 3:
      case 5:
        fragment.showInitialButtons();
        return;
      case 4:
        RegistroActivityFragment.queryLocalVisitasCerradas(fragment);
        return;
      default:
        RegistroActivityFragment.modoOficinaOut(fragment);
        return;
    }
  }
}
