/*
 * Serves the registration fragment as both an activity-result callback and a LiveData observer,
 * with kind deciding what an observed value means. A successful result closes the current visit:
 * it clears nearby clients and the map, posts follow-up tasks, starts a cloud sync, reloads visit
 * data and counts today's checked-out Gestion entries. Observed values are a route list, an
 * office-open flag or a client-management list. Each is copied into the fragment's fields before
 * the route adapter or the office state is refreshed.
 */
package app.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.google.android.gms.maps.GoogleMap;
import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;
import sync.CloudSyncThread;

import java.util.ArrayList;
import java.util.List;

public final class RegistroFragmentCallback implements androidx.activity.result.ActivityResultCallback, androidx.lifecycle.Observer {
        /**
         * Only onChanged reads this: 1 means the route list, 2 the office flag, and any other
         * value the client-management list; onActivityResult ignores it.
         */
        public final int kind;
        public final RegistroActivityFragment fragment;
        public RegistroFragmentCallback(RegistroActivityFragment frag,int kind){
            this.kind = kind;
            fragment = frag;
        }


    @Override
    public final void onActivityResult(Object o) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
        // Any other result code leaves the fragment untouched.
        if (result.getResultCode() == Activity.RESULT_OK){
            Log.d("RegistroActivityFragmen", "cerrarVisita() called");
            fragment.nearbyClients.clear();
            fragment.estadoViewModel.visitOpen.setValue(Boolean.FALSE);
            GoogleMap mapWrapper = fragment.googleMap;
            if (mapWrapper != null) fragment.googleMap.clear();
            Handler handler = new Handler();
            fragment.handler = handler;
            handler.post(new RegistroDelayedTask(fragment,2));
            // Each posted task gets its own Handler and overwrites fragment.handler, so after both
            // posts the field holds only the second one.
            Handler handler2 = new Handler();
            fragment.handler = handler2;
            handler2.post(new RegistroModeTask(fragment,2));
            // post only queues the tasks, so they run after this method returns and see
            // estadoObject already null.
            fragment.estadoObject = null;

            // The sync and the success alert need a context and are skipped when it is null; the
            // reloads below still run.
            if (fragment.context != null){
                new CloudSyncThread(fragment.context).start();
                AppUtils.showAlert(fragment.context,fragment.context.getString(R.string.visita_exito),
                        fragment.context.getString(R.string.visita_exito_mensaje));
            }
            fragment.visitaViewModel.loadDravotix();
            fragment.visitaViewModel.loadClientManagements(AppUtils.currentDate());
            fragment.refreshRutaAdapter();
            ParseQuery query = ParseQuery.getQuery("Gestion");
            // Counts today's checked-out Gestion entries in the local datastore; SaveCountCallback
            // kind 3 gets the count.
            query.whereEqualTo("checkOut_Fecha", AppUtils.currentDate());
            query.fromLocalDatastore();
            query.countInBackground(new SaveCountCallback(fragment, query, 3));
        }
    }

    @Override
    public final void onChanged(Object o) {
        List ruta;
        switch (kind){
            case 1 ->{
                ruta = (List) o;
                // Stores a copy, so later changes to the observed list do not alter rutaItems.
                fragment.rutaItems = new ArrayList<>(ruta);
                // The animation shows only for an empty route.
                if (ruta.isEmpty()){
                    fragment.routeAnim.setVisibility(View.VISIBLE);
                }else {
                    fragment.routeAnim.setVisibility(View.GONE);}

                // Each route update registers another kind 3 observer on the client-management
                // data, which fills rutaSourceItems and refreshes the adapter.
                fragment.visitaViewModel.loadClientManagements(AppUtils.currentDate()).observe(fragment.getViewLifecycleOwner(),new RegistroFragmentCallback(fragment,3));
            }
            case 2 ->{
                fragment.oficinaFlag = (Boolean) o;
                // When the office is open, the local datastore is searched for today's office
                // Gestion whose checkout hour is still the sin_definir text; VisitaQueryCallback
                // kind 0 handles the result.
                if (fragment.oficinaFlag) {
                    Handler handler = new Handler();
                    fragment.handler = handler;
                    handler.post(new RegistroActionRunnable(fragment,0));
                    Log.i("RegistroActivityFragmen", "queryLocalVisitaOficinaPendiente");
                    fragment.setProgressVisible(Boolean.TRUE);
                    ParseQuery queryOficina = ParseQuery.getQuery("Gestion");
                    queryOficina.fromLocalDatastore();
                    queryOficina.whereEqualTo("checkIn_Fecha", AppUtils.currentDate());
                    queryOficina.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
                    // The office entry is matched by its Gestion name: an asterisk followed by the
                    // Oficina string.
                    queryOficina.whereEqualTo("Gestion", "*"+fragment.context.getString(R.string.Oficina));
                    queryOficina.getFirstInBackground(new VisitaQueryCallback(0, fragment));
                    Log.i("RegistroActivityFragmen", "oficinaabierta");
                } else {
                    fragment.setOficinaState(false);
                }
                // Runs for both flag values, while the office query may still be pending.
                fragment.checkEstadoInicial();
            }


            default -> {
                ruta = (List) o;
                fragment.rutaSourceItems = new ArrayList<>(ruta);
                fragment.refreshRutaAdapter();
            }
        }
    }

}
