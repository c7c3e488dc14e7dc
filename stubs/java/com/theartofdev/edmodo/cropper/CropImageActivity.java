// Stands in for Android-Image-Cropper's CropImageActivity: crops the source to the asked aspect ratio, scales it to the asked size, returns it under CROP_IMAGE_EXTRA_RESULT.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE", Uri.class);
        CropImageOptions options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS", CropImageOptions.class);
        Intent result = new Intent();
        try {
            // The crop happens at once with no screen, centred on the image; the library's
            // activity lets the user move the crop window and confirm first.
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(crop(source, options), null));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(null, e));
            setResult(204, result);
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) throw new IOException("Failed to load sampled bitmap: " + source);
        int w = image.getWidth(), h = image.getHeight();
        if (options.fixAspectRatio) {
            // The largest centred rectangle of the asked aspect ratio.
            if ((long) w * options.aspectRatioY > (long) h * options.aspectRatioX) w = (int) ((long) h * options.aspectRatioX / options.aspectRatioY);
            else h = (int) ((long) w * options.aspectRatioY / options.aspectRatioX);
            image = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
        }
        // Every size option but NONE is taken as RESIZE_INSIDE (the one this app asks for): shrink to fit, never enlarge.
        if (options.outputRequestSizeOptions != 1 && options.outputRequestWidth > 0 && options.outputRequestHeight > 0 && (w > options.outputRequestWidth || h > options.outputRequestHeight)) {
            float scale = Math.min((float) options.outputRequestWidth / w, (float) options.outputRequestHeight / h);
            image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        File out = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return Uri.fromFile(out);
    }
}
