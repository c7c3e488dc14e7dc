// Stands in for Android-Image-Cropper's CropImage.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    /** ActivityResult: the crop result returned under CROP_IMAGE_EXTRA_RESULT. */
    public static final class a_2 extends CropImageView.b_2 implements Parcelable {
        public static final Creator<a_2> CREATOR = new Creator<a_2>() {
            @Override
            public a_2 createFromParcel(Parcel in) {
                return new a_2(in.readParcelable(Uri.class.getClassLoader(), Uri.class), (Exception) in.readSerializable());
            }

            @Override
            public a_2[] newArray(int size) {
                return new a_2[size];
            }
        };

        public a_2(Uri uri, Exception error) {
            super(uri, error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(mUri, flags);
            out.writeSerializable(mError);
        }
    }
}
