/*
 * Only logs: success or the error message goes to the Fotografias tag, and nothing is retried or
 * shown to the user.
 */
package uploads;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Reports the upload of one photo of a visit (a Fotografias row).
 */
public final class PhotoSaveCallback implements SaveCallback {
    @Override
    public void done(ParseException e) {
        if (e == null) Log.i("Fotografias", "foto guardada");
        else Log.e("Fotografias", "Error al guardar la foto: " + e.getMessage());
    }
}
