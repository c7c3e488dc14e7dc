/*
 * Fragment base that forwards permission checks, requests and the settings shortcut to
 * BaseActivity. Requests go through the host activity, so it keeps the listener and delivers the
 * result.
 */
package base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the app. Permission requests go through the host BaseActivity, which reports
 * the outcome to the listener.
 */
public class BaseFragment extends Fragment {

    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException.
     */
    public void askPermissions(String[] permissions, PermissionListener listener) {
        ((BaseActivity) requireActivity()).askPermissions(permissions, listener);
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        return BaseActivity.hasPermissions(context, permissions);
    }

    public void openAppSettings(Context context) {
        BaseActivity.openAppSettings(context);
    }
}
