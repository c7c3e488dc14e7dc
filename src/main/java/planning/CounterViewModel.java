package planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

/**
 * Seven separate Integer counters; nothing here keeps them consistent with one another.
 */
public final class CounterViewModel extends ViewModel {
    public final q_2<Integer> totalCount = new q_2<>();
    public final q_2<Integer> visitedCount = new q_2<>();
    public final q_2<Integer> pendingCount = new q_2<>();
    public final q_2<Integer> plannedCount = new q_2<>();
    public final q_2<Integer> unplannedCount = new q_2<>();
    public final q_2<Integer> managedCount = new q_2<>();
    public final q_2<Integer> ratedCount = new q_2<>();
}
