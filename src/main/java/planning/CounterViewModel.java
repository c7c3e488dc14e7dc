/*
 * Holds seven independent integer counters as LiveData, each created empty so observers receive
 * nothing until a value is set. Nothing here computes the counts or keeps them consistent with
 * each other.
 */
package planning;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class CounterViewModel extends ViewModel {
    public final MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> visitedCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> pendingCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> plannedCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> unplannedCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> managedCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> ratedCount = new MutableLiveData<>();
}
