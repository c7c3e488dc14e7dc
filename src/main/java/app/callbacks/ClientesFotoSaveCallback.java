package app.callbacks;

import android.view.View;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.R;

import app.dravotix.ui.UploadPhotoAdapter;
import handlers.CountResultCallback;

import java.util.ArrayList;

/**
 * Save callback for one photo of a batch. index is that photo's position in the pending list.
 */
public final class ClientesFotoSaveCallback implements SaveCallback {

    public final ClientesSingle clientesSingle;
    public final int index;
    /** The batch's pending list and this photo's file in it. */
    public final ArrayList pendingFiles;
    public final Object file;

    public ClientesFotoSaveCallback(ClientesSingle clientesSingle, int index) {
        this.clientesSingle = clientesSingle;
        this.index = index;
        this.pendingFiles = clientesSingle.uploadAdapter.pendingFiles;
        this.file = pendingFiles.get(index);
    }

    @Override
    public void done(ParseException e) {
        // A failed save keeps its file pending and off the shown list, shows the error and gives the
        // save button back.
        if (e == null) {
            // A saved file leaves the pending list. The callback that empties it, the batch's last
            // save to finish, resets the screen and updates the client.
            pendingFiles.remove(file);
            if (pendingFiles.isEmpty()) {
                ArrayList selected = clientesSingle.selected;
                selected.clear();
                clientesSingle.uploadAdapter = new UploadPhotoAdapter(clientesSingle, selected, clientesSingle.signatureViewModel, clientesSingle);
                clientesSingle.fotografiasRecycler.setAdapter(clientesSingle.uploadAdapter);
                clientesSingle.progressBar.setVisibility(View.GONE);
                clientesSingle.saveFotosButton.setVisibility(View.VISIBLE);
                AppUtils.showIconAlert(R.mipmap.ic_check, clientesSingle, clientesSingle.getString(R.string.foto_guardado_exito),
                        clientesSingle.getString(R.string.fotos_guardadas));
                clientesSingle.fotografiasRecycler.setVisibility(View.GONE);
                clientesSingle.fotosRecycler.setVisibility(View.VISIBLE);
                clientesSingle.cliente.put("Ultima_Foto", AppUtils.currentDate());
                clientesSingle.cliente.pinInBackground();
                // Pinned locally and saved to the server, so both copies get the new Ultima_Foto
                // date.
                clientesSingle.cliente.saveInBackground();
                ParseObject cliente = clientesSingle.cliente;
                ParseQuery query = ParseQuery.getQuery("ClientesFotos");
                query.whereEqualTo("clientePointer", ParseObject.createWithoutData("Clientes", cliente.getObjectId()));
                // Counts the client's stored photos, and CountResultCallback kind 5 handles the
                // count.
                query.countInBackground(new CountResultCallback(5, cliente));
            }
        } else {
            // The photo leaves the shown list, which the next press of save adds it to again.
            clientesSingle.photoAdapter.photos.removeIf(shown -> shown.file == file);
            clientesSingle.photoAdapter.mObservable.notifyChanged();
            clientesSingle.progressBar.setVisibility(View.GONE);
            clientesSingle.saveFotosButton.setVisibility(View.VISIBLE);
            AppUtils.showMessage(clientesSingle, clientesSingle.getString(R.string.algo_salio_mal));
        }
    }
}
