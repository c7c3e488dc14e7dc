package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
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

/**
 * Fills the nearby-client list and map markers from the query, shows an alert when none are found,
 * and falls back to a local search when offline.
 */
public final class NearClientesCallback implements FindCallback<ParseObject> {
    public final RegistroActivityFragment fragment;
    public final u5.a_2 map;
    public final Context context;
    public final ParseGeoPoint location;

    @Override
    public final void done(final List<ParseObject> list, final ParseException e) {
        final int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;
        final RegistroActivityFragment t = this.fragment;

        Log.d("RegistroActivityFragmen", "searchNearClienteQuery");
        final u5.a_2 map = this.map;
        final Context context = this.context;
        final ParseGeoPoint location = this.location;

        // A null list is handled only for error code 100, the Parse connection-failure code. A
        // null list with any other code leaves the views unchanged.
        if (list != null && !list.isEmpty()) {
            t.listItems.clear();
            t.listItems = new ArrayList<>();
            for (ParseObject parseObject : list) {
                u5.a_2 map2;
                final ParseGeoPoint parseGeoPoint = parseObject.getParseGeoPoint("Ubicacion");

                // Clients without Ubicacion get no marker and no nearbyClients entry, but they still
                // appear in the list.
                if (parseGeoPoint != null) {
                    map2 = map;
                    final LatLng latLng = new LatLng(parseGeoPoint.getLatitude(), parseGeoPoint.getLongitude());
                    ObjectRef objectRef = new ObjectRef();
                    final w5.g_2 markerOptions = new w5.g_2();
                    markerOptions.h = androidx.activity.p_2.t(R.drawable.marker_clie);
                    markerOptions.f = context.getString(R.string.visita_a) + " " + parseObject.getString("Nombre");
                    markerOptions.e = latLng;
                    markerOptions.k = true;
                    markerOptions.g = parseObject.getString("Direccion");
                    w5.f_2 m = map2.a(markerOptions);

                    if (m != null) {
                        try {
                            m.a.L();
                        } catch (RemoteException e3) {
                            throw new w5.k_2(e3);
                        }
                    }
                    objectRef.object = parseObject;
                    t.nearbyClients.add(objectRef);
                }
                Customer clienteParse = new Customer();
                clienteParse.fromParseObject(parseObject);
                t.listItems.add(clienteParse);
            }

            final ClientAdapter clienteAdapter = new ClientAdapter(t.listItems, t, context);
            t.listClientes.setAdapter(clienteAdapter);

            // t.googleMap, not the map passed in, is updated with the current location. This
            // happens only when more than one client is found and the map is non-null.
            if (list.size() > 1) {
                final LatLng currentlatLng = new LatLng(location.getLatitude(), location.getLongitude());
                u5.a_2 map2 = t.googleMap;
                if(map2 != null) map2.b(androidx.activity.o.y(currentlatLng, 25.0F));
            }

            // The progress views are hidden only on the results path.
            t.progressCliente.setVisibility(View.GONE);
            t.progressClienteLista.setVisibility(View.GONE);
        } else if (list != null) {
            Log.d("RegistroActivityFragmen", "searchNearClienteNull");
            if(t.isAdded() && t.getContext() != null) {
                AppUtils.showIconAlert(R.mipmap.ic_error, t.getContext(), t.getContext().getString(R.string.sin_cliente_cercanos), t.getContext().getString(R.string.no_cliente_cercano));
            } else {
                Log.e("RegistroActivityFragmen", "Fragment is not attached to a context or has been destroyed.");
            }
            // A new Handler replaces any earlier one on the fragment. It binds to the calling
            // thread's Looper, which must exist.
            t.handler = new Handler();
            Handler handler = t.handler;
            final RegistroDelayedTask runnableD = new RegistroDelayedTask(t, 5);
            handler.post(runnableD);

        } else if (e.getCode() == 100) {
            Log.d("RegistroActivityFragmen", "searchNearClienteNoInternet");
            // The offline fallback repeats the search locally with the same location, map and
            // context.
            t.searchNearClienteLocal(location, map, context);
        }

    }

    public NearClientesCallback(final RegistroActivityFragment fragment,
                                final u5.a_2 map,
                                final Context context,
                                final ParseGeoPoint location){
        this.fragment = fragment;
        this.map = map;
        this.context = context;
        this.location = location;
    }
}
