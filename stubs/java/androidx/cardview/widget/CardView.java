// Stands in for androidx.cardview.widget.CardView (AndroidX CardView): a FrameLayout on a white rounded, raised card.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        // Colour, corner radius and elevation are fixed here; the library reads them from card
        // attributes.
        card.setColor(0xffffffff);
        card.setCornerRadius(2 * dp);
        setBackground(card);
        setElevation(2 * dp);
    }
}
