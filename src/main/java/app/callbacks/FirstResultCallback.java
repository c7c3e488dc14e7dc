/*
 * Parse get-callback whose kind picks how a single fetched record is used. Kind 0 copies the
 * record's nota into an EditText. Kind 1 removes a check-in from local state, unpins it, schedules
 * a GestionQueryRunnable and asks the server for the matching Gestion row. Other kinds push the
 * record's visitaAbierta flag into a StatusViewModel. Every kind ignores errors silently, and done
 * only forwards to onResult.
 */
package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import planning.StatusViewModel;

/**
 * Handles a single Parse lookup in one of three ways, chosen by kind. Kind 0 writes "nota" into an
 * EditText. Kind 1 deletes a check-in. Any other value updates a StatusViewModel. The target must
 * have the type its kind expects, or the cast throws ClassCastException.
 */
public final class FirstResultCallback implements GetCallback<ParseObject> {
    public final int kind;
    public final Object target;

    public FirstResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onResult(ParseObject parseObject, ParseException parseException) {
        switch (this.kind) {
            case 0:
                EditText editText = (EditText) this.target;
                // On a query error the field is left as it is and nothing is reported.
                if (parseException == null) {
                    // A record without nota makes getString return null, and setText treats null
                    // as empty text.
                    editText.setText(parseObject.getString("nota"));
                    return;
                }
                return;
            case 1:
                Context context = (Context) this.target;
                if (parseException == null) {
                    // The fields are read before the unpin below, so the delayed runnable still
                    // gets the check-in's values.
                    final String hora = parseObject.getString("hora_checkIn");
                    final String cliente = parseObject.getString("Cliente");
                    final String fecha = parseObject.getString("checkIn_Fecha");
                    final ParseObject clientePointer = parseObject.getParseObject("ClientePointer");
                    final String objectId = parseObject.getString("objectId");
                    final ParseUser currentUser = ParseUser.getCurrentUser();
                    // Removing the check-in and scheduling the delayed runnable both need a
                    // signed-in user; with none, only the log line runs, while the unpin and the
                    // server lookup below still happen.
                    if (currentUser != null) {
                        AppUtils.removeCheckIn(context, currentUser, fecha);
                        // The check-in is removed locally first. The runnable runs 5000 ms later
                        // on the main thread, with the values captured above.
                        new Handler(Looper.getMainLooper()).postDelayed(new GestionQueryRunnable(hora, cliente, fecha, currentUser, clientePointer, context), 5000L);
                    } else {
                        Log.e("Deleting", "Current user is null.");
                    }
                    // The local pinned copy and the server "Gestion" row are handled separately.
                    // The server row is fetched by objectId and handed to DeleteObjectCallback.
                    parseObject.unpinInBackground();
                    // The lookup starts right after unpinInBackground is queued, so the two run
                    // concurrently and neither waits for the other.
                    ParseQuery.getQuery("Gestion").getInBackground(objectId, new DeleteObjectCallback());
                    return;
                }
                return;
            default:
                StatusViewModel statusViewModel = (StatusViewModel) this.target;
                if (parseException == null) {
                    // getBoolean returns false when the key is missing, so an absent flag is
                    // reported as false.
                    Boolean visitaAbierta = parseObject.getBoolean("visitaAbierta");
                    // setValue, unlike postValue, must be called on the main thread, where this
                    // callback is expected to run.
                    statusViewModel.visitOpen.setValue(visitaAbierta);
                    return;
                }
                return;
        }
    }

    @Override
    public final void done(ParseObject parseObject, ParseException parseException) {
        onResult(parseObject, parseException);
    }
}
