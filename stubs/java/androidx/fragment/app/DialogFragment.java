// Stands in for androidx.fragment.app.DialogFragment (AndroidX Fragment): a fragment whose view is shown in its own dialog while it is started.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.Lifecycle;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private boolean dismissed;

    public DialogFragment() {
        getLifecycle().addObserver(state -> {
            if (state == Lifecycle.State.CREATED && dialog != null) dialog.hide();
        });
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.add(this, 0, tag);
    }

    /** Closes the dialog and removes this fragment. */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null && !fromOnDismiss) dialog.dismiss();
        if (manager != null) manager.remove(this);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog gets no theme, unlike the library's, which passes getTheme().
        return new Dialog(requireActivity());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        dialog = onCreateDialog(savedInstanceState);
        dialog.setOnDismissListener(this);
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(dialog.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mView != null && mView.getParent() == null) dialog.setContentView(mView);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
            mLayoutInflater = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dismissInternal(true, true);
    }
}
