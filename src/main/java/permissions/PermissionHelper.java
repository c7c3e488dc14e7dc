/*
 * requestPermissions remembers the activity and asks for both location permissions under code
 * 1002. The activity must forward its onRequestPermissionsResult here, where a matching code and
 * at least one grant recreate it.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks ClientesSingle's location permissions for its map. Either grant is enough: the activity is
 * then recreated, so the map is set up again with the location.
 */
public final class PermissionHelper {
    static final int LOCATION_REQUEST = 1002;
    Activity activity;

    public void requestPermissions(Activity activity) {
        this.activity = activity;
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other codes, or arriving before an activity was stored, are ignored; an
        // empty grant list, as from a cancelled request, recreates nothing.
        if (requestCode != LOCATION_REQUEST || activity == null) return;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                activity.recreate();
                return;
            }
        }
    }
}
