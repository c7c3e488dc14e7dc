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

/**
 * Serves as both the activity-result callback (a) and an observer (b). kind only selects the
 * branch in b.
 */
public final class RegistroFragmentCallback implements androidx.activity.result.ActivityResultCallback, androidx.lifecycle.Observer {
        public final int kind;
        public final RegistroActivityFragment fragment;
        public RegistroFragmentCallback(RegistroActivityFragment frag,int kind){
            this.kind = kind;
            fragment = frag;
        }


    @Override
    public final void onActivityResult(Object o) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
        RegistroActivityFragment frag = fragment;
        // Any result other than RESULT_OK, including a cancelled screen, leaves all state
        // unchanged.
        if (result.getResultCode() == Activity.RESULT_OK){
            Log.d("RegistroActivityFragmen", "cerrarVisita() called");
            frag.nearbyClients.clear();
            frag.estadoViewModel.visitOpen.setValue(Boolean.FALSE);
            GoogleMap mapWrapper = frag.googleMap;
            // Skipped while the map wrapper is still null.
            if (mapWrapper != null) frag.googleMap.clear();
            Handler handler = new Handler();
            frag.handler = handler;
            // Both tasks run after this method returns, in posting order. The handler field keeps
            // only the second Handler.
            handler.post(new RegistroDelayedTask(frag,2));
            Handler handler2 = new Handler();
            frag.handler = handler2;
            handler2.post(new RegistroModeTask(frag,2));
            frag.estadoObject = null;

            // Sync and the success dialog need a context; the view model and list refresh below
            // run regardless.
            if (frag.context != null){
                new CloudSyncThread(frag.context).start();
                AppUtils.showAlert(frag.context,frag.context.getString(R.string.visita_exito),
                        frag.context.getString(R.string.visita_exito_mensaje));
            }
            frag.visitaViewModel.loadDravotix();
            frag.visitaViewModel.loadClientManagements(AppUtils.currentDate());
            frag.refreshRutaAdapter();
            ParseQuery query = ParseQuery.getQuery("Gestion");
            // Counts today's checked-out Gestion entries in the local datastore; SaveCountCallback
            // kind 3 gets the count.
            query.whereEqualTo("checkOut_Fecha", AppUtils.currentDate());
            query.fromLocalDatastore();
            query.countInBackground(new SaveCountCallback(frag, query, 3));
        }
    }

    @Override
    public final void onChanged(Object o) {
        List ruta;
        RegistroActivityFragment frag = fragment;
        switch (kind){
            case 1 ->{
                ruta = (List) o;
                frag.rutaItems = new ArrayList<>(ruta);
                // The animation shows only for an empty route.
                if (ruta.isEmpty()){
                    frag.routeAnim.setVisibility(View.VISIBLE);
                }else {
                    frag.routeAnim.setVisibility(View.GONE);}

                // Today's visits are observed with kind 3, which lands in the default branch
                // below.
                frag.visitaViewModel.loadClientManagements(AppUtils.currentDate()).observe(frag.getViewLifecycleOwner(),new RegistroFragmentCallback(frag,3));
            }
            case 2 ->{
                frag.oficinaFlag = (Boolean) o;
                // Unboxing a null value here would throw NullPointerException.
                if (frag.oficinaFlag) {
                    Handler handler = new Handler();
                    frag.handler = handler;
                    handler.post(new RegistroActionRunnable(frag,0));
                    Log.i("RegistroActivityFragmen", "queryLocalVisitaOficinaPendiente");
                    frag.setProgressVisible(Boolean.TRUE);
                    ParseQuery queryOficina = ParseQuery.getQuery("Gestion");
                    queryOficina.fromLocalDatastore();
                    // An open office visit is one checked in today, whose hora_checkOut still
                    // equals the sin_definir string and whose Gestion is "*" plus the office
                    // label.
                    queryOficina.whereEqualTo("checkIn_Fecha", AppUtils.currentDate());
                    queryOficina.whereEqualTo("hora_checkOut", frag.context.getString(R.string.sin_definir));
                    queryOficina.whereEqualTo("Gestion", "*"+frag.context.getString(R.string.Oficina));
                    queryOficina.getFirstInBackground(new VisitaQueryCallback(0, frag));
                    Log.i("RegistroActivityFragmen", "oficinaabierta");
                } else {
                    frag.setOficinaState(false);
                }
                // Runs in both branches, after the office state has been handled.
                frag.checkEstadoInicial();
            }


            default -> {
                ruta = (List) o;
                // The source items are replaced before the displayed list is rebuilt.
                frag.rutaSourceItems = new ArrayList<>(ruta);
                frag.refreshRutaAdapter();
            }
        }
    }

}
