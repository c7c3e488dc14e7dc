package app.callbacks;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.SaveCallback;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zensanix.R;
import com.zensanix.RegisterFragment;

/**
 * Implementaciones de las interfaces usadas por RegisterFragment
 */
public final class RegisterFragmentCallbacks implements SaveCallback, ActivityResultCallback<Uri>,
        NachoTextView.OnChipClickListener, OnCompleteListener {

    public final RegisterFragment fragment;

    public RegisterFragmentCallbacks(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Resultado devuelto por el componente que selecciona fotos
     * @param uri Uri de la foto seleccionada
     */
    @Override
    public void onActivityResult(@Nullable Uri uri) {
        // A null Uri means the picker returned nothing, so nothing is stored and the cropper is
        // not opened.
        if (uri != null) {
            // This is stored before the intent is built because the crop bundle reads its source
            // from fragment.resultUri.
            fragment.resultUri = uri;
            Log.d("PhotoPicker", "Selected URI: " + uri);

            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.ON;
            options.outputRequestWidth = 200;
            options.outputRequestHeight = 200;
            options.outputRequestSizeOptions = 3;
            options.aspectRatioX = 1;
            options.aspectRatioY = 1;
            options.fixAspectRatio = true;
            options.validate();

            // Abre el recortador con la foto seleccionada
            Intent cropIntent = new Intent();
            cropIntent.setClass(fragment.mContext, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", fragment.resultUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

            // The crop result is delivered to the fragment's onActivityResult with request code
            // 203.
            fragment.startActivityForResult(cropIntent, 203);
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    @Override
    public void onChipClick(Chip chip) {
        fragment.zonas.setEnabled(true);
        NachoTextView zonasField = fragment.zonas;
        // The chip text is appended only when zonasField.mChipTokenizer is set, but the field is
        // enabled either way.
        if (zonasField.mChipTokenizer != null) {
            zonasField.mIgnoreTextChangedEvents = true;
            Editable text = zonasField.getText();
            text.append(chip.getText());
            ((SpanChipTokenizer) zonasField.mChipTokenizer).deleteChipAndPadding(chip, text);
            // Places the cursor after the appended text.
            zonasField.setSelection(text.length());
            zonasField.endUnwatchedTextChange();
        }
    }

    /**
     * Resultado de la consulta de la ubicación
     */
    @Override
    public void onComplete(Task locationResult) {
        // Only a successful result that carries a location updates lastLocation; otherwise the
        // previous value is kept.
        if (locationResult.isSuccessful() && locationResult.getResult() != null) {
            fragment.mUbicacion = new ParseGeoPoint(((Location) locationResult.getResult()).getLatitude()
                    , ((Location) locationResult.getResult()).getLongitude());

        }
    }

    /**
     * Se ejecuta al terminar de subir la info a la nube; si todo está correcto reactiva el botón.
     */
    @Override
    public void done(@Nullable ParseException e) {
        // On failure the error is shown and the sign-up button stays unclickable until a photo
        // is uploaded.
        fragment.pic_progress.setVisibility(View.GONE);
        if (e == null) {
            fragment.botonRegistrar.setBackgroundResource(R.drawable.button_background_);
            fragment.botonRegistrar.setClickable(true);
        } else {
            Toast.makeText(fragment.requireContext().getApplicationContext(), fragment.getString(R.string.error) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
