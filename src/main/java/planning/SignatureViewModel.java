/*
 * Publishes an enabled flag with setValue, so calls must come from the main thread, and logs each
 * change.
 */
package planning;

import android.util.Log;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SignatureViewModel extends ViewModel {
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>();

    public final void setEnabled(Boolean value) {
        enabled.setValue(value);

        // A null value is set first, then this unboxing throws.
        if (value) Log.i("Firma", "Boton Activado");
        else Log.i("Firma", "Boton Desactivado");
    }
}
