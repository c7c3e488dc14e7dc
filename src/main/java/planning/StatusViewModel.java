package planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

/**
 * Five Boolean flags; only userActive is written by ActiveStatusCallback.
 */
public final class StatusViewModel extends ViewModel {
    public final q_2<Boolean> visitOpen = new q_2<>();
    public final q_2<Boolean> lunchOpen = new q_2<>();
    public final q_2<Boolean> bankOpen = new q_2<>();
    public final q_2<Boolean> officeOpen = new q_2<>();
    public final q_2<Boolean> userActive = new q_2<>();
}
