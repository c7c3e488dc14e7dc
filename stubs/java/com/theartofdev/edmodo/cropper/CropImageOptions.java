// Stands in for Android-Image-Cropper's CropImageOptions.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public final class CropImageOptions implements Parcelable {
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions o = new CropImageOptions();
            o.guidelines = CropImageView.Guidelines.values()[in.readInt()];
            o.fixAspectRatio = in.readInt() != 0;
            o.aspectRatioX = in.readInt();
            o.aspectRatioY = in.readInt();
            o.outputRequestWidth = in.readInt();
            o.outputRequestHeight = in.readInt();
            o.outputRequestSizeOptions = in.readInt();
            return o;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    /** 0: keep the cropped size. */
    public int outputRequestWidth;
    public int outputRequestHeight;
    /** As ordinal + 1: 1 NONE, 2 SAMPLING, 3 RESIZE_INSIDE, 4 RESIZE_FIT, 5 RESIZE_EXACT. */
    public int outputRequestSizeOptions = 1;

    /**
     * Only the ratio and the requested size are checked here; the library's validate also checks
     * its other options, such as the crop window limits.
     */
    public void validate() {
        if (aspectRatioX <= 0) throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        if (aspectRatioY <= 0) throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        if (outputRequestWidth < 0) throw new IllegalArgumentException("Cannot set request width value to a number < 0 ");
        if (outputRequestHeight < 0) throw new IllegalArgumentException("Cannot set request height value to a number < 0 ");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(guidelines.ordinal());
        out.writeInt(fixAspectRatio ? 1 : 0);
        out.writeInt(aspectRatioX);
        out.writeInt(aspectRatioY);
        out.writeInt(outputRequestWidth);
        out.writeInt(outputRequestHeight);
        out.writeInt(outputRequestSizeOptions);
    }
}
