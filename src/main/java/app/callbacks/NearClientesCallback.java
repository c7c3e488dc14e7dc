/*
 * Handles the result of a nearby-clients query for RegistroActivityFragment by writing straight
 * into the fragment's public fields. For a non-empty result it adds a map marker and a
 * nearbyClients entry for each client that has a Ubicacion. It also builds a Customer list item
 * for every client, sets a new ClientAdapter on listClientes and hides both progress views. An
 * empty result shows an alert and posts RegistroDelayedTask kind 5. A connection failure falls
 * back to searchNearClienteLocal with the same location, map and context.
 */
package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.zensanix.R;
import com.zensanix.AppUtils;
import com.zensanix.RegistroActivityFragment;

import app.dravotix.ui.ClientAdapter;

import parse.Customer;
import parse.ObjectRef;

import java.util.ArrayList;
import java.util.List;

public final class NearClientesCallback implements FindCallback<ParseObject> {
    public final RegistroActivityFragment fragment;
    public final GoogleMap map;
    public final Context context;
    public final ParseGeoPoint location;

    @Override
    public final void done(final List<ParseObject> list, final ParseException e) {
        Log.d("RegistroActivityFragmen", "searchNearClienteQuery");

        // A null list is handled only for CONNECTION_FAILED (code 100). A
        // null list with any other code leaves the views unchanged.
        if (list != null && !list.isEmpty()) {
            // Clearing the old list empties it for anything still holding it. The fresh list then
            // receives only this result's customers.
            fragment.listItems.clear();
            fragment.listItems = new ArrayList<>();
            // Example: 3 clients, one without Ubicacion, give 2 markers, 2 nearbyClients entries
            // and 3 list items, and because there are more than one the camera moves.
            for (ParseObject parseObject : list) {
                final ParseGeoPoint parseGeoPoint = parseObject.getParseGeoPoint("Ubicacion");

                // Clients without Ubicacion get no marker and no nearbyClients entry, but they still
                // appear in the list.
                if (parseGeoPoint != null) {
                    final LatLng latLng = new LatLng(parseGeoPoint.getLatitude(), parseGeoPoint.getLongitude());
                    ObjectRef objectRef = new ObjectRef();
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_clie);
                    // The title joins the visita_a string and the client's Nombre with a space,
                    // and the snippet shows Direccion.
                    markerOptions.title = context.getString(R.string.visita_a) + " " + parseObject.getString("Nombre");
                    markerOptions.position = latLng;
                    markerOptions.draggable = true;
                    markerOptions.snippet = parseObject.getString("Direccion");
                    Marker marker = map.addMarker(markerOptions);

                    if (marker != null) {
                        try {
                            // Opens the new marker's info window through its delegate, and a
                            // RemoteException from the Maps service is rethrown as the unchecked
                            // RuntimeRemoteException. Google Maps keeps only one info window open
                            // at a time, so the last marker added keeps its window open.
                            marker.delegate.showInfoWindow();
                        } catch (RemoteException remoteException) {
                            throw new RuntimeRemoteException(remoteException);
                        }
                    }
                    objectRef.object = parseObject;
                    // nearbyClients is only added to in this callback and is never cleared here.
                    fragment.nearbyClients.add(objectRef);
                }
                Customer customer = new Customer();
                customer.fromParseObject(parseObject);
                fragment.listItems.add(customer);
            }

            fragment.listClientes.setAdapter(new ClientAdapter(fragment.listItems, fragment, context));

            // fragment.googleMap, not the map passed in, is updated with the current location. This
            // happens only when more than one client is found and the map is non-null.
            if (list.size() > 1) {
                final LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if(fragment.googleMap != null) fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 25.0F));
            }

            fragment.progressCliente.setVisibility(View.GONE);
            fragment.progressClienteLista.setVisibility(View.GONE);
        } else if (list != null) {
            Log.d("RegistroActivityFragmen", "searchNearClienteNull");
            // The alert needs a context from an attached fragment. When the fragment is detached
            // only an error is logged, and the handler post below still happens.
            if(fragment.isAdded() && fragment.getContext() != null) {
                AppUtils.showIconAlert(R.mipmap.ic_error, fragment.getContext(), fragment.getContext().getString(R.string.sin_cliente_cercanos), fragment.getContext().getString(R.string.no_cliente_cercano));
            } else {
                Log.e("RegistroActivityFragmen", "Fragment is not attached to a context or has been destroyed.");
            }
            // A new Handler binds to the looper of the calling thread, so RegistroDelayedTask runs
            // later from the message queue, not inline.
            fragment.handler = new Handler();
            fragment.handler.post(new RegistroDelayedTask(fragment, 5));

        } else if (e.getCode() == ParseException.CONNECTION_FAILED) {
            Log.d("RegistroActivityFragmen", "searchNearClienteNoInternet");
            fragment.searchNearClienteLocal(location, map, context);
        }

    }

    public NearClientesCallback(final RegistroActivityFragment fragment,
                                final GoogleMap map,
                                final Context context,
                                final ParseGeoPoint location){
        this.fragment = fragment;
        this.map = map;
        this.context = context;
        this.location = location;
    }
}
