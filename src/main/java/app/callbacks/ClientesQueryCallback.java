/*
 * Receives the results of Parse client queries and, per kind, starts the next step. Kind 0 stamps
 * the chosen city as Zona on each locally found client and pins it, then queries the same user's
 * clients from the server for ZoneUpdateCallback. Kind 1 fills the fragment's client list and map
 * markers from a nearby-clients query, or falls back to mode 9. Other kinds collect client
 * objectIds and query the current month's Dravotix check-ins for PlanificacionCallback. The
 * untyped done only casts and forwards to the typed one.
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
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import parse.Customer;
import parse.ObjectRef;
import app.dravotix.ui.ClientAdapter;
import planning.ToggleViewModel;

/**
 * kind fixes what the four fields hold. 0: MiPerfilFragment, city, ParseUser, Context. 1:
 * RegistroActivityFragment, GoogleMap, Context, ParseGeoPoint. Otherwise: two lists, a Customer list
 * and a ToggleViewModel.
 */
public final class ClientesQueryCallback implements FindCallback {
    public final int kind;
    public final Object fragment;
    public final Object data;
    public final Object point;
    public final Object context;

    /**
     * General constructor for kind 0 and the default kind, where data is typed Serializable. Kind
     * 1 has its own constructor, which takes a GoogleMap and fixes kind to 1.
     */
    public ClientesQueryCallback(Object fragment, Serializable data, Object point, Object context, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
        this.point = point;
        this.context = context;
    }

    /**
     * The argument order differs from the field layout: the map goes to data and the geo point to
     * point, which matches how case 1 casts them.
     */
    public ClientesQueryCallback(RegistroActivityFragment fragment, GoogleMap googleMap, Context context, ParseGeoPoint point) {
        this.kind = 1;
        this.fragment = fragment;
        this.data = googleMap;
        this.context = context;
        this.point = point;
    }

    @Override
    public final void done(Object objects, Throwable throwable) {
        // Untyped FindCallback entry point. The casts expect a List of ParseObject and a
        // ParseException, and the typed method then branches on them.
        done((List) objects, (ParseException) throwable);
    }

