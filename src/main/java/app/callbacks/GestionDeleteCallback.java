/*
 * Receives the result of a background Parse delete and logs it, with done always handing the
 * exception to handleDeleteResult whatever the mode.
 */
package app.callbacks;

import android.util.Log;

import com.parse.DeleteCallback;
import com.parse.ParseException;

public final class GestionDeleteCallback implements DeleteCallback {
    public final int mode;

    /**
     * A null exception means the delete succeeded; mode 0 logs both success and failure, while
     * every other mode logs only success and ignores errors.
     */
    public final void handleDeleteResult(ParseException parseException) {
        switch (mode) {
            case 0: {
                if (parseException == null) {
                    Log.i("Deleting", "Fetched visita");
                } else {
                    Log.e("Deleting", "Error deleting Gestion: " + parseException.getMessage());
                }
                break;
            }
            default: {
                if (parseException == null) {
                    Log.d("FlujoDeleteCompleto", "eliminarGestionPorCerrar() called");
                }
                break;
            }
        }
    }

    public GestionDeleteCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void done(ParseException parseException) {
        switch (mode) {
            default: {
                handleDeleteResult(parseException);
                return;
            }
        }
    }
}
