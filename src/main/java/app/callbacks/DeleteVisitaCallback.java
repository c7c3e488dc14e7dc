/*
 * Reacts to a fetched object by mode. Mode 0 deletes it and chains GestionDeleteCallback mode 0,
 * while every other mode unpins it locally and continues with ClienteDeleteCallback.
 */
package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class DeleteVisitaCallback implements GetCallback<ParseObject> {

    public final int mode;

    public DeleteVisitaCallback(int mode) { this.mode = mode; }

    @Override
    public void done(ParseObject object, ParseException e) {

        switch (mode) {

            case 0:

            if (e == null && object != null) object.deleteInBackground(new GestionDeleteCallback(0));

            else Log.e("Deleting", "Visita object not found or fetch error: " + ((e != null) ? e.getMessage() : "null fetched object"));

            break;

            default:

            if (e == null) {

                Log.i("ClienteO", "EmpDeleLocal");

                object.unpinInBackground(new ClienteDeleteCallback());
            }

            break;
        }
    }
}
