/*
 * Serves four callback interfaces from one class, and only onActivityResult switches on type.
 * onChanged always casts target to ClientesDravotixFragment, and done always casts it to
 * PerfilViewModel. For activity results, type 1 handles a photo result on ClientesSingle and type
 * 3 handles a picked address on RegisterFragment. Every other type treats the value as a list of
 * picked photo URIs for RegistroClientesFragment. The cast of target must match the callback the
 * instance is registered for, or a ClassCastException is thrown.
 */
package app.callbacks;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.zensanix.ClientesDravotixFragment;
import com.zensanix.ClientesSingle;
import com.zensanix.R;
import com.zensanix.RegisterFragment;
import com.zensanix.RegistroClientesFragment;

import java.util.List;

/**
 * Handles activity results, client list updates and count results,
 * choosing the behaviour by the 'type' parameter.
 */
public final class MultiCallback
    implements
        androidx.lifecycle.Observer,
        androidx.activity.result.ActivityResultCallback,
        GoogleMap.SecondUnidentifiedListener,
        CountCallback {

    public final int type;
    public final Object target;

    public MultiCallback(final int type, final Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onActivityResult(final Object value) {
        switch (type) {
            // Although default is listed first, it still matches only types other than 1 and 3.
            default:
                final var frag = (RegistroClientesFragment) target;
                final var uris = (List<Uri>) value;
                if (!uris.isEmpty()) {
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                    // Each selected URI is appended to frag.photos, so earlier picks are kept. The
                    // adapter is then rebuilt over the whole list rather than notified of the
                    // additions.
                    for (int i = 0; i < uris.size(); i++) {
                        frag.photos.add(new parse.UriHolder(uris.get(i)));
                    }
                    frag.viewModel.setEnabled(false);
                    frag.photosAdapter = new app.dravotix.ui.UploadPhotoAdapter(frag.context, frag.photos, frag.viewModel, frag);
                    frag.fotosRecyclerView.setAdapter(frag.photosAdapter);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
                break;
            case 1:
                final var clientesSingle = (ClientesSingle) target;
                final var result = (androidx.activity.result.ActivityResult) value;
                // Only RESULT_OK adds a photo. The new entry comes from clientesSingle.photoUri, not
                // from anything in the result.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    clientesSingle.fotografiasRecycler.setVisibility(View.VISIBLE);
                    clientesSingle.selected.add(new parse.UriHolder(clientesSingle.photoUri));
                    clientesSingle.signatureViewModel.setEnabled(false);
                    // A new adapter is built over clientesSingle.selected each time, so the list
                    // shows every photo added so far.
                    clientesSingle.uploadAdapter = new app.dravotix.ui.UploadPhotoAdapter(clientesSingle, clientesSingle.selected, clientesSingle.signatureViewModel, clientesSingle);
                    clientesSingle.fotografiasRecycler.setAdapter(clientesSingle.uploadAdapter);
                }
                break;
            case 3:
                final var registerFragment = (RegisterFragment) target;
                final var activityResult = (androidx.activity.result.ActivityResult) value;
                // The branch needs both RESULT_OK and non-null data. Latitude and longitude become
                // domicilio, and a missing key reads as 0.0 from the Bundle. Direccion fills the
                // address field only when it is still empty, so typed text is not overwritten.
                if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.data != null) {
                    final var extras = activityResult.data.getExtras();
                    if (extras != null) {
                        final var latitude = extras.getDouble("latitude");
                        final var longitude = extras.getDouble("longitude");
                        final var address = extras.getString("Direccion");

                        registerFragment.domicilio = new ParseGeoPoint(latitude, longitude);
                        registerFragment.imDomicilio.setImageResource(R.mipmap.ic_check);
                        if (TextUtils.isEmpty(registerFragment.direccion.getText()))
                            registerFragment.direccion.setText(address);
                    }
                }
                break;
        }
    }

    @Override
    public final void onChanged(final Object value) {
        final var frag = (ClientesDravotixFragment) target;
        final var clientes = (List) value;
        // An empty list shows the empty view and leaves the existing adapter in place. Otherwise a
        // new RouteClientAdapter is built, stored in frag.routeAdapter and set on the list in one
        // expression.
        if (clientes.size() == 0)
            frag.emptyView.setVisibility(View.VISIBLE);
        else {
            frag.emptyView.setVisibility(View.GONE);
            frag.clientesRecyclerView.setAdapter(frag.routeAdapter = new app.dravotix.ui.RouteClientAdapter(clientes, frag.context, frag.planeados, frag));
        }
    }

    @Override
    public final void done(final int count, final ParseException parseException) {
        final var viewModel = (viewmodels.PerfilViewModel) target;
        // Count errors are dropped, and closedClientsCount changes only on success.
        if (parseException == null) {
            viewModel.closedClientsCount.setValue(count);
        }
    }
}
