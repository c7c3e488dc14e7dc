package planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

/**
 * Holds two Boolean flags; this class sets no initial values.
 */
public final class ToggleViewModel extends ViewModel {
    public final q_2<Boolean> flagA = new q_2<>();
    public final q_2<Boolean> flagB = new q_2<>();
}
