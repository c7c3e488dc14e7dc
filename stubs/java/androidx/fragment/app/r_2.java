// Stands in for the ActivityResultLauncher that androidx.fragment.app.Fragment.registerForActivityResult returns (AndroidX Fragment).
package androidx.fragment.app;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.d_2;

public class r_2 {
    private final Fragment fragment;
    private final ActivityResultContract contract;
    private final ActivityResultCallback callback;
    private d_2 launcher;

    r_2(Fragment fragment, ActivityResultContract contract, ActivityResultCallback callback) {
        this.fragment = fragment;
        this.contract = contract;
        this.callback = callback;
    }

    /** Registers with the host activity on first use. */
    public void launch(Object input) {
        if (launcher == null) launcher = fragment.k0().x(callback, contract);
        launcher.launch(input);
    }
}
