/*
 * Handles the result of a Parse find query in one of three ways chosen by kind, which is fixed at
 * construction, with target cast to the type each branch needs. Kind 0 turns found photo records
 * into URIs and, if there are any, asks the visit form whether to reuse them. Kind 1 draws a map
 * marker for each closed visit that has coordinates, with icon and text set by its Tipo. Every
 * other kind saves the found objects in the background and shows a message whether or not the
 * query failed.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.FormularioVisita;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;
import com.zensanix.ResourceStrings;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/* All entries use a single kind discriminator. */
public final class QueryFindCallback implements FindCallback<ParseObject> {
    /**
     * Delegates straight to handleQueryResult, which picks its branch from kind.
     */
    @Override public void done(List<ParseObject> data, ParseException error){
        handleQueryResult(data, error);
    }

    /**
     * Each case returns right after its work, so no branch falls through; any kind other than 0
     * and 1 reaches default, where target must be a Context.
     */
    private void handleQueryResult(List<ParseObject> data, ParseException e) {
        switch (this.kind) {
            case 0: {
                FormularioVisita visita = (FormularioVisita) this.target;
                if (e == null) {
                    // Collects one Uri per found object, parsed from its foto string, and logs
                    // once per object.
                    ArrayList fotos = new ArrayList<>();
                    for (ParseObject object : data) {
                        fotos.add(Uri.parse(object.getString("foto")));
                        Log.i("Foto", "Si hay");
                    }
                    // The dialog appears only when at least one photo was found; zero results show
                    // nothing. The collected list is handed to the positive-button handler.
                    if (fotos.size() != 0) {
                        new AlertDialog.Builder(visita).setTitle(visita.getString(R.string.titulo_fotos_pre))
                                .setIcon(R.mipmap.ic_camara)
                                .setMessage(visita.getString(R.string.mensaje_fotos_pre))
                                .setNegativeButton(visita.getString(R.string.No), new DialogClickListener(0, visita))
                                .setPositiveButton(visita.getString(R.string.si), new DialogClickHandler(visita, 1, fotos))
                                .show();
                    }
                } else {
                    String message = e.getMessage();
                    // Throws NullPointerException if the error carries no message, before anything
                    // is logged.
                    Objects.requireNonNull(message);
                    Log.i("Foto", message);
                }
                return;
            }
            case 1: {
                RegistroActivityFragment fragment = (RegistroActivityFragment) this.target;
                Log.d("RegistroActivityFragmen", "queryLocalVisitasCerradasIni");
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "queryLocalVisitasCerradasQuery");
                    for (ParseObject object : data) {
                        Log.d("RegistroActivityFragmen", "queryLocalVisitasCerradasLoop");
                        ParseGeoPoint geoPoint = object.getParseGeoPoint("Coord_Actividad");
                        // Objects without Coord_Actividad, and every object that arrives while the
                        // map is not yet ready, are skipped and never retried.
                        if (geoPoint != null && fragment.googleMap != null) {
                            String tipo = object.getString("Tipo");
                            Log.i("RegistroActivityFragmen", "3");
                            // Tipo is compared with the text of string resources, so the stored
                            // value must equal that resource text exactly for a marker to be
                            // drawn.
                            if (tipo != null && tipo.equals(fragment.context.getString(R.string.cliente))) {
                                GoogleMap map = fragment.googleMap;
                                MarkerOptions marker = new MarkerOptions();
                                // Every marker in this branch is draggable and placed at the
                                // object's geopoint; only the icon and texts differ by type.
                                marker.draggable = true;
                                marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_clie_visitado);
                                marker.position = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                                ParseObject cliente = object.getParseObject("ClientePointer");
                                // A client visit must carry ClientePointer; without it
                                // requireNonNull throws and the remaining objects in the list are
                                // not drawn.
                                Objects.requireNonNull(cliente);
                                marker.title = cliente.getString("Nombre");
                                // The snippet runs: hora_in label, check-in time, a comma,
                                // hora_out label, check-out time, a comma, gestion label and the
                                // Gestion value, with each label added by ResourceStrings.append
                                // using a single-space argument.
                                StringBuilder builder = new StringBuilder();
                                ResourceStrings.append(fragment.context, R.string.hora_in, builder, " ");
                                builder.append(object.getString("hora_checkIn"));
                                builder.append(", ");
                                ResourceStrings.append(fragment.context, R.string.hora_out, builder, " ");
                                builder.append(object.getString("hora_checkOut"));
                                builder.append(", ");
                                ResourceStrings.append(fragment.context, R.string.gestion, builder, " ");
                                marker.snippet = builder.append(object.getString("Gestion")).toString();
                                map.addMarker(marker);
                                Log.i("RegistroActivityFragmen", "cliente");
                            }
                            // The type checks are separate ifs rather than else-ifs, so each
                            // object's Tipo is compared against all four resource strings.
                            if (tipo != null && tipo.equals(fragment.context.getString(R.string.lunch))) {
                                GoogleMap map = fragment.googleMap;
                                MarkerOptions marker = new MarkerOptions();
                                marker.draggable = true;
                                marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_almuerzo_visitado);
                                marker.position = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                                StringBuilder titleBuilder = new StringBuilder();
                                ResourceStrings.append(fragment.context, R.string.visita_a, titleBuilder, " ");
                                // The title is the visita_a label followed by the almuerzo string;
                                // the banco and oficina blocks below build theirs the same way.
                                marker.title = titleBuilder.append(fragment.context.getString(R.string.almuerzo)).toString();
                                StringBuilder snippetBuilder = new StringBuilder();
                                ResourceStrings.append(fragment.context, R.string.hora_in, snippetBuilder, " ");
                                snippetBuilder.append(object.getString("hora_checkIn"));
                                snippetBuilder.append(", ");
                                ResourceStrings.append(fragment.context, R.string.hora_out, snippetBuilder, " ");
                                marker.snippet = snippetBuilder.append(object.getString("hora_checkOut")).append(", ")
                                        .append(fragment.context.getString(R.string.gestion)).toString();
                                map.addMarker(marker);
                                Log.i("RegistroActivityFragmen", "lunch");
                            }
                            // Same layout as the lunch marker, with the bank icon and the banco
                            // string in the title.
                            if (tipo != null && tipo.equals(fragment.context.getString(R.string.banco_))) {
                                GoogleMap map = fragment.googleMap;
                                MarkerOptions marker = new MarkerOptions();
                                marker.draggable = true;
                                marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_banco_visitado);
                                marker.position = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                                StringBuilder titleBuilder = new StringBuilder();
                                ResourceStrings.append(fragment.context, R.string.visita_a, titleBuilder, " ");
                                marker.title = titleBuilder.append(fragment.context.getString(R.string.banco)).toString();
                                StringBuilder snippetBuilder = new StringBuilder();
                                ResourceStrings.append(fragment.context, R.string.hora_in, snippetBuilder, " ");
                                snippetBuilder.append(object.getString("hora_checkIn"));
                                snippetBuilder.append(", ");
                                ResourceStrings.append(fragment.context, R.string.hora_out, snippetBuilder, " ");
                                marker.snippet = snippetBuilder.append(object.getString("hora_checkOut")).append(", ")
                                        .append(fragment.context.getString(R.string.gestion)).toString();
                                map.addMarker(marker);
                                Log.i("RegistroActivityFragmen", "banco");
                            }
                            // Same layout again, with the office icon and the Oficina string in
                            // the title.
                            if (tipo != null && tipo.equals(fragment.context.getString(R.string.oficina))) {
                                GoogleMap map = fragment.googleMap;
                                MarkerOptions marker = new MarkerOptions();
                                marker.draggable = true;
                                marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_oficina_visitada);
                                marker.position = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                                StringBuilder titleBuilder = new StringBuilder();
                                ResourceStrings.append(fragment.context, R.string.visita_a, titleBuilder, " ");
                                marker.title = titleBuilder.append(fragment.context.getString(R.string.Oficina)).toString();
                                StringBuilder snippetBuilder = new StringBuilder();
                                ResourceStrings.append(fragment.context, R.string.hora_in, snippetBuilder, " ");
                                snippetBuilder.append(object.getString("hora_checkIn"));
                                snippetBuilder.append(", ");
                                ResourceStrings.append(fragment.context, R.string.hora_out, snippetBuilder, " ");
                                marker.snippet = snippetBuilder.append(object.getString("hora_checkOut")).append(", ")
                                        .append(fragment.context.getString(R.string.gestion)).toString();
                                map.addMarker(marker);
                                Log.i("RegistroActivityFragmen", "oficina");
                            }
                        }
                    }
                }
                return;
            }
            default: {
                Context context = (Context) this.target;
                Context applicationContext;
                int messageId;
                if (e == null) {
                    // The save is started but not awaited, so the success message shows before the
                    // save completes.
                    ParseObject.saveAllInBackground(data);
                    applicationContext = context.getApplicationContext();
                    messageId = R.string.lista_visitas_actualizada;
                } else {
                    applicationContext = context.getApplicationContext();
                    // On a query error nothing is saved and the no_existe_visitas message is shown
                    // instead.
                    messageId = R.string.no_existe_visitas;
                }
                // Both messages are shown on the application context, while their text is resolved
                // from the original context.
                AppUtils.showMessage(applicationContext, context.getString(messageId));
                return;
            }
        }
    }
    public QueryFindCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }
    /**
     * Selects the branch in handleQueryResult: 0 for the photo prompt, 1 for map markers, anything
     * else for save and notify.
     */
    final int kind;
    /**
     * Its runtime type must fit kind: FormularioVisita for 0, RegistroActivityFragment for 1, a
     * Context otherwise.
     */
    final Object target;

}
