/*
 * Handles button and item clicks for several dialogs, and kind decides how target and payload are
 * cast. Kind 0 closes a client dialog on ClientesSingle and opens FormularioVisita through that
 * activity's result launcher. Kinds 1 and 2 answer a photo-source list for FormularioVisita and
 * for RegistroClientesFragment: they start a camera capture into a new MediaStore entry or open an
 * image-only picker. Any other kind hides the keyboard and navigates from client registration to
 * activity registration. The caller must pass a target and payload of the types the kind expects,
 * or the casts throw ClassCastException.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;
import androidx.annotation.NonNull;

import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.FormularioVisita;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

public final class ClienteDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch of onClick and so the expected types: 0 takes ClientesSingle with a
     * ParseObject, 1 takes FormularioVisita with the item array, 2 takes RegistroClientesFragment
     * with the item array, and anything else takes a View payload and leaves target unused.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClienteDialogListener(@NonNull Object target, int kind, @NonNull Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // ImageOnly.INSTANCE is read once here and cast to VisualMediaType in both picker
        // branches, so kinds 1 and 2 request the same image-only filter.
        Object imageOnly = ImageOnly.INSTANCE;
        switch (kind) {
            case 0:
                ClientesSingle single = ((ClientesSingle) target);
                ParseObject cliente = (ParseObject) payload;
                dialogInterface.cancel();
                // The dialog is cancelled first. The intent goes to formularioLauncher.launch rather
                // than startActivity, and it carries the client under "cliente".
                Intent intent = new Intent(single, FormularioVisita.class);
                intent.putExtra("cliente", cliente);
                // With SINGLE_TOP, a FormularioVisita that is already on top receives the intent,
                // and no second copy is stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                single.formularioLauncher.launch(intent);
                break;
            case 1:
                FormularioVisita visita = ((FormularioVisita) target);
                CharSequence[] items = (CharSequence[]) payload;
                // which indexes the item array the dialog was built from. Items are matched by
                // displayed text against this activity's string resources, so the array and these
                // getString calls must come from the same resources and locale.
                if (items[which].equals(visita.getString(R.string.tomar_foto))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE,
                            "new-photo-name.jpg");
                    values.put(MediaStore.Images.Media.DESCRIPTION,
                            "Image capture by camera");
                    // An empty MediaStore row is inserted first and its Uri is passed as
                    // EXTRA_OUTPUT, so the camera writes the full image there. The Uri is kept on
                    // visita.photoUri so it is still reachable after this listener returns.
                    visita.photoUri = visita.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, visita.photoUri);
                    visita.cameraLauncher.launch(cameraIntent);
                } else if (items[which].equals(visita.getString(R.string.elegir_galeria))) {
                    visita.galleryLauncher.launch(
                                new PickVisualMediaRequest.Builder()
                                        .setMediaType((ActivityResultContracts.PickVisualMedia.VisualMediaType) imageOnly)
                                        .build()
                    );
                } else {
                    // Cancelar dismisses without cancelling, so no OnCancelListener runs. An item
                    // that matches nothing leaves the dialog open. The break skips the cancel
                    // below, which only the camera and gallery branches reach.
                    if (items[which].equals(visita.getString(R.string.cancelar))) {
                        dialogInterface.dismiss();
                    }
                    break;
                }
                dialogInterface.cancel();
                break;
            case 2:
                RegistroClientesFragment fragment = (RegistroClientesFragment) target;
                CharSequence[] options = (CharSequence[]) payload;
                // Same flow as kind 1, but the strings come from fragment.getString and the Uri is
                // stored on fragment.photoUri.
                if (options[which].equals(fragment.getString(R.string.tomar_foto))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                    fragment.photoUri = fragment.context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.photoUri);
                    fragment.cameraLauncher.launch(cameraIntent);

                } else if (options[which].equals(fragment.getString(R.string.elegir_galeria))) {
                    fragment.galleryLauncher.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType((ActivityResultContracts.PickVisualMedia.VisualMediaType) imageOnly)
                            .build());

                } else {
                    if (options[which].equals(fragment.getString(R.string.cancelar))) {
                        dialogInterface.dismiss();
                    }
                    break;
                }
                dialogInterface.cancel();
                break;
            default:
                View view = (View) payload;
                // The keyboard of the client form is closed before the navigation action, so it
                // does not stay open over the destination.
                AppUtils.hideKeyboard(view);
                androidx.navigation.Navigation.findNavController(view)
                        .navigate(R.id.action_registroClientesFragment_to_registroActivityFragment, null, null);
                break;
        }
    }
}
