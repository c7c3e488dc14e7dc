/*
 * Reacts to a pinned save finishing for one of two fragments, with kind deciding how target, arg1
 * and arg2 are cast. Kind 0 follows a visit check-in. On success it clears the map, opens the
 * visit state, updates and saves the client's visit fields, posts two UI runnables and starts the
 * location service if it is not running; on failure it goes back through saveVisitaCheckIn. Any
 * other kind follows a new client: on success it saves again with ClientSaveCallback and offers a
 * next-step dialog.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.LocationService;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;
import com.zensanix.RegistroClientesFragment;
import base.BaseFragment;

public final class SaveResultCallback implements SaveCallback {
    public final int kind;
    public final BaseFragment target;
    public final ParseObject object;
    /**
     * For kind 0, arg1 is the visit's ParseGeoPoint, which may be null, and arg2 its description;
     * otherwise arg1 is a Context and arg2 a View.
     */
    public final Object arg1;
    public final Object arg2;

    public SaveResultCallback(BaseFragment target, ParseObject object, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.object = object;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public final void handleSaveResult(ParseException e) {
        switch (this.kind) {
            case 0: {
                RegistroActivityFragment host = (RegistroActivityFragment)this.target;
                ParseGeoPoint point = (ParseGeoPoint)this.arg1;
                String descripcion = (String)this.arg2;
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "saveVisistaInPin");
                    GoogleMap map = host.googleMap;
                    if (map != null) {
                        map.clear();
                    }
                    host.estadoViewModel.visitOpen.setValue(true);
                    // Each new Handler() binds to the calling thread's Looper, and the posted
                    // runnables run after this callback returns; host.handler ends up holding the
                    // second handler.
                    host.handler = new Handler();
                    host.handler.post(new RegistroActionRunnable(host, 2));
                    // These fields are set on the record passed in, which is then both saved to
                    // the server and pinned locally.
                    this.object.put("Ultima_Visita", AppUtils.currentDate());
                    this.object.put("Semaforo", "verde");
                    this.object.put("Estado_semaforo", "Planificado y/o visitado");
                    this.object.saveInBackground();
                    this.object.pinInBackground();
                    host.setVisitaState(true);
                    host.handler = new Handler();
                    host.handler.post(new RegistroModeRunnable(host, 6));
                    Context context = host.context;
                    Log.i("Push", "service");
                    // The service is started only when it is not already running, so a repeated
                    // check-in does not restart it; without a point the intent carries no
                    // coordinates.
                    boolean serviceRunning = AppUtils.isLocationServiceRunning(context);
                    if (!serviceRunning) {
                        Intent intent = new Intent(context, LocationService.class);
                        intent.setAction("startLocationService");
                        if (point != null) {
                            intent.putExtra("coordVisita", point);
                        }

                        context.startService(intent);
                    }
                } else {
                    Log.d("RegistroActivityFragmen", "saveVisistaInPinError");
                    // A failed pin passes the same point, description and object back to
                    // saveVisitaCheckIn.
                    host.saveVisitaCheckIn(point, descripcion, this.object);
                }
                break;
            }
            default: {
                RegistroClientesFragment host = (RegistroClientesFragment)this.target;
                Context context = (Context)this.arg1;
                View view = (View)this.arg2;
                // On error nothing in this branch runs, so the progress view and the dialog stay
                // untouched.
                if (e == null) {
                    Log.d("RegistroClientesFragmen", "saveClientePin");
                    // The second save goes on in the background while progress is hidden and the
                    // dialog is shown at once, without waiting for it.
                    this.object.saveInBackground(new ClientSaveCallback(host, this.object, context));
                    host.setProgressVisible(false);
                    String title = host.getString(R.string.cliente_exito);
                    String mensaje = host.getString(R.string.que_desea_ahora);
                    Log.d("RegistroClientesFragmen",
                            "siguenteActividad() called with: context = [" + context + "], title = [" + title
                            + "], mensaje = [" + mensaje + "], view = [" + view + "]");
                    // Any exception while building or showing the dialog is printed instead of
                    // propagating out of the save callback.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(title);
                        builder.setIcon(R.mipmap.ic_check);
                        builder.setMessage(mensaje);
                        // The positive button is handled by ClienteDialogListener kind 3 with the
                        // view, and the neutral one by DialogProceedListener kind 3 with the
                        // fragment.
                        builder.setPositiveButton(host.getString(R.string.resgitrar_actividad), new ClienteDialogListener(context, 3, view));
                        builder.setNeutralButton(host.getString(R.string.resgitrar_otro_cliente), new DialogProceedListener(3, host));
                        builder.create().show();
                    } catch (Exception dialogError) {
                        dialogError.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public final void done(ParseException e) {
        handleSaveResult(e);
    }
}
