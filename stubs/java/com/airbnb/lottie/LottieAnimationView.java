/*
 * Plays no animation, unlike Lottie, which animates a composition.
 */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Stand-in for Lottie's LottieAnimationView: an image view showing the picture its layout gives it (android:src).
public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
