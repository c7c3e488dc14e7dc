// Stands in for Android-Image-Cropper's CropImageView; only its nested types are used by the app.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** CropResult: the cropped image's Uri, or the error. */
    public static class CropResult {
        /** getUri. */
        public final Uri mUri;
        /** getError. */
        public final Exception mError;

        public CropResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }
    }

    /** OnCropImageCompleteListener. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropResult result);
    }

    /** OnSetImageUriCompleteListener. */
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(Exception error);
    }
}
