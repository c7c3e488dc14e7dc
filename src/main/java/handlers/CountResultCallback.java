/*
 * Stores a counted photo number on a client. On success it writes Numero_Fotos, pins the object
 * locally and saves it to the server; the kind argument is accepted but not kept.
 */
package handlers;

import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Receives the number of photos stored for a client (kind 5, the only one used) and keeps it in
 * the client's Numero_Fotos, locally and on the server.
 */
public final class CountResultCallback implements CountCallback {
    final ParseObject cliente;

    public CountResultCallback(int kind, ParseObject cliente) {
        this.cliente = cliente;
    }

    @Override
    public void done(int count, ParseException e) {
        // On error nothing is written, so the previous Numero_Fotos stays.
        if (e == null) {
            cliente.put("Numero_Fotos", count);
            // Pinned first, so the local datastore has the count even if the save does not finish.
            cliente.pinInBackground();
            cliente.saveInBackground();
        }
    }
}
