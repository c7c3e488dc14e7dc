/*
 * Disposes of found visit objects in one of three ways, chosen by kind. Kind 0 unpins each one
 * from the local datastore, kind 1 deletes each one on the server with its own
 * OpenVisitaDeleteCallback, and any other kind deletes the whole list in one batch. The untyped
 * done only casts and forwards.
 */
package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Iterator;
import java.util.List;

public final class VisitaFindCallback implements FindCallback {
    public final int kind;

    public VisitaFindCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void done(Object objects, Throwable throwable) {
        done((List) objects, (ParseException) throwable);
    }

    public void done(List objects, ParseException throwable) {
        switch (kind) {
            case 0:
                // Kind 0 drops a query error without a log line, while kind 1 and the default kind
                // log it under the Deleting tag.
                if (throwable == null) {
                    Iterator iterator = objects.iterator();
                    while (iterator.hasNext()) {
                        ParseObject visita = (ParseObject) iterator.next();
                        visita.unpinInBackground();
                    }
                }
                break;
            case 1:
                if (throwable == null) {
                    Iterator iterator = objects.iterator();

                    while (iterator.hasNext()) {
                        ParseObject visita = (ParseObject) iterator.next();
                        // One delete request goes out per object, each with a fresh callback, so a
                        // failure on one does not stop the others.
                        visita.deleteInBackground(new OpenVisitaDeleteCallback());
                    }
                } else {
                    Log.e("Deleting", "eliminarposiblesvisitassincerrar  Error finding visitas: " + throwable.getMessage());
                }
                break;
            default:
                if (throwable == null) {
                    // A single batch request without a callback. Its outcome is not observed.
                    ParseObject.deleteAllInBackground(objects);
                } else {
                    Log.e("Deleting", "eliminarposiblesvisitassincerrar  Error finding visitas: " + throwable.getMessage());
                }
        }
    }
}
