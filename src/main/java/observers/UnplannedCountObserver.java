/*
 * Writes each count the LiveData delivers into noPlaneadosText as plain digits, and leaves the
 * text as it was when the value is null.
 */
package observers;

import androidx.lifecycle.Observer;

import com.zensanix.MiPerfilFragment;

/**
 * Shows the profile's count of visits made without planning (kind 2, the only one used).
 */
public final class UnplannedCountObserver implements Observer<Integer> {
    final MiPerfilFragment fragment;

    public UnplannedCountObserver(int kind, MiPerfilFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer count) {
        if (count != null) fragment.noPlaneadosText.setText(String.valueOf(count));
    }
}
