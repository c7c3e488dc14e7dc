package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.FormularioVisita;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * kind 0 unpins the found visits locally, kind 1 deletes them one by one, and any other value
 * deletes them in one batch call.
 */
public final class VisitaFindCallback implements FindCallback {
    public final int kind;

    public VisitaFindCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void done(Object objects, Throwable throwable) {
        done((List) objects, (ParseException) throwable);
    }

    public void done(List objects, ParseException throwable) {
        List foundVisitas;
        ParseException exception2;
        List posiblesVisitas;
        ParseException exception3;
        List posiblesVisitas2;
        ExecutorService executor;
        switch (kind) {
            case 0:
                foundVisitas = objects;
                exception2 = throwable;
                int DEFAULT_CODE = FormularioVisita.defaultIndex;
                // On error nothing is unpinned and nothing is logged. An empty list is a no-op.
                if (exception2 == null) {
                    Iterator iterator = foundVisitas.iterator();
                    while (iterator.hasNext()) {
                        ParseObject visita = (ParseObject) iterator.next();
                        visita.unpinInBackground();
                    }
                }
                break;
            case 1:
                posiblesVisitas = objects;
                exception3 = throwable;
                executor = AppUtils.executor;
                if (exception3 == null) {
                    Iterator iterator = posiblesVisitas.iterator();

                    while (iterator.hasNext()) {
                        ParseObject visita = (ParseObject) iterator.next();
                        // Each delete is independent, so one failure does not stop the rest.
                        visita.deleteInBackground(new androidx.compose.ui.platform.e());
                    }
                } else {
                    Log.e("Deleting", "eliminarposiblesvisitassincerrar  Error finding visitas: " + exception3.getMessage());
                }
                break;
            default:
                posiblesVisitas2 = objects;
                ParseException exception4 = throwable;
                executor = AppUtils.executor;
                if (exception4 == null) {
                    // A single batch request without a callback. Its outcome is not observed.
                    ParseObject.deleteAllInBackground(posiblesVisitas2);
                } else {
                    Log.e("Deleting", "eliminarposiblesvisitassincerrar  Error finding visitas: " + exception4.getMessage());
                }
        }
    }
}
