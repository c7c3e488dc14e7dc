package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.RegistroActivityFragment;

import planning.StatusViewModel;

import java.util.concurrent.ExecutorService;

/**
 * One GetCallback is shared by three queries. kind selects the branch and the expected type of
 * target.
 */
public final class ParseQueryCallback implements GetCallback<ParseObject> {
    public final int kind;
    public final Object target;

    public ParseQueryCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void done(ParseObject o, ParseException t) {
        // These casts assume the SDK delivers a ParseObject and a ParseException.
        handleQueryResult((ParseObject) o, (ParseException) t);
    }

    public void handleQueryResult(ParseObject o, ParseException e) {
        switch (kind) {
            case 0:
                RegistroActivityFragment.PendingVisitaCallback stateCallback = (RegistroActivityFragment.PendingVisitaCallback) target;
                // Kind 0 reports only whether a pending object exists. The error is not read, so a
                // failed query reports false.
                if (o == null) {
                    Log.i("Pendiente", "sinObjeto");
                    stateCallback.onResult(false);
                } else {
                    Log.i("Pendiente", "conObjeto");
                    stateCallback.onResult(true);
                }
                break;
            case 1:
                ExecutorService executor = AppUtils.executor;
                ParseObject clienteVisita = (ParseObject) target;
                // Kind 1: the found object is deleted only when the lookup succeeded. The Clientes
                // and Dravotix queries below run either way.
                if (e == null) {
                    o.deleteInBackground();
                }
                ParseQuery cli = ParseQuery.getQuery("Clientes");
                // Searches locally pinned clients only. Name, address and contact must all equal
                // those of clienteVisita.
                cli.fromLocalDatastore();
                cli.whereEqualTo("Nombre", clienteVisita.getString("Nombre"));
                cli.whereEqualTo("Direccion", clienteVisita.getString("Direccion"));
                cli.whereEqualTo("Contacto", clienteVisita.getString("Contacto"));
                cli.getFirstInBackground(new DeleteVisitaCallback(1));
                ParseQuery qui = ParseQuery.getQuery("Dravotix");
                qui.whereEqualTo("ClientePointer", clienteVisita);
                qui.findInBackground(new VisitaFindCallback(2));
                break;
            default:
                StatusViewModel statusViewModel = (StatusViewModel) target;
                // Default kind: a missing object, including one missing because the query failed,
                // publishes false.
                boolean visitaAbierta = false;
                if (o != null) {
                    visitaAbierta = o.getBoolean("visitaAbierta");
                }
                statusViewModel.flagG.i(visitaAbierta);
                break;
        }
    }
}
