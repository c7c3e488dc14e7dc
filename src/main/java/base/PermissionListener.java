/*
 * Callback with one method per outcome of a permission request; exactly one of them is called per
 * answered request.
 */
package base;

/**
 * Outcome of a runtime permission request made through BaseActivity or BaseFragment.
 */
public interface PermissionListener {
    /**
     * Called right away, without a dialog, when all permissions are already held.
     */
    void onPermissionGranted();

    /** Denied, but the system may still ask again. */
    void onPermissionDenied();

    /** Denied with "don't ask again": only the app settings can grant it now. */
    void onPermissionPermanentlyDenied();
}
