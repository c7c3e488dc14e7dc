/*
 * Routes clicks from several screens through one listener: the kind code picks a branch, and
 * target is cast to whatever that branch expects. The branches navigate with a bundle, check
 * runtime permissions before opening photo pickers, or open confirmation dialogs whose buttons go
 * to DialogProceedListener and DismissClickListener. Others geocode a typed address onto the map,
 * clear a text field, or toggle a section. If kind and target type don't match, the click throws
 * ClassCastException.
 */
package app.callbacks;

import android.Manifest;
import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.zensanix.AppUtils;
import com.zensanix.CalendarFragment;
import com.zensanix.ClientesSingle;
import com.zensanix.GeolocalizarClientes;
import com.zensanix.MapsDravotixFragment;
import com.zensanix.MiPerfilFragment;
import com.zensanix.PlacePickerActivity;
import com.zensanix.R;
import com.zensanix.RegisterFragment;
import com.zensanix.RegistroClientesFragment;
import com.zensanix.VisitasDetalle;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick; codes 0 to 8 have their own branches, and any other value is
     * taken as the visit-detail delete action.
     */
    public final int kind;
    public final Object target;
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                CalendarFragment frag = (CalendarFragment) target;
                // With no dates chosen, only a message is shown and nothing navigates.
                if (frag.fechas.isEmpty()){
                    AppUtils.showMessage(frag.requireContext().getApplicationContext(),frag.context.getString(R.string.debe_elegir_una_fecha));
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fechas", frag.fechas);
                    androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_calendarFragment_to_clientesDravotixFragment, bundle, null);
                }
            }
            case 1 -> {
                ClientesSingle clientesSingle = (ClientesSingle) target;

                // From API 33, image access is checked with READ_MEDIA_IMAGES, and below that with
                // READ_EXTERNAL_STORAGE; the camera is needed in both cases. The photo options
                // open only when every listed permission is held; otherwise the permission dialog
                // is shown.
                if (Build.VERSION.SDK_INT  >= 33){
                    if (clientesSingle.hasPermissions(clientesSingle,new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA}))
                        clientesSingle.showPhotoOptions();
                    else clientesSingle.showPermissionDialog();
                }else {
                    if (clientesSingle.hasPermissions(clientesSingle, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}))
                        clientesSingle.showPhotoOptions();
                    else clientesSingle.showPermissionDialog();
                }
            }
            case 2 -> {
                GeolocalizarClientes frag = (GeolocalizarClientes) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(frag.context);
                builder.setTitle(frag.getString(R.string.adjudicarCliente));
                builder.setMessage(frag.getString(R.string.adjudicarClienteMsg));
                // The positive button is handled by DialogProceedListener kind 1; the negative
                // button only dismisses.
                builder.setPositiveButton(frag.getString(R.string.adjudicar), new DialogProceedListener(1, frag));
                builder.setNegativeButton(frag.getString(R.string.cancelar), new DismissClickListener(0));
                builder.create().show();
            }
            case 3 -> {
                MapsDravotixFragment frag = (MapsDravotixFragment) target;
                Bundle bundle = new Bundle();
                // Dates go under "fechasString" here, not "fechas" as in kind 0, and the cast
                // throws unless frag.fechas is Serializable.
                bundle.putSerializable("fechasString", (Serializable) frag.fechas);
                bundle.putSerializable("planeados", frag.planeados);
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_mapsDravotixFragment_to_clientesDravotixFragment, bundle, null);
            }
            case 4 -> {
                MiPerfilFragment frag = (MiPerfilFragment) target;
                // From API 33 write-storage is never granted, so only the camera is checked.
                if (frag.hasPermissions(frag.context, Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.CAMERA}
                        : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
                    frag.showImageSourceDialog();
                } else {
                    frag.showPermissionDialog();
                }

            }
            case 5 -> {
                PlacePickerActivity activity = (PlacePickerActivity) target;
                // An empty search field gets an inline error, and no geocoding runs.
                if (TextUtils.isEmpty(activity.searchEditText.getText())) {
                    activity.searchEditText.setError(activity.getString(R.string.escribir_direccion));
                } else {
                    Geocoder geocoder = new Geocoder(activity);
                    try {
                        // Asks for at most one match; this Geocoder call blocks until it returns,
                        // and with no match the camera does not move.
                        List<Address> addressList = geocoder.getFromLocationName(activity.searchEditText.getText().toString(), 1);
                        if (addressList != null && addressList.size() > 0) {
                            double lat = addressList.get(0).getLatitude();
                            double lng = addressList.get(0).getLongitude();
                            LatLng point = new LatLng(lat, lng);
                            // Zoom 17 centres the camera closely on the match before the address
                            // for that point is shown.
                            var update = CameraUpdateFactory.newLatLngZoom(point, 17.0f);
                            activity.googleMap.moveCamera(update);
                            activity.showAddress(point);
                        }
                    } catch (IOException e) {
                        // A geocoding I/O failure is only logged, and the map stays where it was.
                        e.printStackTrace();
                    }
                }
            }
            case 6 -> {
                RegisterFragment frag = (RegisterFragment) target;
                // Same permission split as kind 1, but the check uses the fragment's mContext and
                // opens the image source dialog instead.
                if (Build.VERSION.SDK_INT  >= 33){
                    if (frag.hasPermissions(frag.mContext,new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA}))
                        frag.showImageSourceDialog();
                    else frag.showPermissionDialog();
                }else {if (frag.hasPermissions(frag.mContext, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}))
                    frag.showImageSourceDialog();
                else frag.showPermissionDialog();}
            }
            case 7 -> {
                EditText editText = (EditText) target;
                // Hides the keyboard for the clicked view before the field is emptied.
                AppUtils.hideKeyboard(view);
                editText.setText("");
            }
        case 8 -> {
            RegistroClientesFragment frag = (RegistroClientesFragment) target;
            frag.toggleFotosSection(frag.visible);
        }
            default -> {
                VisitasDetalle detalle = (VisitasDetalle) target;
                // Deletion is offered only when a visit is loaded; without one, an error alert is
                // shown instead.
                if (detalle.visita != null) {
                    new AlertDialog.Builder(detalle)
                            .setTitle(detalle.getString(R.string.eliminar_visita))
                            .setMessage(detalle.getString(R.string.eliminar_visita_msg))
                            .setPositiveButton(detalle.getString(R.string.eliminar_visita), new DialogProceedListener(4, detalle))
                            .setNegativeButton(detalle.getString(R.string.cancelar), new DismissClickListener(3))
                            .show();
                } else
                    AppUtils.showAlert(detalle, detalle.getString(R.string.algo_salio_mal), detalle.getString(R.string.no_existe_visita));
            }
        }
    }

}
