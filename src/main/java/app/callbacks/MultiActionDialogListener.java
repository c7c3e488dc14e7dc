/*
 * Handles clicks for three different dialogs, and selector picks which one. Selector 0 builds and
 * pins a call record for a client of ClientesSingle. Selector 1 acts on MiPerfilFragment's photo
 * menu. Any other value asks RegistroClientesFragment for camera and image permissions. target and
 * data are cast inside each branch, so whoever builds the listener must pair them to match
 * selector, or the click throws ClassCastException. The clicked item index is read only by
 * selector 1.
 */
package app.callbacks;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;
import androidx.core.content.FileProvider;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

import java.io.File;
import java.util.Date;
import java.util.Objects;

public final class MultiActionDialogListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction. The expected types of target and data follow from it: 0 takes
     * ClientesSingle with ParseObject, 1 takes MiPerfilFragment with CharSequence[], and any other
     * value takes RegistroClientesFragment with Context.
     */
    public final int selector;
    public final Object target;
    public final Object data;

    public MultiActionDialogListener(Object target, int selector, Object data) {
        this.selector = selector;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        switch (selector) {
            case 0:
                ClientesSingle clientesSingle = (ClientesSingle) target;
                ParseObject cliente = (ParseObject) data;
                // The dialog is cancelled before the record is built, so it closes on every path.
                dialog.cancel();
                // The record and the visit form need the client's Ubicacion and Nombre and the
                // user's Ciudad. Without one of them no record is pinned and the error is shown.
                if (cliente.getParseGeoPoint("Ubicacion") == null || cliente.getString("Nombre") == null
                        || ParseUser.getCurrentUser().getString("Ciudad") == null) {
                    clientesSingle.setLoading(Boolean.FALSE);
                    AppUtils.showMessage(clientesSingle, clientesSingle.getString(R.string.algo_salio_mal));
                    break;
                }
                // Builds an open GestionPorCerrar record: the current user, the client's location,
                // its pointer and its name. Gestion and hora_checkOut start as resource
                // placeholder strings, Monto_Desc starts empty, and Zona is copied from the user's
                // Ciudad.
                ParseObject registro = new ParseObject("GestionPorCerrar");
                registro.put("Usuario", ParseUser.getCurrentUser());
                // This cannot throw here, since the null check above already broke out when
                // Ubicacion was missing.
                registro.put("Coord_Actividad", Objects.requireNonNull(cliente.getParseGeoPoint("Ubicacion")));
                // The check-in is stored three ways: a date string from AppUtils, a Date object,
                // and a time string in hora_checkIn.
                registro.put("checkIn_Fecha", AppUtils.currentDate());
                registro.put("checkIn_Date", new Date());
                registro.put("checkIn_Date", new Date());
                registro.put("hora_checkIn", AppUtils.currentTime());
                registro.put("ClientePointer", cliente);
                registro.put("Cliente", Objects.requireNonNull(cliente.getString("Nombre")));
                registro.put("Tipo", clientesSingle.getString(com.zensanix.R.string.cliente));
                registro.put("Gestion", clientesSingle.getString(com.zensanix.R.string.actividad_sin_definir));
                registro.put("Monto_Desc", "");
                // The description is the llamada string, a space and the client's name, for
                // example "Llamada Farmacia Sol" when that is what the string resource holds.
                registro.put("Descripcion", clientesSingle.getString(com.zensanix.R.string.llamada) + " " +
                        cliente.getString("Nombre"));
                registro.put("Zona", Objects.requireNonNull(ParseUser.getCurrentUser().getString("Ciudad")));
                registro.put("hora_checkOut", clientesSingle.getString(com.zensanix.R.string.sin_definir));
                PinObjectCallback registroCallback = new PinObjectCallback(clientesSingle, 0, registro);
                // The record is only pinned to the local datastore here. PinObjectCallback with
                // kind 0 receives the result.
                registro.pinInBackground(registroCallback);
                break;
            case 1:
                MiPerfilFragment fragment = (MiPerfilFragment) target;
                CharSequence[] items = (CharSequence[]) data;
                // The clicked entry is matched by its text against the resource strings, so items
                // must be built from those same strings. An entry that matches none of them does
                // nothing.
                if (items[item].equals(fragment.getString(R.string.tomar_foto))) {
                    Context context = fragment.context;
                    // The camera writes into a file named userId at the root of external storage.
                    // Its content Uri comes from the com.zensanix.provider FileProvider and is
                    // kept on the fragment as well as passed to the camera.
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "userId");
                    fragment.imageUri = FileProvider.getPathStrategy(context, "com.zensanix.provider").getUriForFile(mediaStorageDir);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
                    // This gives the app that receives the intent read access to the output Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fragment.cameraLauncher.launch(intent);
                } else if (items[item].equals(fragment.getString(R.string.elegir_galeria))) {
                    androidx.activity.result.PickVisualMediaRequest request = new androidx.activity.result.PickVisualMediaRequest();
                    // Limits the system photo picker to images, leaving out video.
                    request.mediaType = ImageOnly.INSTANCE;
                    fragment.galleryLauncher.launch(request);
                } else if (items[item].equals(fragment.getString(R.string.cancelar))) {
                    dialog.dismiss();
                }
                break;
            // Any other selector: target is a RegistroClientesFragment, and data is a Context
            // passed on to RegistroClientesPhotoPermissionListener.
            default:
                RegistroClientesFragment registroClientesFragment = (RegistroClientesFragment) target;
                Context activityContext = (Context)data;
                dialog.cancel();
                // The same permissions MultiClickListener checks before offering photos.
                registroClientesFragment.askPermissions(new String[]{Manifest.permission.CAMERA, android.os.Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, new RegistroClientesPhotoPermissionListener(registroClientesFragment, activityContext));
                break;
        }
    }
}
