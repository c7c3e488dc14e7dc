package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

/**
 * kind 0 checks pending checkouts, kind 1 opens the note dialog, and any other value posts the
 * location runnable behind a 500 ms debounce.
 */
public final class ClienteNotasOficinaClickListener implements View.OnClickListener {
    public final int kind;
    public final RegistroActivityFragment fragment;

    public ClienteNotasOficinaClickListener(@NonNull RegistroActivityFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        RegistroActivityFragment registroActivityFragment;
        switch (kind) {
            case 0:
                registroActivityFragment = fragment;
                int PERMISSIONS_REQUEST_CODE = RegistroActivityFragment.defaultPermissionCode;
                registroActivityFragment.checkPendingVisita(new RegistroActivityCallback(registroActivityFragment));
                break;
            case 1:
                Context context = fragment.context;
                View rootView = fragment.rootView;
                LayoutInflater inflater = LayoutInflater.from(context);
                View subView = inflater.inflate(R.layout.dialogo_nota,
                        ((ViewGroup) rootView.findViewById(R.id.registroActivityFragment)), false);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(subView);
                EditText nota = subView.findViewById(R.id.etNota);
                View btn_save = subView.findViewById(R.id.btn_save);
                View btn_borrar = subView.findViewById(R.id.btn_borrar);
                View btn_cerrar = subView.findViewById(R.id.btn_cerrar);
                ParseQuery<ParseObject> queryNotas = ParseQuery.getQuery("Notas");
                queryNotas.fromLocalDatastore();
                // The first pinned note loads asynchronously, so the field may fill after the
                // dialog is already showing.
                queryNotas.getFirstInBackground(new FirstResultCallback(0, nota));
                AlertDialog dialog = builder.create();
                btn_save.setOnClickListener(new NotaSaveClickListener(fragment, nota, context));
                btn_cerrar.setOnClickListener(new ClickHandler(dialog, 2));
                // Clearing and closing are wired to the dialog's own buttons. The dialog is not
                // cancelable, so btn_cerrar is the intended way out.
                btn_borrar.setOnClickListener(new ClickDispatcher(7, nota));
                dialog.setCancelable(false);
                dialog.show();
                break;
            default:
                registroActivityFragment = fragment;
                PERMISSIONS_REQUEST_CODE = RegistroActivityFragment.defaultPermissionCode;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Debounce: clicks at 1000 ms and 1300 ms drop the second, and a click at 1600 ms
                // passes. elapsedRealtime is monotonic, so wall-clock changes do not affect it.
                if (elapsedRealtime - registroActivityFragment.lastClickTime < 500L) {
                    return;
                }
                registroActivityFragment.lastClickTime = SystemClock.elapsedRealtime();
                // Handler() binds to the calling thread's looper, which is the UI thread inside
                // onClick. Each click replaces the fragment's previous handler.
                registroActivityFragment.handler = new Handler();
                registroActivityFragment.handler.post(new RegistroLocationRunnable(registroActivityFragment, 0));
        }
    }
}
