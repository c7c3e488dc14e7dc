/*
 * Serves MiPerfilFragment as two kinds of callback. As an activity-result callback, it sends the
 * fragment's imageUri to CropImageActivity after a successful result. As an observer, mode 0 shows
 * the planned count, starts a background count of this month's Gestion records for the current
 * user, and observes plannedCount with a mode-2 instance. Mode 2, like every other non-zero mode,
 * shows the attended count, starts a count of this month's open client records, and observes
 * pendingCount through a CallbackDispatcher. Each counter update sets one text and starts the next
 * count.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zensanix.MiPerfilFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.counters.CountResultCallback;
import planning.CounterViewModel;

/**
 * onActivityResult handles an activity result and starts cropping. onChanged updates the profile
 * counters, chosen by mode.
 */
public final class MiPerfilCallback implements androidx.lifecycle.Observer, androidx.activity.result.ActivityResultCallback {
  public final int mode;
  public final MiPerfilFragment fragment;

  public MiPerfilCallback(MiPerfilFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onActivityResult(Object obj) {
    // Only proceeds on Activity.RESULT_OK. Any other result does nothing.
    if (((androidx.activity.result.ActivityResult) obj).getResultCode() == Activity.RESULT_OK) {
      Uri imageUri = fragment.imageUri;
      // Asks for a square crop locked at 1:1 with a requested output of 200 by 200. validate
      // checks these values before they go into the intent.
      CropImageOptions cropOptions = new CropImageOptions();
      cropOptions.guidelines = CropImageView.Guidelines.ON;
      cropOptions.aspectRatioX = 1;
      cropOptions.aspectRatioY = 1;
      cropOptions.fixAspectRatio = true;
      cropOptions.outputRequestWidth = 200;
      cropOptions.outputRequestHeight = 200;
      cropOptions.outputRequestSizeOptions = 3;
      Context context = fragment.context;
      cropOptions.validate();
      Intent intent = new Intent();
      intent.setClass(context, CropImageActivity.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
      bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
      intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
      // The crop result comes back to the fragment's onActivityResult with request code 203.
      fragment.startActivityForResult(intent, 203);
    }
  }

  @Override
  public final void onChanged(Object obj) {
    switch (mode) {
      case 0:
        Integer planeados = (Integer) obj;
        // A null value changes no text, starts no query and adds no observer.
        if (planeados != null) {
          fragment.planeadosText.setText(String.valueOf(planeados));
          CounterViewModel counterViewModel = fragment.viewModel;
          // For March 2024 the pattern gives "-03-2024". whereContains then counts every
          // checkIn_Fecha of this month and year, so stored dates must end in "-MM-yyyy".
          DateFormat simpleDateFormat = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
          ParseQuery query = ParseQuery.getQuery("Gestion");
          query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
          query.whereContains("checkIn_Fecha", simpleDateFormat.format(new Date()));

          // The count runs in the background and its result is handed to CountResultCallback along
          // with the view model.
          query.countInBackground(new CountResultCallback(6, counterViewModel));
          // The observer is tied to the fragment's view lifecycle. Each non-null planned value
          // registers one more.
          counterViewModel.plannedCount.observe(fragment.getViewLifecycleOwner(), new MiPerfilCallback(fragment, 2));
          return;
        } else {
          return;
        }
      default:
        // Mode 2 and every other non-zero mode take this branch.
        Integer atendidos = (Integer) obj;
        if (atendidos != null) {
          fragment.clientesAtendidosText.setText(String.valueOf(atendidos));
          CounterViewModel counterViewModel = fragment.viewModel;
          DateFormat simpleDateFormat = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
          ParseQuery query = ParseQuery.getQuery("Gestion");
          query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
          query.whereContains("checkIn_Fecha", simpleDateFormat.format(new Date()));
          // These two filters narrow the monthly count to records with Tipo "cliente" whose
          // Gestion is not "Cliente cerrado".
          query.whereEqualTo("Tipo", "cliente");
          query.whereNotEqualTo("Gestion", "Cliente cerrado");
          query.countInBackground(new DispatchingCallback(counterViewModel));
          // CallbackDispatcher mode 4 receives the pending count that this query feeds.
          counterViewModel.pendingCount.observe(fragment.getViewLifecycleOwner(), new CallbackDispatcher(4, fragment));
          return;
        }
        return;
    }
  }
}
