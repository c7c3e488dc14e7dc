/*
 * Handles Parse save results and one LiveData change for the activity-registration screen. done()
 * hands the error to handleSaveResult(), whose type picks the case. Type 1 closes the bank state
 * after a check-out save, and type 2 copies a saved check-in's objectId into a check-out and pins
 * it. Any other type opens the office state after a check-in save. target and data are cast
 * differently per type, so each instance must be built with the pair its type expects.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

public final class StatusCallback
    implements androidx.lifecycle.Observer,
        SaveCallback {

    public final int type;
    public final Object target;
    public final Object data;

    public StatusCallback(final Object target, final int type, final Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    public final void handleSaveResult(final ParseException e) {
        switch (type) {
            case 1: {
                final var frag = (RegistroActivityFragment) target;
                final var checkOut = (ParseObject) data;
                // On success the lunch object is dropped, the map cleared and bankOpen set false,
                // then a RegistroDelayedTask is posted and a success alert shown. On failure
                // closeBanco is called again with the same check-out.
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "cerrarBancoPin");
                    frag.almuerzoObject = null;
                    if (frag.googleMap != null) frag.googleMap.clear();
                    frag.setBancoState(false);
                    frag.estadoViewModel.bankOpen.setValue(false);
                    frag.handler = new Handler();
                    frag.handler.post(new RegistroDelayedTask(frag, 4));
                    final var context = frag.context;
                    com.zensanix.AppUtils.showAlert(context, context.getString(R.string.visita_exito),
                            frag.context.getString(R.string.visita_exito_mensaje));
                } else {
                    Log.d("RegistroActivityFragmen", "cerrarBancoPinError");
                    frag.closeBanco(checkOut);
                }
                break;
            }
            case 2: {
                final var checkIn = (ParseObject) target;
                final var checkOut = (ParseObject) data;
                // Only a successful save copies the id, because the saved check-in then carries an
                // objectId, which is written into the check-out before it is pinned. Errors are
                // ignored.
                if (e == null) {
                    final var checkInId = checkIn.getObjectId();
                    checkOut.put("objectId", checkInId);
                    checkOut.pinInBackground();
                    Log.i("objectId", checkInId);
                }
                break;
            }
            default: {
                final var frag = (RegistroActivityFragment) target;
                final var parseGeoPoint = (ParseGeoPoint) data;
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "saveOficinaInPin");
                    if (frag.googleMap != null) frag.googleMap.clear();
                    frag.estadoViewModel.officeOpen.setValue(true);
                    frag.handler = new Handler();
                    frag.handler.post(new RegistroDelayedTask(frag, 6));
                    frag.setOficinaState(true);
                } else {
                    // A failed office save passes the same point back to saveOficinaCheckIn.
                    Log.d("RegistroActivityFragmen", "saveOficinaInPinError");
                    frag.saveOficinaCheckIn(parseGeoPoint);
                }
            }
        }
    }

    @Override
    public final void onChanged(final Object value) {
        final androidx.fragment.app.Fragment frag = (RegistroActivityFragment) target;
        final var needsPlanning = (Boolean) value;
        // The Boolean is unboxed, so a null value throws. data must be a View, whose context is
        // used to show the planning alert.
        if (needsPlanning)
            com.zensanix.AppUtils.showActivityAlert(((View) data).getContext(),
                    frag.getString(R.string.debe_planificar_dias),
                    frag.getString(R.string.debe_planificar_dias_mensaje),
                    R.mipmap.ic_lista_cli,
                    frag.requireActivity());
    }

    @Override
    public final void done(final ParseException e) {
        // Save completions are routed to handleSaveResult(), which selects by type.
        handleSaveResult(e);
    }
}
