/*
 * Serves photo picking, profile cropping, camera capture, button state and client list updates
 * from one class, choosing by a kind fixed at construction and casting a shared target to match.
 * For activity results, kind 1 takes a list of picked URIs, kind 3 a single URI that is sent to a
 * cropper, and any other kind a camera ActivityResult. For observed values, kind 0 is a Boolean
 * that locks or unlocks the save button and any other kind is a client list. The Parse count
 * ignores kind and always treats target as a CounterViewModel.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.parse.CountCallback;
import com.parse.ParseException;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zensanix.ClientesSingle;
import com.zensanix.FormularioVisita;
import com.zensanix.ListaClientesFragment;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

import parse.UriHolder;
import planning.CounterViewModel;
import app.dravotix.ui.ClientAdapter;
import app.dravotix.ui.UploadPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/* Observer and activity-result entries dispatch on kind. */
public final class SwitchCallback implements
        Observer, ActivityResultCallback, CountCallback {
    /**
     * The type of data depends on kind: a List of Uri for 1, a Uri for 3, an ActivityResult
     * otherwise; a mismatch throws ClassCastException.
     */
    @Override public void onActivityResult(Object data){
        switch (this.kind){
            case 1:
                FormularioVisita visita = (FormularioVisita) this.target;
                List<? extends Uri> uris = (List<? extends Uri>) data;
                if(!uris.isEmpty()){
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                    for (int i = 0; i< uris.size(); i++){
                        // Each picked URI is wrapped and appended to previousPhotos, so repeated
                        // picks add up: picks of 3 and then 2 items leave 5 entries.
                        ArrayList<UriHolder> photos = visita.previousPhotos;
                        UriHolder holder = new UriHolder(uris.get(i));
                        photos.add(holder);
                    }
                    // The view model is disabled and a new adapter over the whole list replaces
                    // the old one, rather than the old adapter being notified.
                    visita.viewModel.setEnabled(false);
                    ArrayList<UriHolder> photos = visita.previousPhotos;
                    visita.fotosAdapter = new UploadPhotoAdapter(visita, photos, visita.viewModel, visita);
                    visita.fotografiasRecycler.setAdapter(visita.fotosAdapter);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
                break;
            case 3:
                MiPerfilFragment profileFragment = (MiPerfilFragment) this.target;
                Uri uri = (Uri) data;
                // A cancelled pick delivers null and leaves the profile unchanged.
                if (uri == null){
                    Log.d("PhotoPicker", "No media selected");
                } else {
                    Log.d("PhotoPicker", "Selected URI: " + uri);
                    CropImageOptions options = new CropImageOptions();
                    options.guidelines = CropImageView.Guidelines.ON;
                    // Requests a 200 by 200 output with the aspect ratio locked at 1:1, so the
                    // crop frame is always square.
                    options.outputRequestWidth = 200;
                    options.outputRequestHeight = 200;
                    options.outputRequestSizeOptions = 3;
                    options.aspectRatioX = 1;
                    options.aspectRatioY = 1;
                    options.fixAspectRatio = true;
                    Context profileContext = profileFragment.context;
                    // validate() runs after all option fields are set and before the options are
                    // parcelled into the bundle.
                    options.validate();
                    Intent intent = new Intent();
                    intent.setClass(profileContext, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    // Started from the fragment with request code 203, so the fragment's own
                    // result handling receives the cropped image under that code.
                    profileFragment.startActivityForResult(intent, 203);
                }
                break;
            default:
                RegistroClientesFragment clientesFragment = (RegistroClientesFragment) this.target;
                ActivityResult result = (ActivityResult) data;
                int resultCode = result.getResultCode();
                // The photo is taken from photoUri, which must be set before the capture starts.
                // Any result other than RESULT_OK leaves the list unchanged.
                if (resultCode == Activity.RESULT_OK){
                    clientesFragment.viewModel.setEnabled(false);
                    ArrayList<UriHolder> photos = clientesFragment.photos;
                    UriHolder holder = new UriHolder(clientesFragment.photoUri);
                    photos.add(holder);
                    Context fragmentContext = clientesFragment.context;
                    clientesFragment.photosAdapter = new UploadPhotoAdapter(fragmentContext, photos, clientesFragment.viewModel, clientesFragment);
                    clientesFragment.fotosRecyclerView.setAdapter(clientesFragment.photosAdapter);
                }
                break;
        }
    }
    /**
     * Its type depends on the callback and kind: FormularioVisita, MiPerfilFragment,
     * RegistroClientesFragment, ClientesSingle, ListaClientesFragment or CounterViewModel.
     */
    final Object target;
    final int kind;
    @Override public void onChanged(Object provider){
        switch (this.kind){
            case 0:
                ClientesSingle single = (ClientesSingle) this.target;
                // A null value would throw when unboxed in the check below.
                Boolean enabled = (Boolean) provider;
                // false locks the button: it becomes unclickable and shows procesando on the
                // pressed background; true restores clickability, the normal background and the
                // guardar text.
                if (!enabled){
                    single.saveFotosButton.setClickable(false);
                    single.saveFotosButton.setText(R.string.procesando);
                    View button = single.saveFotosButton;
                    Resources resources = single.getResources();
                    Drawable background = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.button_background_pressed, null);
                    button.setBackground(background);
                } else {
                    single.saveFotosButton.setClickable(true);
                    View button = single.saveFotosButton;
                    Resources resources = single.getResources();
                    Drawable background = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.button_background_, null);
                    button.setBackground(background);
                    single.saveFotosButton.setText(R.string.guardar);
                }
                break;
            default:{
                ListaClientesFragment fragment = (ListaClientesFragment) this.target;
                List clientes = (List) provider;
                // An empty list shows only emptyLayout. Otherwise the panel shows the client count
                // and a new adapter replaces the old one.
                if(clientes.isEmpty()){
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.panelLayout.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.GONE);
                }else {
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.panelLayout.setVisibility(View.VISIBLE);
                    fragment.adapter = new ClientAdapter(clientes, fragment, fragment.context);
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    // The panel shows the number of clients, for example "12" for a list of
                    // twelve.
                    fragment.panelText.setText(String.valueOf(clientes.size()));
                }
                break;
            }
        }
    }

    /**
     * Unlike DispatchingCallback.done, an error here resets managedCount to 0 instead of keeping
     * the old value.
     */
    @Override public void done(int count, ParseException e){
        CounterViewModel viewModel = (CounterViewModel)this.target;
        if (e == null){
            viewModel.managedCount.setValue(count);
        } else {
            viewModel.managedCount.setValue(0);
        }
    }
    public SwitchCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
