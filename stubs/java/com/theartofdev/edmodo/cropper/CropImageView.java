// Stands in for Android-Image-Cropper's CropImageView; only its nested types are used by the app.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * A plain class here; the library's CropImageView is a FrameLayout widget.
 */
public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** The cropped image's Uri, or the error. */
    public static class CropResult {
        public final Uri mUri;
        public final Exception mError;

        public CropResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropResult result);
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(Exception error);
    }
}
