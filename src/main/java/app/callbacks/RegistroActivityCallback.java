package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

/**
 * Serves one fragment in three roles: u5.a_2.c_2 through a(boolean), the Observer of the visit
 * flag, and the pending-checkout listener.
 */
public final class RegistroActivityCallback implements u5.a_2.c_2, Observer<Boolean>, RegistroActivityFragment.PendingCheckoutListener {
    public final RegistroActivityFragment fragment;

    public RegistroActivityCallback(RegistroActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(boolean result) {
        RegistroActivityFragment registroActivityFragment;
        int DEFAULT_CODE = RegistroActivityFragment.defaultPermissionCode;
        if (result) {
            registroActivityFragment = fragment;
            // With result true, the pending-close alert is shown only while E() returns true.
            if (registroActivityFragment.E()) {
                AppUtils.showIconAlert(R.drawable.marker_clie_out, registroActivityFragment.context, registroActivityFragment.context.getString(R.string.cierre_pendiente), registroActivityFragment.context.getString(R.string.cierre_pend_msg));
            }
        } else {
            registroActivityFragment = fragment;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Uses the same 500 ms window and the same lastClickTime as RegistroClickListener3. A
            // click in either place suppresses the other within that window.
            if (elapsedRealtime - registroActivityFragment.lastClickTime < 500L) {
                return;
            }
            registroActivityFragment.lastClickTime = SystemClock.elapsedRealtime();
            registroActivityFragment.handler = new Handler();
            registroActivityFragment.handler.post(new RegistroModeRunnable(registroActivityFragment, 5));
        }
    }

    @Override
    public final void onChanged(@NonNull Boolean aBoolean) {
        // aBoolean is non-null, so the unboxing into visitaFlag cannot throw.
        fragment.visitaFlag = aBoolean;
        if (fragment.visitaFlag) {
            fragment.handler = new Handler();
            fragment.handler.post(new RegistroModeRunnable(fragment, 1));
            Log.d("RegistroActivityFragmen", "queryLocalVisitaAlmuerzoPendiente() called");
            fragment.setProgressVisible(Boolean.TRUE);
            ParseQuery<ParseObject> queryGestionAbierta = ParseQuery.getQuery("Gestion");
            queryGestionAbierta.fromLocalDatastore();
            // Finds today's open lunch: checkout still holds the "sin_definir" text, and the
            // Gestion name is "*" plus the lunch string. Because these are localized strings,
            // stored rows must have been written in the same locale.
            queryGestionAbierta.whereEqualTo("checkIn_Fecha", AppUtils.getCurrentDate());
            queryGestionAbierta.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
            queryGestionAbierta.whereEqualTo("Gestion", "*" + fragment.context.getString(R.string.almuerzo));
            queryGestionAbierta.getFirstInBackground(new VisitaLoadCallback(1, fragment));
            Log.i("RegistroActivityFragmen", "almuerzoabierta");
        } else {
            fragment.updateAlmuerzoState(false);
        }
        // Runs in both branches right after the query is started, so it cannot rely on the lunch
        // result.
        fragment.checkEstadoInicial();
    }
}
