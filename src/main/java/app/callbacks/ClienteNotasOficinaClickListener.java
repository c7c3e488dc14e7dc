/*
 * Click listener for the registro fragment whose kind picks one of three actions. Kind 0 hands a
 * RegistroActivityCallback to checkPendingVisita. Kind 1 builds a non-cancelable note dialog from
 * dialogo_nota, fills its text field from the first locally pinned Notas record, and wires the
 * save, clear and close buttons. Other kinds debounce taps through the fragment's shared
 * lastClickTime and post a RegistroLocationRunnable on a fresh Handler.
 */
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
        switch (kind) {
            case 0:
                fragment.checkPendingVisita(new RegistroActivityCallback(fragment));
                break;
            case 1:
                Context context = fragment.context;
                View rootView = fragment.rootView;
                LayoutInflater inflater = LayoutInflater.from(context);
                // The registroActivityFragment view serves only as the parent for layout
                // parameters; attachToRoot false keeps the inflated view detached until setView
                // places it in the dialog.
                View dialogView = inflater.inflate(R.layout.dialogo_nota,
                        ((ViewGroup) rootView.findViewById(R.id.registroActivityFragment)), false);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);
                EditText notaField = dialogView.findViewById(R.id.etNota);
                View saveButton = dialogView.findViewById(R.id.btn_save);
                View clearButton = dialogView.findViewById(R.id.btn_borrar);
                View closeButton = dialogView.findViewById(R.id.btn_cerrar);
                // Only the local datastore is read, so the field shows a previously pinned note
                // and the lookup does not wait on the network.
                ParseQuery<ParseObject> queryNotas = ParseQuery.getQuery("Notas");
                queryNotas.fromLocalDatastore();
                // The first pinned note loads asynchronously, so the field may fill after the
                // dialog is already showing.
                queryNotas.getFirstInBackground(new FirstResultCallback(0, notaField));
                AlertDialog dialog = builder.create();
                // The save listener gets the EditText itself, so it reads whatever text is in the
                // field at the moment save is tapped.
                saveButton.setOnClickListener(new NotaSaveClickListener(fragment, notaField, context));
                // ClickHandler receives the created dialog, which is why create() runs before the
                // buttons are wired.
                closeButton.setOnClickListener(new ClickHandler(dialog, 2));
                // Clearing and closing are wired to the dialog's own buttons. The dialog is not
                // cancelable, so closeButton is the intended way out.
                clearButton.setOnClickListener(new ClickDispatcher(7, notaField));
                dialog.setCancelable(false);
                dialog.show();
                break;
            default:
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Debounce: clicks at 1000 ms and 1300 ms drop the second, and a click at 1600 ms
                // passes. elapsedRealtime is monotonic, so wall-clock changes do not affect it.
                if (elapsedRealtime - fragment.lastClickTime < 500L) {
                    return;
                }
                fragment.lastClickTime = SystemClock.elapsedRealtime();
                // Handler() binds to the calling thread's looper, which is the UI thread inside
                // onClick. Each click replaces the fragment's previous handler.
                fragment.handler = new Handler();
                // post queues the runnable rather than running it inline, so it runs after this
                // click handler returns.
                fragment.handler.post(new RegistroLocationRunnable(fragment, 0));
        }
    }
}
