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
import java.util.concurrent.ExecutorService;
import parse.Customer;
import parse.ObjectRef;
import app.dravotix.ui.ClientAdapter;
import planning.ToggleViewModel;

/**
 * kind fixes what the four fields hold. 0: MiPerfilFragment, city, ParseUser, Context. 1:
 * RegistroActivityFragment, u5.a_2, Context, ParseGeoPoint. Otherwise: two lists, a Customer list
 * and a ToggleViewModel.
 */
public final class ClientesQueryCallback implements FindCallback {
    public final int kind;
    public final Object fragment;
    public final Object data;
    public final Object point;
    public final Object context;

    public ClientesQueryCallback(Object fragment, Serializable data, Object point, Object context, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
        this.point = point;
        this.context = context;
    }

    /**
     * Always kind 1. Note that context comes before point here, unlike the general constructor.
     */
    public ClientesQueryCallback(RegistroActivityFragment fragment, u5.a_2 googleMap, Context context, ParseGeoPoint point) {
        this.kind = 1;
        this.fragment = fragment;
        this.data = googleMap;
        this.context = context;
        this.point = point;
    }

    @Override
    public final void done(Object objects, Throwable throwable) {
        done((List) objects, (ParseException) throwable);
    }

    public void done(List objects, ParseException throwable) {
        List clientes;
        Context context;
        ObjectRef nuevo;
        LatLng cliente;
        w5.g_2 options2;
        w5.f_2 marcador;
        Customer clienteObj;
        switch (kind) {
            case 0:
                MiPerfilFragment fragment = (MiPerfilFragment) this.fragment;
                String city = (String) data;
                ParseUser usuario = (ParseUser) point;
                Context context2 = (Context) this.context;
                int DEFAULT_CODE = MiPerfilFragment.DEFAULT_CODE;
                ParseException exception = throwable;
                if (exception == null) {
                    fragment.getClass();
                    List clientes2 = objects;

                    // Each local client gets the new zone and is re-pinned. Only the local copy
                    // changes here.
                    for (Iterator iterator = clientes2.iterator(); iterator.hasNext(); ) {
                        ParseObject object = (ParseObject) iterator.next();
                        object.put("Zona", city);
                        object.pinInBackground();
                    }
                    // Without fromLocalDatastore this reads the server's clients for the same
                    // user, capped at 3000. ZoneUpdateCallback handles that list.
                    ParseQuery<ParseObject> query3 = ParseQuery.getQuery("Clientes");
                    query3.setLimit(3000);
                    query3.whereEqualTo("Usuario", usuario);
                    FindCallback callback = new ZoneUpdateCallback(fragment, city, context2);
                    query3.findInBackground(callback);
                } else {
                    fragment.setLoading(false);
                    AppUtils.showAlert(context2, context2.getString(R.string.algo_salio_mal), context2.getString(R.string.intentalo_mas_tarde));
                }
                break;
            case 1:
                RegistroActivityFragment bucarClienteCercano = (RegistroActivityFragment) this.fragment;
                u5.a_2 googleMapWrapper = (u5.a_2) this.data;
                context = (Context) this.context;
                ParseGeoPoint userLocation = (ParseGeoPoint) point;
                int DEFAULT_CODE2 = RegistroActivityFragment.defaultPermissionCode;
                bucarClienteCercano.getClass();
                clientes = objects;
                // A null list, after an error, shows the error and posts mode 9. An empty list
                // alerts and posts mode 9. A non-empty list rebuilds the list and the markers.
                if (clientes != null && !clientes.isEmpty()) {
                    // Clearing the old list also empties it for any adapter still holding that
                    // reference before the new list replaces it.
                    bucarClienteCercano.listItems.clear();
                    bucarClienteCercano.listItems = new ArrayList();
                    // The add sits in the loop's update clause, so every client enters listItems,
                    // including those without Ubicacion. Only located ones get a marker and an
                    // nearbyClients entry.
                    for (Iterator iterator = clientes.iterator(); iterator.hasNext(); bucarClienteCercano.listItems.add(clienteObj)) {
                        ParseObject cliente2 = (ParseObject) iterator.next();
                        ParseGeoPoint cliente1 = cliente2.getParseGeoPoint("Ubicacion");
                        if (cliente1 != null) {
                            cliente = new LatLng(cliente1.getLatitude(), cliente1.getLongitude());
                            nuevo = new ObjectRef();
                            options2 = new w5.g_2();
                            options2.h = androidx.activity.p_2.t(R.drawable.marker_clie);
                            options2.f = context.getString(R.string.visita_a) + " " + cliente2.getString("Nombre");
                            options2.e = cliente;
                            options2.k = true;
                            options2.g = cliente2.getString("Direccion");
                            marcador = googleMapWrapper.a(options2);
                            if (marcador != null) {
                                try {
                                    // A RemoteException from the marker is rethrown wrapped in
                                    // w5.k_2, so it is not swallowed.
                                    marcador.a.L();
                                } catch (RemoteException remoteException) {
                                    throw new w5.k_2(remoteException);
                                }
                            }
                            nuevo.object = cliente2;
                            bucarClienteCercano.nearbyClients.add(nuevo);
                        }
                        clienteObj = new Customer();
                        clienteObj.fromParseObject(cliente2);
                    }
                    ClientAdapter clientAdapter = new ClientAdapter(bucarClienteCercano.listItems, bucarClienteCercano, context);
                    bucarClienteCercano.listClientes.setAdapter(clientAdapter);
                    // The camera moves only when more than one client came back, and only if
                    // fragment.googleMap is non-null. With exactly one client the view stays where
                    // it was.
                    if (clientes.size() > 1) {
                        LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                        u5.a_2 googleMapWrapper2 = bucarClienteCercano.googleMap;
                        if (googleMapWrapper2 != null) {
                            googleMapWrapper2.b(androidx.activity.o.y(userLatLng, 25.0F));
                        }
                    }
                    // The spinners are hidden only on the non-empty path. The empty path leaves
                    // them to mode 9.
                    bucarClienteCercano.progressCliente.setVisibility(View.GONE);
                    bucarClienteCercano.progressClienteLista.setVisibility(View.GONE);
                } else if (clientes != null) {
                    // The alert needs isAdded() true and a non-null getActivity(). Mode 9 is posted either way.
                    if (bucarClienteCercano.isAdded() && bucarClienteCercano.getActivity() != null) {
                        AppUtils.showIconAlert(R.mipmap.ic_error, bucarClienteCercano.getActivity(), context.getString(R.string.sin_cliente_cercanos), context.getString(R.string.no_cliente_cercano));
                    }
                    bucarClienteCercano.handler = new Handler();
                    bucarClienteCercano.handler.post(new RegistroModeRunnable(bucarClienteCercano, 9));
                } else {
                    if (bucarClienteCercano.isAdded() && bucarClienteCercano.getActivity() != null) {
                        AppUtils.showAlert(bucarClienteCercano.getActivity(), context.getString(R.string.algo_salio_mal), context.getString(R.string.intentalo_mas_tarde));
                    }
                    bucarClienteCercano.handler = new Handler();
                    bucarClienteCercano.handler.post(new RegistroModeRunnable(bucarClienteCercano, 9));
                }
                break;
            default:
                List usuarioZone = (List) this.fragment;
                List<String> planificado = (List) data;
                List<Customer> porPlan = (List) point;
                ToggleViewModel planificacion = (ToggleViewModel) this.context;
                ExecutorService executor = AppUtils.executor;
                // On error nothing is added and the Dravotix query is not made.
                if (throwable == null) {
                    Iterator iterator = objects.iterator();

                    while (iterator.hasNext()) {
                        ParseObject porplan = (ParseObject) iterator.next();
                        // usuarioZone collects the objectIds of the found objects. It is passed
                        // below as a plain list.
                        usuarioZone.add(porplan.getObjectId());
                    }
                    Log.i("Planificacionc", usuarioZone.toString());

                    // The pattern has no day part, so whereContains matches any checkIn_Fecha
                    // string containing the current "-MM-yyyy", that is, every day of this month.
                    SimpleDateFormat format = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Dravotix");
                    query.setLimit(5000);
                    // Requires a logged-in user. getObjectId on a null current user throws.
                    query.whereEqualTo("UsuarioPointer", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                    query.include("ClientePointer");
                    query.whereContains("checkIn_Fecha", format.format(new Date()));
                    FindCallback planificacionCallback = new PlanificacionCallback(planificado, usuarioZone, porPlan, planificacion);
                    query.findInBackground(planificacionCallback);
                }
        }
    }
}
