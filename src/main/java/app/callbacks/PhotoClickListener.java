/*
 * Click handler for a client screen with two roles chosen by mode. Mode 0 uploads the photos
 * waiting in the upload adapter, adding each to the shown photo list at once and saving it as a
 * "ClientesFotos" object linked to the client and the current user. Any other mode passes the
 * photo panel's visibility to setMapMode. It works directly on the fields of the ClientesSingle it
 * holds.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.R;

import java.util.ArrayList;

import app.dravotix.ui.PhotoAdapter;
import app.dravotix.ui.UploadPhotoAdapter;
import parse.FileRef;

public final class PhotoClickListener implements View.OnClickListener {
    public final int mode;
    public final ClientesSingle clientesSingle;

    public PhotoClickListener(ClientesSingle clientesSingle, int mode) {
        this.mode = mode;
        this.clientesSingle = clientesSingle;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                int i;
                String str;

                ClientesSingle client = this.clientesSingle;
                // Progress shows and the save button hides before the check; the upload path
                // returns leaving them so, and only the no-photos path restores them.
                client.progressBar.setVisibility(View.VISIBLE);
                client.saveFotosButton.setVisibility(View.GONE);
                if (client.uploadAdapter != null && client.uploadAdapter.pendingFiles != null && client.uploadAdapter.pendingFiles.size() != 0) {
                    UploadPhotoAdapter uploadPhotoAdapter = client.uploadAdapter;
                    ArrayList pendingFiles;
                    if (uploadPhotoAdapter == null || (pendingFiles = uploadPhotoAdapter.pendingFiles) == null) {
                        str = "adapter or adapter.getListaFotos() is null";
                    } else {
                        str = String.valueOf(pendingFiles.size());
                    }
                    Log.i("Fotos", str);
                    // Show each pending photo in the list and upload it for the current client
                    for (i = 0; i < client.uploadAdapter.pendingFiles.size(); i++) {
                        // When no photo adapter exists, the file is appended to client.files and
                        // an adapter is built from that list; otherwise it goes to the front of
                        // the adapter's photos and the whole list is refreshed. With three pending
                        // files and no adapter, file 0 creates the adapter and files 1 and 2 are
                        // each inserted at position 0.
                        FileRef filePair = new FileRef();
                        filePair.file = (ParseFile) client.uploadAdapter.pendingFiles.get(i);
                        if (client.photoAdapter == null) {
                            client.files.add(filePair);
                            client.photoAdapter = new PhotoAdapter(client, client.files, client, false);
                            client.fotosRecycler.setAdapter(client.photoAdapter);
                        } else {
                            java.util.List<FileRef> photos = client.photoAdapter.photos;
                            photos.add(0, filePair);
                            client.photoAdapter.mObservable.notifyChanged();
                        }
                        ParseObject object = new ParseObject("ClientesFotos");
                        object.put("foto", client.uploadAdapter.pendingFiles.get(i));
                        object.put("clientePointer", client.cliente);
                        object.put("usuarioPointer", ParseUser.getCurrentUser());
                        // The loop index i is passed with the client to the save callback; saves
                        // run in the background, so the loop does not wait for them.
                        object.saveInBackground(new ClientesFotoSaveCallback(client, i));
                    }
                    return;
                }
                client.progressBar.setVisibility(View.GONE);
                client.saveFotosButton.setVisibility(View.VISIBLE);
                AppUtils.showIconAlert(R.mipmap.ic_error, client, client.getString(R.string.sin_fotos), client.getString(R.string.sin_fotos_msg));
                return;
            }
            default: {
                ClientesSingle client = this.clientesSingle;
                // Passes whether the panel is visible right now. The direction of the toggle is up
                // to setMapMode.
                client.setMapMode(client.llFoto.getVisibility() == View.VISIBLE);
                return;
            }
        }
    }
}
