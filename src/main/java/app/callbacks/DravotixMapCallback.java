/*
 * Reads three entries from the fragment's argument bundle: customers under "key", a string list
 * under "planeados" and dates under "fechas". It stores them on the fragment, puts one marker on
 * the map per customer and joins the customers with a single polyline. Customer names then fill
 * clientesRecycler and the dates fill fechasRecycler, both through StringListAdapter. The polyline
 * is created first and given its points only after every customer has been placed.
 */
package app.callbacks;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.internal.PolylineDelegate;
import com.zensanix.MapsDravotixFragment;
import com.zensanix.R;

import app.dravotix.ui.StringListAdapter;
import parse.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fills the map and both lists once the map is ready. Nothing happens at all when fragment.mArguments is
 * null.
 */
public final class DravotixMapCallback implements OnMapReadyCallback {
  public final MapsDravotixFragment fragment;

  public DravotixMapCallback(MapsDravotixFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onMapReady(GoogleMap googleMap) {
    if (fragment.mArguments != null) {
      PolylineOptions polylineOptions = new PolylineOptions();
      polylineOptions.color = fragment.requireContext().getColor(R.color.colorAccent);
      polylineOptions.width = 4.0F;
      polylineOptions.clickable = true;

      PolylineDelegate polyline;
      try {
        // The polyline is added while it is still empty. If clientes is null it stays on the map
        // with no points.
        polyline = googleMap.delegate.addPolyline(polylineOptions);
        // A null delegate result makes checkNotNull throw. A RemoteException is rethrown as the
        // unchecked RuntimeRemoteException, so onMapReady needs no throws clause.
        Preconditions.checkNotNull(polyline);
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }

      ArrayList positions = new ArrayList<LatLng>();
      // If the "key" value is not a List, this cast throws ClassCastException. The element casts
      // only happen later, in the loop.
      fragment.clientes = (List<Customer>) fragment.mArguments.getSerializable("key");
      fragment.planeados = fragment.mArguments.getStringArrayList("planeados");
      if (fragment.clientes != null) {
        List<String> listaClientes = new ArrayList<>();
        for (Customer cliente : fragment.clientes) {
          // Every customer needs a "Ubicacion" geopoint. A missing one makes requireNonNull throw,
          // which ends the callback before the adapters or the polyline are set.
          LatLng position = new LatLng(
              Objects.requireNonNull(cliente.toParseObject().getParseGeoPoint("Ubicacion")).getLatitude(),
              Objects.requireNonNull(cliente.toParseObject().getParseGeoPoint("Ubicacion")).getLongitude());
          MarkerOptions markerOptions = new MarkerOptions();
          markerOptions.position = position;
          markerOptions.title = cliente.toParseObject().getString("Nombre");
          markerOptions.snippet = cliente.toParseObject().getString("Direccion");
          markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_clie);

          googleMap.addMarker(markerOptions);
          positions.add(position);
          // The camera moves once for each customer. The final view is therefore centred on the
          // last customer at zoom 11, and an empty list leaves the camera where it was.
          googleMap.moveCamera(
              CameraUpdateFactory.newLatLngZoom(
                  position,
                  11.0f));

          listaClientes.add(
              cliente.toParseObject().getString("Nombre"));
        }
        StringListAdapter clientesAdapter = new StringListAdapter(new ArrayList<>(listaClientes));
        fragment.clientesRecycler.setAdapter(clientesAdapter);

        try {
          // Points keep the list order, so the line runs from customer to customer in the order
          // the bundle gave them.
          polyline.setPoints(positions);
        } catch (RemoteException e) {
          throw new RuntimeRemoteException(e);
        }
      }

      // Dates are read whether or not customers were present, so fechasRecycler can be filled
      // while the map stays empty.
      fragment.fechas = (List) fragment.mArguments.getSerializable("fechas");

      if (fragment.fechas != null) {
        StringListAdapter fechasAdapter = new StringListAdapter(new ArrayList<>(fragment.fechas));
        fragment.fechasRecycler.setAdapter(fechasAdapter);
      }
    }
  }
}
