package planning;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import parse.ParseRef;

/**
 * Wraps each fetched Dravotix row in a ParseRef and appends it to the caller's entries list.
 */
public final class DravotixCallback implements FindCallback<ParseObject> {
    public final DravotixViewModel viewModel;
    public final List entries;

    @Override
    public final void done(List<ParseObject> result, ParseException exception) {
        List<ParseObject> response = (List) result;
        ParseException error = (ParseException) exception;

        // entries is passed on whether the query succeeds or fails; on error it holds only what it
        // had before.
        if (error == null) {
            ParseRef e;

            for (ParseObject entry : response) {
                e = new ParseRef();
                e.object = entry;
                entries.add(e);
            }
        } else {
            // Throws if the error has no message, and entries are then not passed on.
            Log.i("fechaDravotix", Objects.requireNonNull(error.getMessage()));
            Log.i("fechaDravotix", String.valueOf(error.getCode()));
            Log.i("fechaDravotix", String.valueOf(error));
        }

        viewModel.dravotixEntriesLive.i(entries);
    }

    public DravotixCallback(DravotixViewModel viewModel, ArrayList entries) {
        this.viewModel = viewModel;
        this.entries = entries;
    }
}
