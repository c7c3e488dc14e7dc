package app.callbacks;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.zensanix.MapsDravotixFragment;
import com.zensanix.R;

import app.dravotix.ui.StringListAdapter;
import parse.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fills the map and both lists once the map is ready. Nothing happens at all when fragment.k is
 * null.
 */
public final class DravotixMapCallback implements u5.c_2 {
  public final MapsDravotixFragment fragment;

  public DravotixMapCallback(MapsDravotixFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void f(u5.a_2 googleMap) {
    if (fragment.k != null) {
      w5.i_2 polylineOptions = new w5.i_2();
      polylineOptions.g = fragment.l0().getColor(R.color.colorAccent);
      polylineOptions.f = 4.0F;
      polylineOptions.k = true;

      r5.f_2 polyline;
      try {
        polyline = googleMap.a.p(polylineOptions);
        d5.p_2.f(polyline);
      } catch (RemoteException e) {
        throw new w5.k_2(e);
      }

      ArrayList positions = new ArrayList<LatLng>();
      // The "key" entry must hold a List of Customer; the cast is unchecked, so a different
      // element type fails later, inside the loop.
      fragment.clientes = (List<Customer>) fragment.k.getSerializable("key");
      fragment.planeados = fragment.k.getStringArrayList("planeados");
      if (fragment.clientes != null) {
        List<String> listaClientes = new ArrayList<>();
        for (Customer cliente : fragment.clientes) {
          // Every customer needs a "Ubicacion" geopoint. If one is missing, requireNonNull throws
          // and the adapter and polyline below are never set.
          LatLng position = new LatLng(
              Objects.requireNonNull(cliente.toParseObject().getParseGeoPoint("Ubicacion")).getLatitude(),
              Objects.requireNonNull(cliente.toParseObject().getParseGeoPoint("Ubicacion")).getLongitude());
          w5.g_2 markerOptions = new w5.g_2();
          markerOptions.e = position;
          markerOptions.f = cliente.toParseObject().getString("Nombre");
          markerOptions.g = cliente.toParseObject().getString("Direccion");
          markerOptions.h = androidx.activity.p_2.t(R.drawable.marker_clie);

          googleMap.a(markerOptions);
          // Positions are collected in customer order, so the line joins the customers in list
          // order.
          positions.add(position);
          googleMap.b(
              androidx.activity.o.y(
                  position,
                  11.0f));

          listaClientes.add(
              cliente.toParseObject().getString("Nombre"));
        }
        StringListAdapter clientesAdapter = new StringListAdapter(new ArrayList<>(listaClientes));
        fragment.clientesRecycler.setAdapter(clientesAdapter);

        try {
          polyline.z(positions);
        } catch (RemoteException e) {
          throw new w5.k_2(e);
        }
      }

      // The dates list is read even when there are no customers.
      fragment.fechas = (List) fragment.k.getSerializable("fechas");

      if (fragment.fechas != null) {
        StringListAdapter fechasAdapter = new StringListAdapter(new ArrayList<>(fragment.fechas));
        fragment.fechasRecycler.setAdapter(fechasAdapter);
      }
    }
  }
}
