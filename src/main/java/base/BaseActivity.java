/*
 * Base activity that checks and requests runtime permissions and sends the result to a single
 * PermissionListener. It also opens this app's settings page. A non-null permissionListener means
 * a request is in progress. It is set when a request starts and cleared when the result arrives,
 * so each ask gets at most one callback.
 */
package base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base of the app: asks for runtime permissions and reports the outcome to one listener.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code that marks this class's own requests in onRequestPermissionsResult.
     */
    static final int PERMISSIONS_REQUEST = 1001;
    /**
     * Set while a request is in progress; null otherwise.
     */
    PermissionListener permissionListener;

    /**
     * True only if every permission is already granted. An empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void askPermissions(String[] permissions, PermissionListener listener) {
        // When everything is already granted, the listener is called at once and no dialog is
        // shown.
        if (hasPermissions(this, permissions)) {
            listener.onPermissionGranted();
            return;
        }
        // One request at a time: a second ask while the first is showing takes over its answer
        // (Activity would otherwise report the second as cancelled at once).
        boolean asking = permissionListener != null;
        permissionListener = listener;
        if (!asking) requestPermissions(permissions, PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionListener listener = permissionListener;
        // Results for other request codes, or results arriving with no pending listener, are
        // ignored.
        if (requestCode != PERMISSIONS_REQUEST || listener == null) return;
        // Cleared before the listener runs, so the listener may start a new request.
        permissionListener = null;
        // An empty result means the request was interrupted. It counts as denied, but not
        // permanently.
        boolean denied = grantResults.length == 0;
        boolean mayAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // For example, with two permissions where one is granted and one is refused: if
                // that one can still show a rationale, onPermissionDenied is called; if not,
                // onPermissionPermanentlyDenied is called.
                mayAskAgain |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (!denied) listener.onPermissionGranted();
        else if (mayAskAgain || grantResults.length == 0) listener.onPermissionDenied();
        else listener.onPermissionPermanentlyDenied();
    }
}
