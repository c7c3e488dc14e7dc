/*
 * Finds and removes a placeholder Gestion record for one check-in. run matches hour, client name,
 * date, user, client pointer and a Gestion value equal to the actividad_sin_definir string. It
 * takes the first hit in the background and hands it to QueryResultCallback kind 1, which deletes
 * it or logs that none was found.
 */
package app.callbacks;

import android.content.Context;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.R;

public final class GestionQueryRunnable implements Runnable {
    public final Context context;
    public final ParseObject clientePointer;
    public final String fecha;
    public final String hora;
    public final String cliente;
    public final ParseUser usuario;

    public GestionQueryRunnable(String hora, String cliente, String fecha, ParseUser usuario, ParseObject clientePointer, Context context) {
        this.hora = hora;
        this.cliente = cliente;
        this.fecha = fecha;
        this.usuario = usuario;
        this.clientePointer = clientePointer;
        this.context = context;
    }

    @Override
    public final void run() {
        ParseQuery parseQuery = ParseQuery.getQuery("Gestion");
        parseQuery.whereEqualTo("hora_checkIn", this.hora);
        parseQuery.whereEqualTo("Cliente", this.cliente);
        parseQuery.whereEqualTo("checkIn_Fecha", this.fecha);
        parseQuery.whereEqualTo("Usuario", this.usuario);
        parseQuery.whereEqualTo("ClientePointer", this.clientePointer);
        // The string is read from the context when run executes, so it comes out in the app's
        // current language.
        parseQuery.whereEqualTo("Gestion", this.context.getString(R.string.actividad_sin_definir));
        parseQuery.getFirstInBackground(new QueryResultCallback(1));
    }
}
