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

/**
 * Moves every found object to the new zone, then reports to the user.
 */
public final class ZoneUpdateCallback implements FindCallback<ParseObject> {
    public final MiPerfilFragment fragment;
    public final String zone;
    public final Context context;

    @Override
    public final void done(List<ParseObject> result, ParseException exception) {
        List list = (List) result;
        ParseException error = (ParseException) exception;
        int message = MiPerfilFragment.DEFAULT_CODE; 
        MiPerfilFragment miPerfilFragment = this.fragment;
        Context context = this.context;
        String string;
        String empty;
        if (error == null) {
            miPerfilFragment.getClass();
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                ParseObject update = (ParseObject) iterator.next();
                update.put("Zona", zone);
                // saveEventually only queues each save. The success alert appears before the
                // changes reach the server, and it appears even when the list is empty.
                update.saveEventually();
            }
            // Loading is cleared on both paths before the alert.
            miPerfilFragment.setLoading(false);
            string = context.getString(R.string.cambio_realizado_exitoso);
            // Example: the zone "Norte" gives the cambio_zona_exito text followed by " Norte".
            empty = context.getString(R.string.cambio_zona_exito) + " " + this.zone;
        }
        else {
            miPerfilFragment.setLoading(false);
            string = context.getString(R.string.algo_salio_mal);
            empty = context.getString(R.string.intentalo_mas_tarde);
        }
        AppUtils.showAlert(context, string, empty);
    }

    public ZoneUpdateCallback(MiPerfilFragment miPerfilFragment, String str, Context context) {
        this.fragment = miPerfilFragment;
        this.zone = str;
        this.context = context;
    }
}
