package app.callbacks;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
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
        final int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;
        final Fragment registroA = fragment;

        // getString and showMessage need a context. When the fragment is detached, the result is
        // only logged and no visit refresh happens.
        if (!registroA.isAdded() || registroA.getContext() == null) {
            Log.e("RegistroActivityFragmen", "Fragment is not attached to a context");
        } else {
            Context context;
            int message;
            // true only shows the pending-close message. false first removes today's check-ins of
            // the current user still waiting for their activity, then reports the refresh.
            if (condition) {
                context = registroA.getContext();
                message = R.string.cierre_pend_msg;
            } else {
                final String fecha = AppUtils.currentDate();
                final ParseUser user = ParseUser.getCurrentUser();
                AppUtils.removeCheckIn(registroA.getContext(), user, fecha);
                context = registroA.getContext();
                message = R.string.lista_visitas_actualizada;
            }
            AppUtils.showMessage(context, registroA.getString(message));
        }
    }

    @Override
    public final void onChanged(Object aBoolean) {
        final boolean active = (Boolean) aBoolean;
        final int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;
        String state;
        final RegistroActivityFragment registro = this.fragment;
        // Map visibility follows the flag on every change, including a repeat of the same value.
        if (active) {
            registro.setMapVisible(Boolean.TRUE);
            state = "activo";
        } else {
            registro.setMapVisible(Boolean.FALSE);
            state = "inactivo";
        }
        Log.i("RegistroActivityFragmen", state);
    }

    public RegistroStateObserver(RegistroActivityFragment fragment){
        this.fragment = fragment;
    }
}
