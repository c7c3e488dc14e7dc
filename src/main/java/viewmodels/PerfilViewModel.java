package viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

/**
 * The profile's count of clients closed this month.
 */
public final class PerfilViewModel extends ViewModel {
    public final q_2<Integer> closedClientsCount = new q_2<>();
}
