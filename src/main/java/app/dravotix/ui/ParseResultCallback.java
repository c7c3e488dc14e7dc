/*
 * A single callback whose behavior depends on kind, casting target and payload to the types that
 * kind expects. As a SaveCallback, kind 0 records a successfully saved ParseFile in an
 * UploadPhotoAdapter. Any other kind treats the target as a RegistroActivityFragment and the
 * payload as the visit: it closes the lunch state on success and hands the visit back to
 * closeAlmuerzo on failure. As an Observer, onChanged ignores kind and fills a ClientesSingle's
 * photo list, using the payload as the customer. A caller passing the wrong types for a kind gets
 * a ClassCastException.
 */
package app.dravotix.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ClientesClickListener;
import app.callbacks.RegistroLocationRunnable;
import app.callbacks.VelocitySnapHelper;
import parse.FileRef;

public final class ParseResultCallback implements SaveCallback, Observer {

    /**
     * 0 means a photo upload; any other value means the registration save.
     */
    public final int kind;
    public final Object target;
    public final Parcelable payload;
    // The snap helper onChanged attached: a recycler takes one, and attaching a second one throws.
    private VelocitySnapHelper snapHelper;

    public ParseResultCallback(Object target, Parcelable payload, int kind) { this.kind = kind; this.target = target; this.payload = payload; }

    @Override
    public void done(ParseException e) {
        // The switch has only a default, so every result goes to handleSaveResult.
        switch (kind) {
            default:
                handleSaveResult(e);
        }
    }

    @Override
    public void onChanged(Object obj) {
        // This cast does not depend on kind.
        ClientesSingle self = (ClientesSingle) target;
        ParseObject cliente = (ParseObject) payload;
        List fotos = (List) obj;
        // A null or empty list hides picButton and leaves the recycler's current adapter in place.
        if (fotos != null && !fotos.isEmpty()) {
            // The same list object is shared with the new PhotoAdapter, so deletions made there
            // also show up in self.files.
            self.files = fotos;
            self.photoAdapter = new PhotoAdapter(self, fotos, self, Boolean.FALSE);
            self.fotosRecycler.setAdapter(self.photoAdapter);
            if (snapHelper == null) (snapHelper = new VelocitySnapHelper()).attachToRecyclerView(self.fotosRecycler);
            ArrayList uris = new ArrayList();
            for (FileRef foto : (List<FileRef>) fotos) {
                ParseFile file = foto.file;
                // Photos with no file or URL are skipped, so uris can be shorter than fotos.
                if (file != null && file.getUrl() != null) {
                    uris.add(Uri.parse(foto.file.getUrl()));
                }
            }
            self.picButton.setVisibility(View.VISIBLE);
            self.picButton.setOnClickListener(new ClientesClickListener(self, uris, cliente));
        } else {
            self.picButton.setVisibility(View.GONE);
        }
    }

    private void handleSaveResult(ParseException e) {
        switch (kind) {
            case 0: {
                UploadPhotoAdapter self = (UploadPhotoAdapter) target;
                ParseFile file = (ParseFile) payload;
                if (e == null) {
                    // A failed upload's file is simply not added, and the error is not reported
                    // here.
                    self.pendingFiles.add(file);
                }
                break;
            }
            default: {
                RegistroActivityFragment self = (RegistroActivityFragment) target;
                ParseObject visita = (ParseObject) payload;
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "cerrarAlmuerzoPin");
                    // On success, the visit state, the map markers and the lunch flags are all
                    // cleared before the location runnable is posted.
                    self.estadoVisitaObject = null;
                    GoogleMap map = self.googleMap;
                    if (map != null) {
                        map.clear();
                    }

                    self.setAlmuerzoState(false);
                    Log.i("visitaAlmuerzo", "falsec");
                    self.estadoViewModel.lunchOpen.setValue(Boolean.FALSE);
                    // The no-argument Handler binds to the calling thread's looper and replaces
                    // the fragment's previous handler.
                    self.handler = new Handler();
                    self.handler.post(new RegistroLocationRunnable(self, 3));
                    AppUtils.showAlert(self.context, self.context.getString(R.string.visita_exito), self.context.getString(R.string.visita_exito_mensaje));
                } else {
                    Log.d("RegistroActivityFragmen", "cerrarAlmuerzoPinError");
                    // On failure, the same visit object goes back to closeAlmuerzo.
                    self.closeAlmuerzo(visita);
                }
            }
        }
    }
}
