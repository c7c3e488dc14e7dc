/*
 * Records the bank stop's flag on RegistroActivityFragment, then either starts the bank-out path
 * or clears the bank state. The bank-out path posts a RegistroDelayedTask, shows progress and
 * looks up today's open bank check-in. Both paths end in checkEstadoInicial, after the flag is
 * stored.
 */
package observers;

import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import app.callbacks.ActivityQueryCallback;
import app.callbacks.RegistroDelayedTask;

/**
 * Observes the bank flag of RegistroActivityFragment (kind 3, the only one used), as the
 * fragment's visit, lunch and office observers do for theirs: an open bank stop puts the screen
 * in bank-out mode and draws the open check-in from the local datastore.
 */
public final class BankStateObserver implements Observer<Boolean> {
    final RegistroActivityFragment fragment;

    public BankStateObserver(int kind, RegistroActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean open) {
        // The fourth flag checkEstadoInicial reads is the bank's.
        fragment.estadoInicialFlag = open;
        // A null value would throw on unboxing here, so only true or false may be set.
        if (open) {
            // A new Handler replaces any earlier one each time the bank opens.
            fragment.handler = new Handler();
            fragment.handler.post(new RegistroDelayedTask(fragment, 1));
            Log.d("RegistroActivityFragmen", "queryLocalVisitaBancoPendiente() called");
            fragment.setProgressVisible(Boolean.TRUE);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
            query.fromLocalDatastore();
            // The open check-in is today's Gestion row whose check-out still holds the sin_definir
            // text and whose Gestion name is the banco string preceded by an asterisk.
            query.whereEqualTo("checkIn_Fecha", AppUtils.currentDate());
            query.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
            query.whereEqualTo("Gestion", "*" + fragment.context.getString(R.string.banco));
            // Only the first match is passed to ActivityQueryCallback type 0; with no match, Parse
            // hands it an object-not-found error instead of a row.
            query.getFirstInBackground(new ActivityQueryCallback(fragment, 0));
        } else {
            fragment.setBancoState(false);
        }
        fragment.checkEstadoInicial();
    }
}
