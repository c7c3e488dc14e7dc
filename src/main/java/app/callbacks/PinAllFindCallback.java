/*
 * Pins every object a find query returns into the local datastore. On error nothing is pinned and
 * the exception is dropped without a message.
 */
package app.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class PinAllFindCallback implements FindCallback<ParseObject> {
    @Override
    public void done(List<ParseObject> results, ParseException e) {
        if (e == null) {
            ParseObject.pinAllInBackground(results);
        }
    }
}
