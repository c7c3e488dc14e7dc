/*
 * Starts background Parse queries filtered to the signed-in user and a check-in date, passing each
 * to a callback built with this view model. Each method returns one of its LiveData fields at
 * once, before any result arrives, for the caller to observe; dravotixEntriesLive is written by
 * DravotixCallback instead.
 */
package planning;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;
import app.callbacks.ListLoadCallback;
import app.callbacks.ListRefreshCallback;
import app.callbacks.ClientesCallback;
import com.zensanix.AppUtils;
import parse.Management;
import parse.ParseRef;

public final class DravotixViewModel extends ViewModel {
    public final MutableLiveData<List<Management>> managementsLive = new MutableLiveData<>();
    public final MutableLiveData<List<String>> managedClientIds = new MutableLiveData<>();
    public final MutableLiveData<List<ParseRef>> dravotixEntriesLive = new MutableLiveData<>();
    public final MutableLiveData<List<ParseRef>> dravotixLive = new MutableLiveData<>();

    public final MutableLiveData loadDravotix() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Dravotix");
        query.include("ClientePointer");
        query.whereEqualTo("UsuarioPointer", currentUser);
        // Only today's entries match, as the exact string AppUtils.currentDate returns; the
        // ClientePointer include lets the callback read the client without a second fetch.
        query.whereEqualTo("checkIn_Fecha", AppUtils.currentDate());
        // Returns before the query completes; dravotixLive keeps its previous value, or none,
        // until then.
        query.findInBackground(new ClientesCallback(2, this));
        return dravotixLive;
    }

    /**
     * Same user filter as loadDravotix but on Gestion, whose user column is Usuario rather than
     * UsuarioPointer; date must equal checkIn_Fecha exactly.
     */
    public final MutableLiveData loadManagements(String date) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
        ParseUser currentUser = ParseUser.getCurrentUser();

        query.include("ClientePointer");
        query.whereEqualTo("Usuario", currentUser);
        query.whereEqualTo("checkIn_Fecha", date);
        // Newest rows first, by server creation time.
        query.orderByDescending("createdAt");
        query.findInBackground(new ListRefreshCallback(3, this));
        return managementsLive;
    }

    /**
     * Like loadManagements, but only Tipo "cliente" rows, in no requested order. Results go to
     * managedClientIds.
     */
    public final MutableLiveData loadClientManagements(String date) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
        ParseUser currentUser = ParseUser.getCurrentUser();

        query.include("ClientePointer");
        query.whereEqualTo("Usuario", currentUser);
        query.whereEqualTo("checkIn_Fecha", date);
        query.whereEqualTo("Tipo", "cliente");
        query.findInBackground(new ListLoadCallback(5, this));
        return managedClientIds;
    }

    public DravotixViewModel() {
        new MutableLiveData<>();
    }
}
