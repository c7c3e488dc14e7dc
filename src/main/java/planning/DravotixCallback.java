/*
 * Collects the rows of a Dravotix find query into a caller-owned list and publishes that list on
 * the view model's dravotixEntriesLive.
 */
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
        // Rows are appended, not replaced, so reusing the same list across calls accumulates
        // entries.
        if (exception == null) {
            ParseRef ref;

            for (ParseObject entry : result) {
                ref = new ParseRef();
                ref.object = entry;
                entries.add(ref);
            }
        } else {
            // requireNonNull throws if the exception carries no message, and then the list below
            // is not published.
            Log.i("fechaDravotix", Objects.requireNonNull(exception.getMessage()));
            Log.i("fechaDravotix", String.valueOf(exception.getCode()));
            Log.i("fechaDravotix", String.valueOf(exception));
        }

        // Runs on failure too, publishing the list as it already stood.
        viewModel.dravotixEntriesLive.setValue(entries);
    }

    public DravotixCallback(DravotixViewModel viewModel, ArrayList entries) {
        this.viewModel = viewModel;
        this.entries = entries;
    }
}
