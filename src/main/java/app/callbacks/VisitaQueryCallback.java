/*
 * Handles the result of a single-object Gestion query in one of two ways, chosen by kind. Kind 0
 * finishes the office check started from the registration fragment. A found entry is stored as
 * bancoObject and marked on the map if it has coordinates; on error, a mode task is posted. Any
 * other kind sets a StatusViewModel's bankOpen flag from the entry's visitaAbierta field, or false
 * when no entry came back.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;
import planning.StatusViewModel;

public final class VisitaQueryCallback implements GetCallback<ParseObject> {
    public final int kind;
    public final Object target;

    public VisitaQueryCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target must match kind, a fragment for 0 and a StatusViewModel otherwise, or the cast
     * throws.
     */
    public final void handleVisitaResult(ParseObject gestion, ParseException e) {
        switch (kind){
            case 0 ->{
                RegistroActivityFragment frag = (RegistroActivityFragment) target;
                // Any error, including no matching object, takes the else branch; this method
                // hides the progress indicator only on success.
                if (e == null){
                    Log.i("RegistroActivityFragmen","queryLocalVisitaOficinaPendienteQuery");
                    frag.bancoObject = gestion;
                    //procesar coordenadas
                    ParseGeoPoint point = gestion.getParseGeoPoint("Coord_Actividad");
                    // An entry without Coord_Actividad is still stored but gets no marker.
                    if (point != null){
                        double latitude = point.getLatitude();
                        double longitude = point.getLongitude();
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_oficina_out);
                        markerOptions.position = new LatLng(latitude,longitude);
                        markerOptions.title = gestion.getString("Gestion");
                        markerOptions.snippet = frag.context.getString(R.string.hora_in)+" "+gestion.getString("hora_checkIn");
                        frag.googleMap.addMarker(markerOptions);
                    }

                    frag.setProgressVisible(Boolean.FALSE);
                }else {
                    Log.i("RegistroActivityFragmen","queryLocalVisitaOficinaPendienteNull");
                    Handler handler = new Handler();
                    frag.handler = handler;
                    handler.post(new RegistroModeTask(frag,3));
                }

            }default ->{
                StatusViewModel model = (StatusViewModel) target;
                // A null gestion sets false; e is not checked, so a non-null object decides on its
                // own.
                model.bankOpen.setValue(gestion!=null?gestion.getBoolean("visitaAbierta"):Boolean.FALSE);
            }

        }

    }

    @Override
    public final void done(ParseObject gestion, ParseException e) {
        handleVisitaResult(gestion, e);
    }
}
