/*
 * Handles the result of a single-object Parse query for a pending visit and updates a
 * RegistroActivityFragment. The result is kept on the fragment, a marker is added to its map when
 * the object has a Coord_Actividad point, and the next step is posted to the fragment's handler.
 * The int type picks the flow: 0 fills almuerzoObject and posts a BankCloseTask on failure, while
 * any other value fills estadoObject and moves on to RegistroModeTask, or to
 * RegistroLocationRunnable on failure. All state lives on the fragment, whose public fields the
 * callback reads and writes directly.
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

public final class ActivityQueryCallback implements GetCallback<ParseObject> {

    private static final String TAG = "RegistroActivityFragmen";

    /**
     * Tipo de queryCallback
     */
    public final int type;

    /**
     * The fragment whose map, context, handler and result fields onQueryResult reads and writes.
     */
    public final RegistroActivityFragment fragment;

    public ActivityQueryCallback(RegistroActivityFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    /**
     * Only forwards to onQueryResult, so that method can also be called directly with a result and
     * an exception.
     */
    @Override
    public final void done(ParseObject parseObject, ParseException e) {
        onQueryResult(parseObject, e);
    }

    /**
     * Procesa el resultado de la consulta local de la visita pendiente y dibuja su marcador en el mapa.
     * @param parseObject El objeto encontrado
     * @param e La excepción
     */
    public final void onQueryResult(ParseObject parseObject, ParseException e) {
        switch (type) {
            case 0:
                if (e == null) {
                    Log.d(TAG, "queryLocalVisitaBancoPendienteQuery");
                    // Stored before any marker work, so the fragment keeps the result even when
                    // the object has no Coord_Actividad point.
                    fragment.almuerzoObject = parseObject;

                    ParseGeoPoint geoPoint = parseObject.getParseGeoPoint("Coord_Actividad");
                    if (geoPoint != null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_banco_out);
                        markerOptions.position = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                        // The title comes from the object's Gestion field, and the snippet joins
                        // the hora_in text, a space and the stored hora_checkIn value.
                        markerOptions.title = parseObject.getString("Gestion");
                        markerOptions.snippet = fragment.context.getString(R.string.hora_in) + " "
                                + parseObject.getString("hora_checkIn");
                        fragment.googleMap.addMarker(markerOptions);
                    }

                    fragment.setProgressVisible(Boolean.FALSE);
                } else {
                    Log.d(TAG, "queryLocalVisitaBancoPendienteErr");
                    // A fresh Handler, bound to the calling thread's looper, replaces any earlier
                    // one before BankCloseTask is posted with the query exception.
                    fragment.handler = new Handler();
                    fragment.handler.post(new BankCloseTask(fragment, e));
                }
                break;
            default:
                if (e == null) {
                    Log.d(TAG, "queryLocalVisitaPendienteQuery");
                    fragment.estadoObject = parseObject;

                    ParseGeoPoint geoPoint = parseObject.getParseGeoPoint("Coord_Actividad");
                    if (geoPoint != null) {
                        // In this branch the marker is skipped when the map is not ready, but the
                        // flow still goes on to RegistroModeTask.
                        if (fragment.googleMap != null) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_clie_out);
                            markerOptions.position = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                            markerOptions.title = fragment.context.getString(R.string.actividad_sin_definir);
                            markerOptions.snippet = fragment.context.getString(R.string.hora_in)
                                    + " " + parseObject.getString("hora_checkIn");
                            fragment.googleMap.addMarker(markerOptions);
                            Log.d(TAG, String.valueOf(geoPoint.getLatitude()));
                        }
                    }
                    Log.d(TAG, "Despues de MarkerPoint");

                    // Posted on the fragment's existing handler, whereas the error path below
                    // creates a new one first.
                    fragment.handler.post(new RegistroModeTask(fragment, 4));


                } else {
                    Log.d(TAG, "queryLocalVisitaPendienteError");
                    fragment.handler = new Handler();
                    fragment.handler.post(new RegistroLocationRunnable(fragment, 2));
                }
        }
    }
}
