// Stands in for the ActivityResultLauncher that androidx.fragment.app.Fragment.registerForActivityResult returns (AndroidX Fragment).
package androidx.fragment.app;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

public class r_2 {
    private final Fragment fragment;
    private final ActivityResultContract contract;
    private final ActivityResultCallback callback;
    private ActivityResultLauncher launcher;

    r_2(Fragment fragment, ActivityResultContract contract, ActivityResultCallback callback) {
        this.fragment = fragment;
        this.contract = contract;
        this.callback = callback;
    }

    /** Registers with the host activity on first use. */
    public void launch(Object input) {
        if (launcher == null) launcher = fragment.requireActivity().registerForActivityResult(callback, contract);
        launcher.launch(input);
    }
}
