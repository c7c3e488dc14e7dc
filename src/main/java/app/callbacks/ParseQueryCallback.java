/*
 * Routes the result of a single-object Parse query by kind. Kind 0 tells a PendingVisitaCallback
 * whether an object came back. Kind 1 deletes the found visit and then starts two more lookups for
 * the same client. Any other kind publishes the object's visitaAbierta flag to a StatusViewModel.
 * done only forwards to handleQueryResult, so both give the same result. target's type has to
 * match kind, because it is cast inside each branch.
 */
package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.RegistroActivityFragment;

import planning.StatusViewModel;

public final class ParseQueryCallback implements GetCallback<ParseObject> {
    public final int kind;
    public final Object target;

    public ParseQueryCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        handleQueryResult(object, e);
    }

    public void handleQueryResult(ParseObject object, ParseException e) {
        switch (kind) {
            case 0:
                RegistroActivityFragment.PendingVisitaCallback stateCallback = (RegistroActivityFragment.PendingVisitaCallback) target;
                // Only whether object is null decides the answer. e is not read, so a failed query
                // also reports false.
                if (object == null) {
                    Log.i("Pendiente", "sinObjeto");
                    stateCallback.onResult(false);
                } else {
                    Log.i("Pendiente", "conObjeto");
                    stateCallback.onResult(true);
                }
                break;
            case 1:
                ParseObject clienteVisita = (ParseObject) target;
                // Kind 1: the found object is deleted only when the lookup succeeded. The Clientes
                // and Dravotix queries below run either way.
                if (e == null) {
                    object.deleteInBackground();
                }
                // A local client matches only if Nombre, Direccion and Contacto are all equal to
                // the visit's. The first match goes to DeleteVisitaCallback with kind 1.
                ParseQuery clientesQuery = ParseQuery.getQuery("Clientes");
                clientesQuery.fromLocalDatastore();
                clientesQuery.whereEqualTo("Nombre", clienteVisita.getString("Nombre"));
                clientesQuery.whereEqualTo("Direccion", clienteVisita.getString("Direccion"));
                clientesQuery.whereEqualTo("Contacto", clienteVisita.getString("Contacto"));
                clientesQuery.getFirstInBackground(new DeleteVisitaCallback(1));
                // This query has no fromLocalDatastore call, so it goes to the server. It fetches
                // every Dravotix row that points at the client and hands them to
                // VisitaFindCallback with kind 2.
                ParseQuery dravotixQuery = ParseQuery.getQuery("Dravotix");
                dravotixQuery.whereEqualTo("ClientePointer", clienteVisita);
                dravotixQuery.findInBackground(new VisitaFindCallback(2));
                break;
            default:
                StatusViewModel statusViewModel = (StatusViewModel) target;
                // Stays false when no object came back. Parse's getBoolean also gives false for a
                // missing key, so officeOpen is true only for a stored true.
                boolean visitaAbierta = false;
                if (object != null) {
                    visitaAbierta = object.getBoolean("visitaAbierta");
                }
                statusViewModel.officeOpen.setValue(visitaAbierta);
                break;
        }
    }
}
