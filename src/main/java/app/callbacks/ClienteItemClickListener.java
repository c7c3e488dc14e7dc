/*
 * Fills a client detail panel and the map when an entry is picked from the search suggestions. The
 * picked text is compared with each Customer's Nombre in gestiones. Every match, not just the
 * first, copies address, phone and contact into the activity's views and becomes selectedCliente.
 * If the match has a Ubicacion and the map exists, it also gets a marker and possibly a camera
 * move, and with duplicate names the last match is what the fields show.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.ParseGeoPoint;
import com.zensanix.GeolocalizarClientes;
import com.zensanix.R;
import parse.Customer;

import java.util.List;

public final class ClienteItemClickListener implements AdapterView.OnItemClickListener {
    public final GeolocalizarClientes activity;
    public final List gestiones;

    public ClienteItemClickListener(GeolocalizarClientes activity, List gestiones) {
        this.activity = activity;
        this.gestiones = gestiones;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // The text comes from the search adapter at pos, not from gestiones, so a match needs the
        // suggestion's toString to equal a customer's Nombre exactly.
        String selectedCliente = activity.searchField.getAdapter().getItem(pos).toString();
        activity.clienteText.setText(selectedCliente);
        for (Customer cliente : (List<Customer>) this.gestiones) {
            String nombre = cliente.toParseObject().getString("Nombre");
            if (nombre != null && nombre.equals(selectedCliente)) {
                activity.selectedCliente = cliente.toParseObject();
                String direccion = cliente.toParseObject().getString("Direccion");
                activity.direccionText.setText(direccion);
                activity.telefonoText.setText(cliente.toParseObject().getString("Telefono"));
                activity.contactoText.setText(cliente.toParseObject().getString("Contacto"));
                ParseGeoPoint ubicacion = cliente.toParseObject().getParseGeoPoint("Ubicacion");
                if (ubicacion != null) {
                    LatLng position = new LatLng(ubicacion.getLatitude(), ubicacion.getLongitude());
                    GoogleMap map = activity.map;
                    if (map != null) {
                        MarkerOptions marker = new MarkerOptions();
                        marker.snippet = direccion;
                        marker.position = position;
                        marker.draggable = false;
                        marker.title = nombre;
                        marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_clie);
                        // A marker is added on every pick and none are removed, so choosing the
                        // same client twice stacks two markers.
                        map.addMarker(marker);
                        float zoom = activity.map.getCameraPosition().zoom;
                        float boundZoom = activity.map.getMaxZoomLevel();
                        float targetZoom = 15.0F;
                        GoogleMap cameraMap;
                        // The camera moves to 15 only when the zoom sits at the map's maximum or
                        // minimum, or moves keeping the zoom when it already equals exactly 15. At
                        // zoom 10, for example, the marker is still added but continue skips the
                        // move.
                        if (zoom == boundZoom || activity.map.getCameraPosition().zoom == activity.map.getMinZoomLevel()) {
                            cameraMap = activity.map;
                        } else {
                            if (activity.map.getCameraPosition().zoom != 15.0F) {
                                continue;
                            }
                            cameraMap = activity.map;
                            targetZoom = cameraMap.getCameraPosition().zoom;
                        }
                        cameraMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, targetZoom));
                    }
                }
            }
        }
    }
}
