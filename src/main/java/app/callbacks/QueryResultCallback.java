/*
 * Completes a single-object Parse query. Kind 0 marks the found record visitado = Si and queues
 * the save with saveEventually, ignoring an error or a missing match without logging. Every other
 * kind deletes the found record with GestionDeleteCallback kind 1 and logs both a missing match
 * and a query error.
 */
package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class QueryResultCallback implements GetCallback<ParseObject> {

    public final int kind;

    public QueryResultCallback(int kind) {
        this.kind = kind;
    }

    public final void handleQueryResult(ParseObject object, ParseException e) {
        switch (this.kind) {
            case 0: {
                if (e == null && object != null) {
                    object.put("visitado", "Si");
                    object.saveEventually();
                }

                return;
            }
            default: {
                if (e == null) {
                    if (object != null) {
                        object.deleteInBackground(new GestionDeleteCallback(1));
                    } else {
                        Log.i("Deleting", "No object found matching the query.");
                    }
                } else {
                    Log.e("Deleting", "Error querying object: " + e.getMessage());
                }

            }
        }
    }

    @Override
    public final void done(ParseObject result, ParseException throwable) {
        handleQueryResult(result, throwable);
    }
}
