package planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

import java.util.List;

import parse.Customer;

/**
 * clients is never assigned here; callers must set it before use.
 */
public final class ClientsViewModel extends ViewModel {
    public q_2<List<Customer>> clients;
}
