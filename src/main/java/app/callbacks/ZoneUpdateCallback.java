/*
 * Sets a new zone on each object a find returned and saves each one with saveEventually. It then
 * clears the profile's loading state and shows a success or failure alert. The success message
 * appends the zone name: a zone "Norte" gives the success text followed by " Norte".
 */
package app.callbacks;

import android.content.Context;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;

import java.util.Iterator;
import java.util.List;

public final class ZoneUpdateCallback implements FindCallback<ParseObject> {
    public final MiPerfilFragment fragment;
    public final String zone;
    public final Context context;

    @Override
    public final void done(List<ParseObject> list, ParseException error) {
        String title;
        String message;
        if (error == null) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                ParseObject update = (ParseObject) iterator.next();
                update.put("Zona", zone);
                // saveEventually queues the save and retries it when a connection is available, so
                // the success alert can appear before any save reaches the server.
                update.saveEventually();
            }
            // Loading is cleared on both branches before the alert is shown.
            fragment.setLoading(false);
            title = context.getString(R.string.cambio_realizado_exitoso);
            message = context.getString(R.string.cambio_zona_exito) + " " + this.zone;
        }
        else {
            fragment.setLoading(false);
            title = context.getString(R.string.algo_salio_mal);
            message = context.getString(R.string.intentalo_mas_tarde);
        }
        AppUtils.showAlert(context, title, message);
    }

    public ZoneUpdateCallback(MiPerfilFragment fragment, String zone, Context context) {
        this.fragment = fragment;
        this.zone = zone;
        this.context = context;
    }
}
