/*
 * Holds no value until one is set, so observers see nothing before the first count.
 */
package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The profile's count of clients closed this month.
 */
public final class PerfilViewModel extends ViewModel {
    public final MutableLiveData<Integer> closedClientsCount = new MutableLiveData<>();
}
