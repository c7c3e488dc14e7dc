// Stands in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat).
package f;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

public class f_2 extends FragmentActivity {
    /** getSupportActionBar: the window's action bar (the theme's or one set from a Toolbar), or null. */
    public ActionBar C() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
