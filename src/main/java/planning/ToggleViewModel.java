/*
 * Holds two independent Boolean flags as LiveData, empty until something sets them.
 */
package planning;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ToggleViewModel extends ViewModel {
    public final MutableLiveData<Boolean> hasUnplannedClients = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasUnplannedDates = new MutableLiveData<>();
}
