package planning;

import android.util.Log;

import androidx.lifecycle.q_2;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Passes the activo flag of the fetched object to viewModel.userActive.
 */
public final class ActiveStatusCallback implements GetCallback<ParseObject> {
    public final StatusViewModel viewModel;

    @Override
    public final void done(ParseObject result, ParseException exception) {
        q_2<Boolean> estado = viewModel.userActive;
        // A null result covers both not-found and failed fetches; both count as inactive.
        if (result != null) {
            // getBoolean yields false when activo is missing.
            Boolean active = result.getBoolean("activo");
            estado.i(active);
            Log.i("estadoq", active + "q");
        } else {
            Log.i("estadoq", "inactivo");
            estado.i(Boolean.FALSE);
        }
    }

    public ActiveStatusCallback(StatusViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
