package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import parse.ObjectRef;

/**
 * Serves one fragment in three roles: GoogleMap.OnInfoWindowClickListener, the Observer of the
 * visit flag, and the pending-checkout listener through onResult(boolean).
 */
public final class RegistroActivityCallback implements GoogleMap.OnInfoWindowClickListener, Observer<Boolean>, RegistroActivityFragment.PendingVisitaCallback {
    public final RegistroActivityFragment fragment;

    public RegistroActivityCallback(RegistroActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            // With result true, the pending-close alert is shown only while isAdded() returns true.
            if (fragment.isAdded()) {
                AppUtils.showIconAlert(R.drawable.marker_clie_out, fragment.context, fragment.context.getString(R.string.cierre_pendiente), fragment.context.getString(R.string.cierre_pend_msg));
            }
        } else {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Uses the same 500 ms window and the same lastClickTime as
            // ClienteNotasOficinaClickListener. A click in either place suppresses the other within
            // that window.
            if (elapsedRealtime - fragment.lastClickTime < 500L) {
                return;
            }
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            fragment.handler = new Handler();
            fragment.handler.post(new RegistroModeRunnable(fragment, 5));
        }
    }

    /**
     * A tapped info window of a nearby client (the nearbyClients entry at the marker's position) asks
     * to start the visit there; DialogConfirmListener then records the check-in.
     */
    @Override
    public final void onInfoWindowClick(Marker marker) {
        for (Object entry : fragment.nearbyClients) {
            ObjectRef ref = (ObjectRef) entry;
            ParseGeoPoint point = ref.object.getParseGeoPoint("Ubicacion");
            if (marker.delegate.position.latitude == point.getLatitude() && marker.delegate.position.longitude == point.getLongitude()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                builder.setTitle(fragment.context.getString(R.string.seleccion_cliente));
                builder.setMessage(fragment.context.getString(R.string.desea_registrar_visita) + " "
                        + ref.object.getString("Nombre") + fragment.context.getString(R.string.question_mark));
                builder.setPositiveButton(fragment.context.getString(R.string.si), new DialogConfirmListener(fragment, marker, ref, 1));
                builder.setNeutralButton(fragment.context.getString(R.string.no), null);
                builder.show();
                return;
            }
        }
    }

    @Override
    public final void onChanged(@NonNull Boolean almuerzoOpen) {
        // almuerzoOpen is non-null, so the unboxing into almuerzoFlag cannot throw.
        fragment.almuerzoFlag = almuerzoOpen;
        if (fragment.almuerzoFlag) {
            fragment.handler = new Handler();
            fragment.handler.post(new RegistroModeRunnable(fragment, 1));
            Log.d("RegistroActivityFragmen", "queryLocalVisitaAlmuerzoPendiente() called");
            fragment.setProgressVisible(Boolean.TRUE);
            ParseQuery<ParseObject> queryGestionAbierta = ParseQuery.getQuery("Gestion");
            queryGestionAbierta.fromLocalDatastore();
            // Finds today's open lunch: checkout still holds the "sin_definir" text, and the
            // Gestion name is "*" plus the lunch string. Because these are localized strings,
            // stored rows must have been written in the same locale.
            queryGestionAbierta.whereEqualTo("checkIn_Fecha", AppUtils.currentDate());
            queryGestionAbierta.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
            queryGestionAbierta.whereEqualTo("Gestion", "*" + fragment.context.getString(R.string.almuerzo));
            queryGestionAbierta.getFirstInBackground(new VisitaLoadCallback(1, fragment));
            Log.i("RegistroActivityFragmen", "almuerzoabierta");
        } else {
            fragment.setAlmuerzoState(false);
        }
        // Runs in both branches right after the query is started, so it cannot rely on the lunch
        // result.
        fragment.checkEstadoInicial();
    }
}
