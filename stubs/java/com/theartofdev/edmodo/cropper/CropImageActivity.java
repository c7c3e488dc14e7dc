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
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", new d_2.a_2(crop(source, options), null));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", new d_2.a_2(null, e));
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
        if (options.p) {
            // The largest centred rectangle of the asked aspect ratio.
            if ((long) w * options.r_3 > (long) h * options.q) w = (int) ((long) h * options.q / options.r_3);
            else h = (int) ((long) w * options.r_3 / options.q);
            image = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
        }
        // Every size option but NONE is taken as RESIZE_INSIDE (the one this app asks for): shrink to fit, never enlarge.
        if (options.O != 1 && options.M > 0 && options.N > 0 && (w > options.M || h > options.N)) {
            float scale = Math.min((float) options.M / w, (float) options.N / h);
            image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        File out = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return Uri.fromFile(out);
    }
}
