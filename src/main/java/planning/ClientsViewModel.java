/*
 * Exposes a customer-list LiveData field that stays null until it is assigned from outside this
 * class.
 */
package planning;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import parse.Customer;

public final class ClientsViewModel extends ViewModel {
    public MutableLiveData<List<Customer>> clients;
}
