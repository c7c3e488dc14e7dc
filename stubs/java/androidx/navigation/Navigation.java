// Stands in for androidx.navigation.Navigation (AndroidX Navigation): finds the NavController of a view or an activity.
package androidx.navigation;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class Navigation {
    private static final WeakHashMap<View, NavController> CONTROLLERS = new WeakHashMap<>();

    public static void setViewNavController(View view, NavController controller) {
        CONTROLLERS.put(view, controller);
    }

    /** The NavController of the nearest NavHost view above (or at) view. */
    public static NavController findNavController(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            NavController controller = CONTROLLERS.get(v);
            if (controller != null) return controller;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }

    /** findNavController(activity, viewId) with the nav host's id folded in: the NavController of the activity's nav host. */
    public static NavController findNavController(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // With more than one nav host in the window, the controller returned depends on the map's
        // iteration order, while the library picks the host by its view id.
        for (Map.Entry<View, NavController> entry : CONTROLLERS.entrySet()) {
            if (entry.getKey().getRootView() == decor) return entry.getValue();
        }
        throw new IllegalStateException("Activity " + activity + " does not have a NavController set");
    }
}
