/*
 * Logs whether one open visit was deleted on the server. Both outcomes only write to the log, and
 * nothing is retried.
 */
package app.callbacks;

import android.util.Log;

import com.parse.DeleteCallback;
import com.parse.ParseException;

/**
 * The app's own lambda: reports the deletion of one of the visits left
 * open on the server.
 */
public final class OpenVisitaDeleteCallback implements DeleteCallback {
    @Override
    public void done(ParseException exception) {
        if (exception == null) Log.d("Deleting", "eliminarposiblesvisitassincerrar deleted");
        else Log.e("Deleting", "eliminarposiblesvisitassincerrar Error deleting visita: " + exception.getMessage());
    }
}
