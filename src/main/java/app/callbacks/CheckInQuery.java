/*
 * Runnable that, once run, finds the given user's "Gestion" rows for checkInDate whose "Gestion"
 * value equals the string resource actividad_sin_definir, and hands them to VisitaFindCallback in
 * mode 1.
 */
package app.callbacks;

import android.content.Context;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.R;

public final class CheckInQuery implements Runnable {

    public final String checkInDate;

    public final Context context;

    public final ParseUser user;

    public CheckInQuery(Context context, ParseUser user, String checkInDate) {

        this.checkInDate = checkInDate;
        this.context = context;
        this.user = user;
    }

    @Override
    public void run() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");

        query.whereEqualTo("checkIn_Fecha", checkInDate);
        // The resource is resolved through context each time run() is called, so the compared text
        // follows the current locale.
        query.whereEqualTo("Gestion", context.getString(R.string.actividad_sin_definir));
        query.whereEqualTo("Usuario", user);
        query.findInBackground(new VisitaFindCallback(1));
    }

}
