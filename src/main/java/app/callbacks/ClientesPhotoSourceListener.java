/*
 * Dialog item listener that compares the tapped option's text with the localized photo and gallery
 * strings to decide which launcher to start.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;
import com.zensanix.ClientesSingle;
import com.zensanix.R;

/**
 * ClientesSingle's photo source choice (kind 0, the only one used), as ClienteDialogListener
 * kinds 1 and 2 do for the other screens: the camera writes into a new MediaStore entry kept in
 * photoUri, the gallery opens the image picker, cancel closes the dialog.
 */
public final class ClientesPhotoSourceListener implements DialogInterface.OnClickListener {
    final ClientesSingle single;
    final CharSequence[] options;

    public ClientesPhotoSourceListener(ClientesSingle single, Object options, int kind) {
        this.single = single;
        // The cast throws ClassCastException when options is not a CharSequence array.
        this.options = (CharSequence[]) options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Options are matched by text rather than position, so reordering the array does not
        // change behaviour, but the strings must equal the resource values exactly.
        CharSequence option = options[which];
        if (option.equals(single.getString(R.string.tomar_foto))) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
            // The new entry's URI is kept on ClientesSingle and also passed as EXTRA_OUTPUT, which
            // tells the camera app where to write the full-size image.
            single.photoUri = single.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, single.photoUri);
            single.cameraLauncher.launch(intent);
            dialog.cancel();
        } else if (option.equals(single.getString(R.string.elegir_galeria))) {
            single.galleryLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType((ActivityResultContracts.PickVisualMedia.VisualMediaType) ImageOnly.INSTANCE)
                    .build());
            dialog.cancel();
        } else {
            // Any other option, including cancelar, dismisses the dialog without launching
            // anything.
            dialog.dismiss();
        }
    }
}
