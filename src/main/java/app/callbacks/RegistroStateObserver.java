package app.callbacks;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

/**
 * The LiveData value must be a non-null Boolean, because unboxing null throws. onResult comes from
 * RegistroActivityFragment.PendingVisitaCallback.
 */
public final class RegistroStateObserver implements Observer, RegistroActivityFragment.PendingVisitaCallback{
    public final RegistroActivityFragment fragment;

    @Override
    public final void onResult(final boolean condition) {
        // getString and showMessage need a context. When the fragment is detached, the result is
        // only logged and no visit refresh happens.
        if (!fragment.isAdded() || fragment.getContext() == null) {
            Log.e("RegistroActivityFragmen", "Fragment is not attached to a context");
        } else {
            Context context;
            int message;
            // true only shows the pending-close message. false first removes today's check-ins of
            // the current user still waiting for their activity, then reports the refresh.
            if (condition) {
                context = fragment.getContext();
                message = R.string.cierre_pend_msg;
            } else {
                final String fecha = AppUtils.currentDate();
                final ParseUser user = ParseUser.getCurrentUser();
                AppUtils.removeCheckIn(fragment.getContext(), user, fecha);
                context = fragment.getContext();
                message = R.string.lista_visitas_actualizada;
            }
            AppUtils.showMessage(context, fragment.getString(message));
        }
    }

    @Override
    public final void onChanged(Object value) {
        final boolean active = (Boolean) value;
        String state;
        // Map visibility follows the flag on every change, including a repeat of the same value.
        if (active) {
            fragment.setMapVisible(Boolean.TRUE);
            state = "activo";
        } else {
            fragment.setMapVisible(Boolean.FALSE);
            state = "inactivo";
        }
        Log.i("RegistroActivityFragmen", state);
    }

    public RegistroStateObserver(RegistroActivityFragment fragment){
        this.fragment = fragment;
    }
}
