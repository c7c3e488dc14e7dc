/*
 * Runs after a save completes and spreads the chosen city. On success it queries up to 3000 of the
 * current user's clients from the local datastore, hands them to ClientesQueryCallback kind 0, and
 * stores the city as Ciudad on the installation. On failure it stops loading and shows an alert.
 */
package app.callbacks;

import android.content.Context;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;

public final class SaveCityCallback implements SaveCallback {
    public final MiPerfilFragment fragment;
    public final String city;
    public final Context context;

    public SaveCityCallback(MiPerfilFragment fragment, String city, Context context) {
        this.fragment = fragment;
        this.city = city;
        this.context = context;
    }

    @Override
    public final void done(ParseException e) {
        if (e == null) {
            fragment.setLoading(true);
            ParseUser usuario = fragment.currentUser;
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
            query.fromLocalDatastore();
            query.setLimit(3000);
            query.whereEqualTo("Usuario", usuario);
            query.findInBackground(new ClientesQueryCallback(fragment, city, usuario, context, 0));
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put("Ciudad", city);
            // saveEventually queues the installation save until the server is reachable, and
            // nothing here waits for it.
            installation.saveEventually();
        } else {
            fragment.setLoading(false);
            AppUtils.showAlert(context, context.getString(R.string.algo_salio_mal), context.getString(R.string.intentalo_mas_tarde));
        }
    }
}
