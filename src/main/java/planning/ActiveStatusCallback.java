/*
 * Turns the result of a single-object Parse fetch into StatusViewModel.userActive, logging the
 * value under the estadoq tag.
 */
package planning;

import android.util.Log;
import androidx.lifecycle.MutableLiveData;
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
        MutableLiveData<Boolean> estado = viewModel.userActive;
        // The exception argument is never read: a null result, whether from a failed fetch or no
        // match, sets false rather than leaving the flag unset.
        if (result != null) {
            Boolean active = result.getBoolean("activo");
            estado.setValue(active);
            Log.i("estadoq", active + "q");
        } else {
            Log.i("estadoq", "inactivo");
            estado.setValue(Boolean.FALSE);
        }
    }

    public ActiveStatusCallback(StatusViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
