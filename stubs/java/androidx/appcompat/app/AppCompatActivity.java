// Stands in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat).
package androidx.appcompat.app;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    /** The window's action bar (the theme's or one set from a Toolbar), or null. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Each call returns a new wrapper, unlike the library, which keeps one cached bar.
        return bar == null ? null : new ActionBar(bar);
    }
}
