package planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

/**
 * Holds two Boolean flags; this class sets no initial values.
 */
public final class ToggleViewModel extends ViewModel {
    public final q_2<Boolean> hasUnplannedClients = new q_2<>();
    public final q_2<Boolean> hasUnplannedDates = new q_2<>();
}
