// Stands in for androidx.activity.result.ActivityResultLauncher (AndroidX Activity): the launcher that
// ComponentActivity.registerForActivityResult returns, and the one androidx.fragment.app.Fragment.registerForActivityResult
// returns, which registers with the host activity on first use.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;

public class ActivityResultLauncher {
    private final Activity activity;
    private final int requestCode;
    private final Fragment fragment;
    private final ActivityResultContract contract;
    private final ActivityResultCallback callback;
    private ActivityResultLauncher launcher;

    public ActivityResultLauncher(Activity activity, int requestCode, ActivityResultContract contract, ActivityResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.fragment = null;
        this.contract = contract;
        this.callback = callback;
    }

    public ActivityResultLauncher(Fragment fragment, ActivityResultContract contract, ActivityResultCallback callback) {
        this.activity = null;
        this.requestCode = 0;
        this.fragment = fragment;
        this.contract = contract;
        this.callback = callback;
    }

    /** A fragment's launcher registers with the host activity on first use. */
    @SuppressWarnings("unchecked")
    public void launch(Object input) {
        // Registers on first launch, whereas the library's fragment launcher registers with the
        // activity while the fragment is being created.
        if (fragment != null) {
            if (launcher == null) launcher = fragment.requireActivity().registerForActivityResult(callback, contract);
            launcher.launch(input);
            return;
        }
        // Starts the contract's intent at once and skips the library's getSynchronousResult check.
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    @SuppressWarnings("unchecked")
    public void dispatch(int resultCode, Intent data) {
        callback.onActivityResult(contract.parseResult(resultCode, data));
    }
}
