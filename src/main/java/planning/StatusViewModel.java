package planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

/**
 * Five Boolean flags; only flagH is written by ActiveStatusCallback.
 */
public final class StatusViewModel extends ViewModel {
    public final q_2<Boolean> flagD = new q_2<>();
    public final q_2<Boolean> flagE = new q_2<>();
    public final q_2<Boolean> flagF = new q_2<>();
    public final q_2<Boolean> flagG = new q_2<>();
    public final q_2<Boolean> flagH = new q_2<>();
}
