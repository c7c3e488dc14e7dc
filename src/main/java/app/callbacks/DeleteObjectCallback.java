/*
 * Deletes the fetched object from the server in the background once the get succeeds; on an error
 * nothing happens.
 */
package app.callbacks;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class DeleteObjectCallback implements GetCallback<ParseObject> {

    @Override
    public void done(ParseObject object, ParseException e) {

        object = (ParseObject) object;
        e = (ParseException) e;

        if (e == null) ((ParseObject) object).deleteInBackground();
    }
}
