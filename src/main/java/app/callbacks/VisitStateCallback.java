/*
 * Sets the fetched visit object's visitaAbierta field to the flag given at construction and pins
 * it locally; on a fetch error nothing is changed.
 */
package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class VisitStateCallback
    implements GetCallback<ParseObject> {

    public final boolean open;

    public VisitStateCallback(final boolean open) {
        this.open = open;
    }

    @Override
    public final void done(final ParseObject visita, final ParseException exception) {
        if (exception == null) {
            Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaQuery");
            visita.put("visitaAbierta", open);
            visita.pinInBackground();
        }
    }
}
