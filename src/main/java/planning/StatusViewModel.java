/*
 * Groups independent Boolean LiveData flags, each created without a value, so observers receive
 * nothing until a flag is first set; no method here writes or links them.
 */
package planning;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Five Boolean flags; only userActive is written by ActiveStatusCallback.
 */
public final class StatusViewModel extends ViewModel {
    public final MutableLiveData<Boolean> visitOpen = new MutableLiveData<>();
    public final MutableLiveData<Boolean> lunchOpen = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bankOpen = new MutableLiveData<>();
    public final MutableLiveData<Boolean> officeOpen = new MutableLiveData<>();
    public final MutableLiveData<Boolean> userActive = new MutableLiveData<>();
}
