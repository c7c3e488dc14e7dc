/*
 * Completion handler for a Parse delete; it logs an info line only when e is null and does nothing
 * on failure.
 */
package app.callbacks;

import android.util.Log;

import com.parse.DeleteCallback;
import com.parse.ParseException;

public final class ClienteDeleteCallback implements DeleteCallback {

    @Override
    public final void done(ParseException e) {
        if (e == null) Log.i("ClienteO","COnDeleLocal");
    }
}
