package planning;

import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

public final class SignatureViewModel extends ViewModel {
    public final q_2<Boolean> enabled = new q_2<>();

    /**
     * A null value is passed on first, then throws when it is unboxed.
     */
    public final void setEnabled(Boolean value) {
        enabled.i(value);

        if (value) Log.i("Firma", "Boton Activado");
        else Log.i("Firma", "Boton Desactivado");
    }
}
