/*
 * Reacts to three events for RegistroActivityFragment: an open-visit flag from LiveData, a
 * location result, and the result of a Parse save. A true flag posts a RegistroActionRunnable and
 * looks up today's undefined pending visit in the local datastore, passing the first match to
 * ActivityQueryCallback. A false flag clears the visit state, and both paths end in
 * checkEstadoInicial(). A location is checked for a mock provider, stored as currentLocation,
 * saved as a Locations object and used to centre the map. A successful save hides progress and
 * badge and checks for a pending visit.
 */
package app.callbacks;

import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

public final class VisitLocationCallback
    implements OnSuccessListener, androidx.lifecycle.Observer, SaveCallback {

    public final RegistroActivityFragment fragment;

    public VisitLocationCallback(final RegistroActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        // value must be non-null, since it is unboxed. visitaFlag is stored before either
        // branch runs.
        final var isOpen = (Boolean) value;
        fragment.visitaFlag = isOpen;
        if (isOpen) {
            fragment.handler = new Handler();
            fragment.handler.post(new RegistroActionRunnable(fragment, 2));
            Log.d("RegistroActivityFragmen", "queryLocalVisitaPendiente() called");
            fragment.setProgressVisible(true);
            final var queryPendiente = ParseQuery.getQuery("GestionPorCerrar");
            queryPendiente.include("ClientePointer");
            // A match needs today's date, a checkout time equal to the sin_definir string and
            // Gestion equal to actividad_sin_definir, and it is read only from the local
            // datastore.
            queryPendiente.whereEqualTo("checkIn_Fecha", com.zensanix.AppUtils.currentDate());
            queryPendiente.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
            queryPendiente.whereEqualTo("Gestion", fragment.context.getString(R.string.actividad_sin_definir));
            queryPendiente.fromLocalDatastore();
            queryPendiente.getFirstInBackground(new ActivityQueryCallback(fragment, 1));
            Log.i("RegistroActivityFragmen", "visitaabierta");
        } else fragment.setVisitaState(false);
        fragment.checkEstadoInicial();
    }

    @Override
    public final void onSuccess(final Object value) {
        final var location = (Location) value;
        if (location != null) {
            Log.i("Fused", "Location Not Null");
            // A mock location navigates to the fake-location screen and returns before anything is
            // stored. If the fragment is detached or has no view, this is only logged and the
            // location is still used.
            if (location.isFromMockProvider()) {
                if (fragment.isAdded() && fragment.mView != null) {
                    final var navController = androidx.navigation.Navigation.findNavController(fragment.mView);
                    navController.navigate(R.id.action_registroActivityFragment_to_fakeLocFragment, null, null);
                    return;
                } else Log.e("NavError", "Fragmento no está añadido o vista es nula");
            }
            fragment.currentLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
            final var pos = new LatLng(location.getLatitude(), location.getLongitude());
            ParseObject obj = new ParseObject("Locations");
            obj.put("location", fragment.currentLocation);
            obj.put("usuarioPointer", fragment.currentUser);
            // A Locations object is written for every non-null location, and saveEventually lets
            // the save complete later if there is no connection now.
            obj.saveEventually();
            if (fragment.googleMap != null) {
                Log.i("Fused", "Map Not Null");
                // The camera first moves to zoom 15. Each later branch that matches the current
                // zoom (max, min or 15) moves it again to 15 around the same position.
                fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
                float zoom;
                if (fragment.googleMap.getCameraPosition().zoom == fragment.googleMap.getMaxZoomLevel()) {
                    zoom = 15;
                    fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, zoom));
                } else if (fragment.googleMap.getCameraPosition().zoom == fragment.googleMap.getMinZoomLevel()) {
                    zoom = 15;
                    fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, zoom));
                } else if (fragment.googleMap.getCameraPosition().zoom == 15) {
                    zoom = fragment.googleMap.getCameraPosition().zoom;
                    fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, zoom));
                }
            }
        }
    }

    @Override
    public final void done(final ParseException e) {
        if (e == null) {
            if (fragment.progressCircle != null) {
                fragment.progressCircle.setVisibility(View.GONE);
            }
            if (fragment.badgeText != null) fragment.badgeText.setVisibility(View.GONE);
            fragment.checkPendingVisita(new RegistroStateObserver(fragment));
        } else {
            fragment.setProgressVisible(false);
            // The error message needs an attached activity; otherwise only a log line is written,
            // and progress has already been hidden.
            if (fragment.isAdded() && fragment.getActivity() != null)
                com.zensanix.AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.error_al_subir_visitas));
            else Log.e("RegistroActivityFragmen", "Fragment is not attached to a context");
        }
    }
}
