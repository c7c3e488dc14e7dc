/*
 * Serves the client geolocation screen in two roles. As an Observer it takes a customer list,
 * fills the search field's autocomplete with their Nombre values and gives
 * ClienteItemClickListener that same list for item clicks. An empty or null list shows an alert
 * that no clients exist instead. As a SaveCallback it shows an error message when a save fails, or
 * otherwise an alert naming activity.selectedCliente.
 */
package app.callbacks;

import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.GeolocalizarClientes;
import com.zensanix.R;

import parse.Customer;

import java.util.ArrayList;
import java.util.List;

public final class GeolocalizarClientesCallback implements Observer, SaveCallback {
    public final GeolocalizarClientes activity;

    public GeolocalizarClientesCallback(GeolocalizarClientes activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object list) {
        // The cast to List is not checked per element. A list holding anything other than Customer
        // throws ClassCastException inside the loop below.
        List<Customer> lista = (List<Customer>) list;
        if (lista != null && !lista.isEmpty()) {
            ArrayList<String> listData = new ArrayList<>();
            for (Customer customer : lista) {
                // One name is added per customer, in list order, so the adapter's positions line
                // up with lista. A missing Nombre adds null.
                listData.add(customer.toParseObject().getString("Nombre"));
            }
            if (!listData.isEmpty()) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity.context, android.R.layout.simple_list_item_1, listData);
                activity.searchField.setAdapter(adapter);
                activity.searchField.setOnItemClickListener(new ClienteItemClickListener(activity, lista));
            }
        } else {
            AppUtils.showIconAlert(R.mipmap.ic_error, activity.context, activity.context.getString(R.string.no_existe_clientes),
                    activity.context.getString(R.string.no_existe_cliente_msg));
        }
    }

    @Override
    public void done(ParseException e) {
        if (e != null) {
            AppUtils.showMessage(activity.context, activity.context.getString(R.string.algo_salio_mal));
            return;
        }
        // activity.selectedCliente must be non-null when a save succeeds, because its Nombre is
        // read here.
        AppUtils.showAlert(activity.context, activity.context.getString(R.string.cliente_adjudicado),
                activity.context.getString(R.string.cliente_adjudicado_msg) + " " + activity.selectedCliente.getString("Nombre"));
    }
}
