// Stands in for Android-Image-Cropper's CropImageOptions.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public final class CropImageOptions implements Parcelable {
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions o = new CropImageOptions();
            o.h = CropImageView.Guidelines.values()[in.readInt()];
            o.p = in.readInt() != 0;
            o.q = in.readInt();
            o.r_3 = in.readInt();
            o.M = in.readInt();
            o.N = in.readInt();
            o.O = in.readInt();
            return o;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    /** guidelines. */
    public CropImageView.Guidelines h = CropImageView.Guidelines.ON_TOUCH;
    /** fixAspectRatio. */
    public boolean p;
    /** aspectRatioX. */
    public int q = 1;
    /** aspectRatioY. */
    public int r_3 = 1;
    /** outputRequestWidth (0: keep the cropped size). */
    public int M;
    /** outputRequestHeight. */
    public int N;
    /** outputRequestSizeOptions as ordinal + 1: 1 NONE, 2 SAMPLING, 3 RESIZE_INSIDE, 4 RESIZE_FIT, 5 RESIZE_EXACT. */
    public int O = 1;

    /** validate. */
    public void b() {
        if (q <= 0) throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        if (r_3 <= 0) throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        if (M < 0) throw new IllegalArgumentException("Cannot set request width value to a number < 0 ");
        if (N < 0) throw new IllegalArgumentException("Cannot set request height value to a number < 0 ");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(h.ordinal());
        out.writeInt(p ? 1 : 0);
        out.writeInt(q);
        out.writeInt(r_3);
        out.writeInt(M);
        out.writeInt(N);
        out.writeInt(O);
    }
}
