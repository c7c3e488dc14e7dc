/*
 * Handles clicks in several dialogs of the activity-registration screen, and kind decides how
 * target and payload are read. Kind 0 copies a chosen note's nota text into an EditText. Kind 1
 * answers the photo-source list by starting a camera capture into a new MediaStore entry or an
 * image-only picker. Kind 2 records the current imageUri as a local FotografiasPrevias object, and
 * any other kind opens ClientesSingle for a client. The casts throw if target and payload don't
 * match the kind.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;
import androidx.annotation.NonNull;

import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * 0 takes an EditText and a note ParseObject, 1 takes RegistroActivityFragment and the item
     * array, 2 takes RegistroActivityFragment and a Context, and any other value takes a Context
     * and a client ParseObject.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogActionListener(@NonNull Object target, int kind, @NonNull Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RegistroActivityFragment registroActivityFragment;
        Context context;
        switch (kind) {
            case 0:
                EditText notaField = ((EditText) target);
                ParseObject nota = (ParseObject) payload;
                notaField.setText(nota.getString("nota"));
                dialogInterface.dismiss();
                break;
            case 1:
                registroActivityFragment = ((RegistroActivityFragment) target);
                CharSequence[] items = (CharSequence[]) payload;
                // Items are matched by their displayed text, so the array must be built from the
                // same string resources that getString returns here. An item matching none of the
                // three does nothing.
                if (items[which].equals(registroActivityFragment.getString(R.string.tomar_foto))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE,
                            "new-photo-name.jpg");
                    values.put(MediaStore.Images.Media.DESCRIPTION,
                            "Image capture by camera");
                    // The empty MediaStore row gives the camera a Uri to write into. It is kept on
                    // the fragment's imageUri, which kind 2 reads later.
                    registroActivityFragment.imageUri = registroActivityFragment.context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, registroActivityFragment.imageUri);
                    registroActivityFragment.cameraLauncher.launch(cameraIntent);
                } else if (items[which].equals(registroActivityFragment.getString(R.string.elegir_galeria))) {
                    registroActivityFragment.galleryLauncher.launch(
                                new PickVisualMediaRequest.Builder()
                                        .setMediaType((ActivityResultContracts.PickVisualMedia.VisualMediaType) ImageOnly.INSTANCE)
                                        .build()
                    );
                } else {
                    if (items[which].equals(registroActivityFragment.getString(R.string.cancelar))) {
                        dialogInterface.dismiss();
                    }
                    break;
                }
                // Only the camera and gallery branches reach cancel, which also fires the dialog's
                // OnCancelListener. Cancelar uses dismiss instead.
                dialogInterface.cancel();
                break;
            case 2:
                registroActivityFragment = ((RegistroActivityFragment) target);
                context = (Context) payload;
                ParseObject fotoPrevia = new ParseObject("FotografiasPrevias");
                // imageUri must already be set, normally by the camera branch of kind 1, or
                // toString throws NullPointerException. The object is only pinned to the local
                // datastore and is not saved to the server.
                fotoPrevia.put("foto", registroActivityFragment.imageUri.toString());
                fotoPrevia.pinInBackground();
                AppUtils.showMessage(registroActivityFragment.requireContext().getApplicationContext(), context.getString(R.string.fotos_guardadas));
                break;
            default:
                context = (Context) target;
                ParseObject cliente = (ParseObject) payload;
                dialogInterface.cancel();
                // Unlike kind 0 of ClienteDialogListener, this uses startActivity, so no result
                // comes back. SINGLE_TOP reuses a ClientesSingle that is already on top.
                Intent intent = new Intent(context, ClientesSingle.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("cliente", cliente);
                context.startActivity(intent);
                break;
        }
    }
}
