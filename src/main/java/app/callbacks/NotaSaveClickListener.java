/*
 * Click handler for saving a note. It first rejects rapid repeat taps using the fragment's shared
 * lastClickTime, then hides the keyboard before the lookup starts.
 */
package app.callbacks;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.RegistroActivityFragment;

/**
 * Loads the first "Notas" object from the local datastore and passes it, with the search field, to
 * NotaGetCallback.
 */
public final class NotaSaveClickListener implements View.OnClickListener {
    /**
     * Owns lastClickTime, which OficinaAlmuerzoClickListener also reads and writes. A save click
     * can therefore block those buttons for 500 ms, and the reverse is also true.
     */
    public final RegistroActivityFragment fragment;
    public final EditText notaField;
    public final Context context;

    public NotaSaveClickListener(RegistroActivityFragment fragment, EditText notaField, Context context) {
        this.fragment = fragment;
        this.notaField = notaField;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Ignore clicks that follow too quickly on the previous one
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 500) {
            // For example, if the last accepted click was at 10 000 ms, a click at 10 300 ms is
            // dropped and a click at 10 500 ms goes through.
            return;
        }
        // Only accepted clicks move the timestamp, so any click at least 500 ms after the last
        // accepted one goes through. elapsedRealtime is not affected by wall-clock changes.
        fragment.lastClickTime = SystemClock.elapsedRealtime();
        // The keyboard is hidden before the query starts, whatever the query's outcome.
        AppUtils.hideKeyboard(view);
        ParseQuery query = ParseQuery.getQuery("Notas");
        // Only the local datastore is read here, so no network request is made.
        query.fromLocalDatastore();
        query.getFirstInBackground(new NotaGetCallback(fragment, notaField, context));
    }
}
