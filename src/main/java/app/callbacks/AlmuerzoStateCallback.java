/*
 * Parse get-callback that, once a visit record has been fetched, sets its visitaAbierta flag to
 * the value given at construction and pins the record to the local datastore.
 */
package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Writes visitaAbierta to the fetched record and only pins it locally. This callback sends nothing
 * to the server.
 */
public final class AlmuerzoStateCallback implements GetCallback<ParseObject> {
    /**
     * The field is fixed at construction, so one instance always writes the same value.
     */
    public final boolean visitaAbierta;

    public AlmuerzoStateCallback(boolean visitaAbierta) {
        this.visitaAbierta = visitaAbierta;
    }

    @Override
    public final void done(ParseObject visitaRecord, ParseException error) {
        // On a query error nothing is changed or logged.
        if (error == null) {
            Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaAlmuerzoQuery");
            visitaRecord.put("visitaAbierta", this.visitaAbierta);
            visitaRecord.pinInBackground();
        }

    }
}
