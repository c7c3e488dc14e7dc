/*
 * Handles dialog button clicks for several screens, with kind choosing the owner's type and how
 * payload is read. Kind 0 starts a background query for a client's Gestion rows and closes the
 * client screen at once. Kind 1 adds earlier photos to a visit form, and kind 2 turns an image
 * source choice into a camera or gallery launch. Any other kind records an office check-in at the
 * coordinates in payload.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.ClientesSingle;
import com.zensanix.FormularioVisita;
import com.zensanix.R;
import com.zensanix.RegisterFragment;
import com.zensanix.RegistroActivityFragment;
import parse.UriHolder;
import app.dravotix.ui.UploadPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object payload;
    public final int kind;

    public DialogClickHandler(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                ClientesSingle host = (ClientesSingle)this.owner;
                ParseObject cliente = (ParseObject)this.payload;
                ParseQuery parseQuery = ParseQuery.getQuery("Gestion");
                parseQuery.whereEqualTo("ClientePointer", cliente);
                // The query runs in the background while the dialog is cancelled and the activity
                // finished right away, so ListRefreshCallback receives the rows after the screen
                // has closed.
                parseQuery.findInBackground(new ListRefreshCallback(2, cliente));
                dialog.cancel();
                host.finish();
                break;
            }
            case 1: {
                FormularioVisita host = (FormularioVisita)this.owner;
                List<? extends Uri> uris = (List<? extends Uri>)this.payload;
                // The earlier photos join the form's photo list, which later camera and gallery
                // photos are added to.
                ArrayList<UriHolder> list = host.previousPhotos;
                for (Uri uri : uris) {
                    list.add(new UriHolder(uri));
                }
                // Once fotosAdapter is set, a successful signature save re-enables the form
                // through the adapter's enableWhenUploaded rather than directly.
                host.viewModel.setEnabled(false);
                UploadPhotoAdapter adapter = new UploadPhotoAdapter(host, list, host.viewModel, host);
                host.fotosAdapter = adapter;
                host.fotografiasRecycler.setAdapter(adapter);
                FormularioVisita.loadFotografiasPrevias();
                host.toggleFotografias(true);
                dialog.dismiss();
                break;
            }
            case 2: {
                RegisterFragment host = (RegisterFragment)this.owner;
                CharSequence[] options = (CharSequence[])this.payload;
                // which indexes into payload, and the choice is recognised by comparing its text
                // with the string resources. A label matching none of the three does nothing.
                if (options[which].equals(host.getString(R.string.tomar_foto))) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
                    contentValues.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                    // The MediaStore entry is created first so the capture intent has a target, and
                    // the photo lands at host.resultUri.
                    host.resultUri = host.mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, host.resultUri);
                    // resultUri is what CallbackDispatcher later reads as the crop source after a
                    // RESULT_OK.
                    host.cameraLauncher.launch(intent);
                } else if (options[which].equals(host.getString(R.string.elegir_galeria))) {
                    ActivityResultLauncher launcher = host.galleryLauncher;
                    ImageOnly imageOnly = ImageOnly.INSTANCE;
                    // The picker request is limited to images only.
                    androidx.activity.result.PickVisualMediaRequest request = new androidx.activity.result.PickVisualMediaRequest();
                    request.mediaType = imageOnly;
                    launcher.launch(request);
                } else if (options[which].equals(host.getString(R.string.cancelar))) {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                RegistroActivityFragment host = (RegistroActivityFragment)this.owner;
                ParseGeoPoint coords = (ParseGeoPoint)this.payload;
                // The dialog is cancelled before the check-in save starts.
                dialog.cancel();
                host.saveOficinaCheckIn(coords);
            }
        }

    }
}
