/*
 * Get callback whose mode fixes both the target type and the reaction to a fetched object. Mode 0
 * marks the visit closed and finishes FormularioVisita, and mode 1 stores the object in
 * RegistroActivityFragment and adds a map marker for it. Other modes publish its "visitaAbierta"
 * flag to StatusViewModel.lunchOpen.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.FormularioVisita;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import planning.StatusViewModel;

public final class VisitaLoadCallback implements GetCallback<ParseObject> {

    public final int mode;

    public final Object target;

    public VisitaLoadCallback(int mode, Object target) {

        this.mode = mode;
        this.target = target;
    }

    @Override
    public void done(ParseObject gestionObject, ParseException e) {

        switch (mode) {

            case 0:

            FormularioVisita visita = (FormularioVisita) target;

            if (gestionObject != null) {

                gestionObject.put("visitaAbierta", false);
                // visitaAbierta is cleared and pinned locally, then the first local
                // "GestionPorCerrar" row, with ClientePointer included, is handed to
                // FirstResultCallback mode 1.
                gestionObject.pinInBackground();

                ParseQuery<ParseObject> query = ParseQuery.getQuery("GestionPorCerrar");
                query.include("ClientePointer");
                query.fromLocalDatastore();
                query.getFirstInBackground(new FirstResultCallback(1, visita));

                FormularioVisita.loadFotografiasPrevias();

                // The form finishes with RESULT_OK right after starting the background work, so
                // the caller gets the result before those queries return.
                visita.setResult(Activity.RESULT_OK, new Intent());
                visita.finish();
            }

            break;

            case 1:

            RegistroActivityFragment fragment = (RegistroActivityFragment) target;

            if (e == null) {

                Log.d("RegistroActivityFragmen","queryLocalVisitaAlmuerzoPendienteQuery");

                fragment.estadoVisitaObject = gestionObject;

                // Agregar marcador
                ParseGeoPoint geoPoint = gestionObject.getParseGeoPoint("Coord_Actividad");

                // Without Coord_Actividad no marker is added, but the object is still stored and
                // the progress is hidden.
                if (geoPoint != null) {

                    double lat = geoPoint.getLatitude();
                    double lng = geoPoint.getLongitude();

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_almue_out);
                    markerOptions.position = new LatLng(lat, lng);
                    markerOptions.title = gestionObject.getString("Gestion");
                    // The snippet is hora_in, a space, then hora_checkIn, for example "<hora_in>
                    // 09:30".
                    markerOptions.snippet = fragment.context.getString(R.string.hora_in) + " " + gestionObject.getString("hora_checkIn");

                    fragment.googleMap.addMarker(markerOptions);
                }

                fragment.setProgressVisible(false);
            }

            else {

                Log.d("RegistroActivityFragmen", "queryLocalVisitaAlmuerzoPendienteError");

                fragment.handler = new Handler();
                // On a fetch error the progress is not hidden here; RegistroModeRunnable mode 7 is
                // posted on a new Handler instead.
                fragment.handler.post(new RegistroModeRunnable(fragment, 7));

                Log.i("visitaAlmuerzo",  "false");
            }

            break;

            default:

            StatusViewModel viewModel = (StatusViewModel) target;
            // A fetch error publishes false, the same as a closed visit.
            viewModel.lunchOpen.setValue(e == null ? gestionObject.getBoolean("visitaAbierta") : false);

            break;
        }
    }
}
