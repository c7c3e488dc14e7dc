package app.callbacks;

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
 * a() handles an activity result and starts cropping. b() updates the profile counters, chosen by
 * mode.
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
		int i = MiPerfilFragment.DEFAULT_CODE;
		MiPerfilFragment miPerfilFragment = this.fragment;
    miPerfilFragment.getClass();
    // Only proceeds when e equals -1, the value of Activity.RESULT_OK. Any other result does
    // nothing.
    if (((androidx.activity.result.ActivityResult) obj).getResultCode() == -1) {
      Uri imageUri = miPerfilFragment.imageUri;
      CropImageOptions cropOptions = new CropImageOptions();
      cropOptions.h = CropImageView.Guidelines.ON;
      cropOptions.q = 1;
      cropOptions.r_3 = 1;
      cropOptions.p = true;
      cropOptions.M = 200;
      cropOptions.N = 200;
      cropOptions.O = 3;
      Context context = miPerfilFragment.context;
      cropOptions.b();
      Intent intent = new Intent();
      intent.setClass(context, CropImageActivity.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
      bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
      intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
      // The cropped image returns through the fragment's onActivityResult with request code 203,
      // so that code must match there.
      miPerfilFragment.startActivityForResult(intent, 203);
    }
  }

  @Override
  public final void onChanged(Object obj) {
    int i;
		int i2 = this.mode;
		MiPerfilFragment miPerfilFragment2 = this.fragment;
    switch (i2) {
      case 0:
        Integer num = (Integer) obj;
        // Null counts are ignored, and the chained query below is not started.
        if (num != null) {
          miPerfilFragment2.planeadosText.setText(String.valueOf(num));
          CounterViewModel counterViewModel = miPerfilFragment2.viewModel;
          counterViewModel.getClass();
          // For March 2024 the pattern gives "-03-2024". whereContains then counts every
          // checkIn_Fecha of this month and year, so stored dates must end in "-MM-yyyy".
          DateFormat simpleDateFormat = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
          ParseQuery query = ParseQuery.getQuery("Gestion");
          query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
          query.whereContains("checkIn_Fecha", simpleDateFormat.format(new Date()));

          query.countInBackground(new CountResultCallback(6, counterViewModel));
          // An observer is added on every non-null value. Mode 2 falls into the default branch
          // below.
          counterViewModel.plannedCount.d(miPerfilFragment2.D(), new MiPerfilCallback(miPerfilFragment2, 2));
          return;
        } else {
          i = MiPerfilFragment.DEFAULT_CODE;
          miPerfilFragment2.getClass();
          return;
        }
      default:
        Integer num2 = (Integer) obj;
        if (num2 != null) {
          miPerfilFragment2.clientesAtendidosText.setText(String.valueOf(num2));
          CounterViewModel counterViewModel2 = miPerfilFragment2.viewModel;
          counterViewModel2.getClass();
          DateFormat simpleDateFormat2 = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
          ParseQuery query2 = ParseQuery.getQuery("Gestion");
          query2.whereEqualTo("Usuario", ParseUser.getCurrentUser());
          query2.whereContains("checkIn_Fecha", simpleDateFormat2.format(new Date()));
          // Unlike mode 0, this count covers only "cliente" rows whose Gestion is not "Cliente
          // cerrado".
          query2.whereEqualTo("Tipo", "cliente");
          query2.whereNotEqualTo("Gestion", "Cliente cerrado");
          query2.countInBackground(new DispatchingCallback(counterViewModel2));
          counterViewModel2.pendingCount.d(miPerfilFragment2.D(), new CallbackDispatcher(4, miPerfilFragment2));
          return;
        }
        i = MiPerfilFragment.DEFAULT_CODE;
        miPerfilFragment2.getClass();
        return;
    }
  }
}