    public void done(List objects, ParseException e) {
        List clientes;
        Context context;
        ObjectRef ref;
        LatLng position;
        MarkerOptions markerOptions;
        Marker marker;
        Customer customer;
        switch (kind) {
            case 0:
                MiPerfilFragment fragment = (MiPerfilFragment) this.fragment;
                String city = (String) data;
                ParseUser usuario = (ParseUser) point;
                Context perfilContext = (Context) this.context;
                if (e == null) {

                    for (Iterator iterator = objects.iterator(); iterator.hasNext(); ) {
                        ParseObject object = (ParseObject) iterator.next();
                        // put changes only the in-memory object. pinInBackground then stores it
                        // with the new Zona in the local datastore, so nothing in this loop
                        // reaches the server.
                        object.put("Zona", city);
                        object.pinInBackground();
                    }
                    // This second query has no fromLocalDatastore, so it goes to the server. It is
                    // limited to 3000 Clientes rows whose Usuario is this user, and
                    // ZoneUpdateCallback gets the same fragment, city and context.
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                    query.setLimit(3000);
                    query.whereEqualTo("Usuario", usuario);
                    FindCallback callback = new ZoneUpdateCallback(fragment, city, perfilContext);
                    query.findInBackground(callback);
                } else {
                    // On error, the loading state that SaveCityCallback turned on is switched off
                    // before the alert.
                    fragment.setLoading(false);
                    AppUtils.showAlert(perfilContext, perfilContext.getString(R.string.algo_salio_mal), perfilContext.getString(R.string.intentalo_mas_tarde));
                }
                break;
            case 1:
                RegistroActivityFragment registroFragment = (RegistroActivityFragment) this.fragment;
                GoogleMap googleMap = (GoogleMap) this.data;
                context = (Context) this.context;
                ParseGeoPoint userLocation = (ParseGeoPoint) point;
                clientes = objects;
                // A null list, after an error, shows the error and posts mode 9. An empty list
                // alerts and posts mode 9. A non-empty list rebuilds the list and the markers.
                if (clientes != null && !clientes.isEmpty()) {
                    // The old list is cleared in place before a fresh ArrayList replaces it, so
                    // anything still holding the previous list also sees it empty.
                    registroFragment.listItems.clear();
                    registroFragment.listItems = new ArrayList();
                    // The add sits in the loop's update clause, so every client enters listItems,
                    // including those without Ubicacion. Only located ones get a marker and an
                    // nearbyClients entry.
                    for (Iterator iterator = clientes.iterator(); iterator.hasNext(); registroFragment.listItems.add(customer)) {
                        ParseObject row = (ParseObject) iterator.next();
                        ParseGeoPoint ubicacion = row.getParseGeoPoint("Ubicacion");
                        if (ubicacion != null) {
                            // Each located client gets a draggable marker titled with the visita_a
                            // text and its Nombre, with Direccion as the snippet. showInfoWindow
                            // then opens its info window at once.
                            position = new LatLng(ubicacion.getLatitude(), ubicacion.getLongitude());
                            ref = new ObjectRef();
                            markerOptions = new MarkerOptions();
                            markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_clie);
                            markerOptions.title = context.getString(R.string.visita_a) + " " + row.getString("Nombre");
                            markerOptions.position = position;
                            markerOptions.draggable = true;
                            markerOptions.snippet = row.getString("Direccion");
                            marker = googleMap.addMarker(markerOptions);
                            if (marker != null) {
                                try {
                                    // A RemoteException from the marker is rethrown wrapped in
                                    // RuntimeRemoteException, so it is not swallowed.
                                    marker.delegate.showInfoWindow();
                                } catch (RemoteException remoteException) {
                                    throw new RuntimeRemoteException(remoteException);
                                }
                            }
                            // nearbyClients only grows here. RegistroActivityCallback matches
                            // tapped info windows against these entries by exact latitude and
                            // longitude.
                            ref.object = row;
                            registroFragment.nearbyClients.add(ref);
                        }
                        // Every row, located or not, becomes a Customer built by fromParseObject,
                        // and the loop's update clause then appends it to listItems.
                        customer = new Customer();
                        customer.fromParseObject(row);
                    }
                    ClientAdapter clientAdapter = new ClientAdapter(registroFragment.listItems, registroFragment, context);
                    registroFragment.listClientes.setAdapter(clientAdapter);
                    // The camera moves only when more than one client came back: 2 rows move it, 1
                    // does not. It centres on userLocation at zoom 25, using the fragment's own
                    // googleMap field rather than the map passed in, and is skipped when that
                    // field is null.
                    if (clientes.size() > 1) {
                        LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                        GoogleMap fragmentMap = registroFragment.googleMap;
                        if (fragmentMap != null) {
                            fragmentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 25.0F));
                        }
                    }
                    // Both progress indicators are hidden only on this non-empty path. The other
                    // two paths do not touch them here and post mode 9 instead.
                    registroFragment.progressCliente.setVisibility(View.GONE);
                    registroFragment.progressClienteLista.setVisibility(View.GONE);
                } else if (clientes != null) {
                    // The alert needs isAdded() true and a non-null getActivity(). Mode 9 is posted either way.
                    if (registroFragment.isAdded() && registroFragment.getActivity() != null) {
                        AppUtils.showIconAlert(R.mipmap.ic_error, registroFragment.getActivity(), context.getString(R.string.sin_cliente_cercanos), context.getString(R.string.no_cliente_cercano));
                    }
                    // A new Handler on the calling thread replaces the fragment's previous one,
                    // and mode 9 is posted to it, so the mode change runs after this callback
                    // returns.
                    registroFragment.handler = new Handler();
                    registroFragment.handler.post(new RegistroModeRunnable(registroFragment, 9));
                } else {
                    if (registroFragment.isAdded() && registroFragment.getActivity() != null) {
                        AppUtils.showAlert(registroFragment.getActivity(), context.getString(R.string.algo_salio_mal), context.getString(R.string.intentalo_mas_tarde));
                    }
                    registroFragment.handler = new Handler();
                    registroFragment.handler.post(new RegistroModeRunnable(registroFragment, 9));
                }
                break;
            default:
                // In this kind the four fields serve as plain slots: fragment holds the list that
                // receives objectIds, data the planned ids, point the unplanned customers and
                // context the ToggleViewModel.
                List clientIds = (List) this.fragment;
                List<String> plannedIds = (List) data;
                List<Customer> unplannedClients = (List) point;
                ToggleViewModel viewModel = (ToggleViewModel) this.context;
                // On error nothing is added and the Dravotix query is not made.
                if (e == null) {
                    Iterator iterator = objects.iterator();

                    while (iterator.hasNext()) {
                        ParseObject row = (ParseObject) iterator.next();
                        // clientIds collects the objectIds of the found objects. It is passed
                        // below as a plain list.
                        clientIds.add(row.getObjectId());
                    }
                    Log.i("Planificacionc", clientIds.toString());

                    // The pattern leaves out the day, so whereContains matches any checkIn_Fecha
                    // string that contains the current month and year in -MM-yyyy form, which
                    // covers the whole current month.
                    SimpleDateFormat format = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Dravotix");
                    query.setLimit(5000);
                    // Only the current user's rows are fetched, through a pointer built from its
                    // objectId without a fetch, so ParseUser.getCurrentUser() must be non-null
                    // here. include brings ClientePointer with each of up to 5000 rows.
                    query.whereEqualTo("UsuarioPointer", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                    query.include("ClientePointer");
                    query.whereContains("checkIn_Fecha", format.format(new Date()));
                    FindCallback planificacionCallback = new PlanificacionCallback(plannedIds, clientIds, unplannedClients, viewModel);
                    query.findInBackground(planificacionCallback);
                }
        }
    }
}
