// Stands in for androidx.appcompat.content.res.AppCompatResources (AndroidX AppCompat).
package g;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class a_2 {
    /** getDrawable. */
    public static Drawable a(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
