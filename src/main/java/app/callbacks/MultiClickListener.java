/*
 * Runs one of five click actions chosen by the kind fixed at construction, and each action reads
 * its state from the target object. Kind 0 opens an edit dialog prefilled from the client object
 * and hands its four fields to ClienteEditSaveListener. Kind 1 writes one Dravotix row per
 * customer and date, marks each customer as planned and navigates to the success screen. Kind 2
 * returns the chosen point as an activity result, and kind 3 chooses between the image source
 * dialog and the permission dialog.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zensanix.ClientesSingle;
import com.zensanix.MapsDravotixFragment;
import com.zensanix.PlacePickerActivity;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;
import app.dravotix.ui.DialogCancelListener;
import omari.hamza.storyview.StoryView;
import parse.Customer;

import java.util.Objects;

/**
 * Click handler that dispatches on kind. Kind 0 edits the client, 1 saves the route plan, 2
 * returns the picked place, 3 checks image permissions before picking a photo. Any other value
 * calls dismissInternal(true, false) on a StoryView. The target must match its kind.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * kind and target are only checked together at click time: a target of the wrong type for its
     * kind throws ClassCastException on the cast, not in the constructor.
     */
    public final int kind;
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClientesSingle clientesSingle = (ClientesSingle) target;
                final ParseObject cliente = clientesSingle.cliente;
                // With no client loaded, the click does nothing.
                if (cliente != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(clientesSingle);
                    // The parent is passed with attachToRoot false only so the layout's parameters
                    // resolve; the view is attached to the dialog through setView.
                    View dialogView = LayoutInflater.from(clientesSingle).inflate(R.layout.dialogo_editar, clientesSingle.findViewById(R.id.ClienteSingle), false);
                    builder.setTitle(clientesSingle.getString(R.string.modificar_cliente));
                    builder.setMessage(clientesSingle.getString(R.string.editar_guardar));
                    builder.setView(dialogView);

                    final EditText nombreField = dialogView.findViewById(R.id.etCliente);
                    // The filter is set before setText, and TextView also runs its filters on
                    // setText, so the stored name shows in capitals; the address field works the
                    // same way.
                    nombreField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    nombreField.setText(cliente.getString("Nombre"));
                    final EditText direccionField = dialogView.findViewById(R.id.etDireccion);
                    direccionField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    direccionField.setText(cliente.getString("Direccion"));
                    final EditText telefonoField = dialogView.findViewById(R.id.etTelefono);
                    telefonoField.setText(cliente.getString("Telefono"));
                    final EditText contactoField = dialogView.findViewById(R.id.etContacto);
                    contactoField.setText(cliente.getString("Contacto"));
                    contactoField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    builder.setPositiveButton(clientesSingle.getString(R.string.guardar), new ClienteEditSaveListener(clientesSingle, cliente, nombreField, direccionField, telefonoField, contactoField));
                    builder.setNegativeButton("Cancelar", new DialogCancelListener(2));
                    builder.create().show();
                    return;
                }
                return;
            case 1:
                MapsDravotixFragment mapsDravotixFragment = (MapsDravotixFragment) target;
                // The UI is disabled before the writes and enabled again after the loop;
                // saveInBackground returns without waiting, so the loop itself does not block.
                mapsDravotixFragment.setUiEnabled(Boolean.FALSE);
                // One "Dravotix" entry per selected customer and date
                for (final Customer customer : mapsDravotixFragment.clientes) {
                    for (final String fecha : mapsDravotixFragment.fechas) {
                        // For example, 3 customers and 2 dates give 6 Dravotix objects. A user
                        // without "nombre" or a customer without Ubicacion leaves that field unset;
                        // a missing Nombre throws mid-loop, leaving earlier saves queued and the UI
                        // disabled.
                        final ParseObject dravotix = new ParseObject("Dravotix");
                        // A signed-in user is required here, since getString is called on the
                        // result of getCurrentUser.
                        final String userName = ParseUser.getCurrentUser().getString("nombre");
                        if (userName != null) dravotix.put("User", userName);
                        dravotix.put("UsuarioPointer", ParseUser.getCurrentUser());
                        final ParseGeoPoint ubicacion = customer.toParseObject().getParseGeoPoint("Ubicacion");
                        if (ubicacion != null) dravotix.put("Coord_Actividad", ubicacion);
                        dravotix.put("ClientePointer", customer.toParseObject());
                        final String nombre = customer.toParseObject().getString("Nombre");
                        Objects.requireNonNull(nombre);
                        dravotix.put("Cliente", nombre);
                        dravotix.put("checkIn_Fecha", fecha);
                        dravotix.put("visitado", "No");
                        dravotix.saveInBackground();
                    }
                    // Runs once per customer, after all of that customer's dates are queued.
                    final ParseObject customerObject = customer.toParseObject();
                    customerObject.put("Semaforo", "amarillo");
                    customerObject.put("Estado_semaforo", "Planificado");
                    customerObject.saveInBackground();
                }
                // The save button is greyed and made unclickable before leaving, and navigation
                // does not wait for the queued saves to finish.
                mapsDravotixFragment.saveButton.setBackgroundResource(R.mipmap.ic_save_unsele);
                mapsDravotixFragment.saveButton.setClickable(false);
                mapsDravotixFragment.setUiEnabled(Boolean.TRUE);
                final Bundle bundle = new Bundle();
                bundle.putBoolean("isInicial", true);
                androidx.navigation.Navigation.findNavController(mapsDravotixFragment.rootView).navigate(R.id.action_mapsDravotixFragment_to_dravotixSuccesFragment, bundle, null);
                return;
            case 2:
                PlacePickerActivity placePickerActivity = (PlacePickerActivity) target;
                // Without a selected point the activity stays open and an error dialog is shown;
                // its OK button goes to DialogOptionClickListener kind 2.
                if (placePickerActivity.selectedLatLng != null) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", placePickerActivity.selectedLatLng.latitude);
                    intent.putExtra("longitude", placePickerActivity.selectedLatLng.longitude);
                    intent.putExtra("Direccion", placePickerActivity.direccionText.getText().toString());
                    // The result carries latitude, longitude and the address text.
                    placePickerActivity.setResult(Activity.RESULT_OK, intent);
                    placePickerActivity.finish();
                } else {
                    DialogOptionClickListener dialogOptionClickListener = new DialogOptionClickListener(2, placePickerActivity);
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(placePickerActivity);
                    errorBuilder.setTitle(placePickerActivity.getString(R.string.oops));
                    errorBuilder.setMessage(placePickerActivity.getString(R.string.algo_salio_mal));
                    errorBuilder.setCancelable(true);
                    errorBuilder.setPositiveButton(placePickerActivity.getString(R.string.ok), dialogOptionClickListener);
                    errorBuilder.create().show();
                    return;
                }
                return;
            case 3:
                RegistroClientesFragment registroClientesFragment = (RegistroClientesFragment) target;
                Context context = registroClientesFragment.context;
                // From Android 13 (API 33), image access is granted through READ_MEDIA_IMAGES
                // instead of READ_EXTERNAL_STORAGE, so the permission set checked depends on the
                // running version; CAMERA is required in both.
                if (Build.VERSION.SDK_INT >= 33 ? registroClientesFragment.hasPermissions(context, new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"}) : registroClientesFragment.hasPermissions(context, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"})) {
                    registroClientesFragment.showImageSourceDialog();
                    return;
                } else {
                    registroClientesFragment.showPermissionDialog(context);
                    return;
                }
            default:
                // Every kind other than 0 to 3 lands here, so its target must be a StoryView.
                StoryView dialogFragment = (StoryView) target;
                dialogFragment.dismissInternal(true, false);
                return;
        }
    }
}
