/*
 * Removes from the Parse local datastore every object a query returned by calling
 * unpinInBackground on it. The unpins run asynchronously, and this callback does not wait for
 * them.
 */
package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Iterator;
import java.util.List;

/**
 * On a query error nothing is unpinned. kind 0 unpins without a callback; any other kind passes
 * GestionDeleteCallback(1) for each object.
 */
public final class UnpinCallback implements FindCallback<ParseObject> {
    public final int kind;

    @Override
    public final void done(final List<ParseObject> list, final ParseException e) {
        switch (kind) {
            case 0:

                if (e != null) {
                    return;
                }

                Log.d("RegistroActivityFragmen", "eliminarVisitasAyerQuery");
                // Each object is logged before its unpin starts.
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    ParseObject object = (ParseObject) iterator.next();
                    Log.d("RegistroActivityFragmen", "eliminarVisitasAyerLoop");
                    object.unpinInBackground();
                }
                break;

            default:

                if (e != null) {
                    return;
                }
                // iterator was declared under case 0, but a switch body is a single scope, so here
                // it is only reassigned.
                iterator = list.iterator();

                while(iterator.hasNext()) {
                    ParseObject object = (ParseObject)iterator.next();
                    // Each unpin reports to its own GestionDeleteCallback.
                    object.unpinInBackground(new GestionDeleteCallback(1));
                }
                break;
        }
    }

    public UnpinCallback(int kind){
        this.kind = kind;
    }
}
