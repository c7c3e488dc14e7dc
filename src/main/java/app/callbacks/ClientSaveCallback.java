/*
 * Runs once a client ParseObject has been saved. On success it creates one ClientesFotos object
 * for each pending photo file in the fragment's photo adapter, linked to the client and the
 * current user. On failure it shows an error alert.
 */
package app.callbacks;

import android.content.Context;

import androidx.annotation.Nullable;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

/**
 * Al guardar el cliente en la nube sube las fotos asociadas a él
 */
public final class ClientSaveCallback implements SaveCallback {

    public final RegistroClientesFragment fragment;

    /**
     * The already saved client that each photo object points to through clientePointer.
     */
    public final ParseObject clientObject;

    public final Context context;

    public ClientSaveCallback(RegistroClientesFragment fragment, ParseObject clientObject, Context context) {
        this.fragment = fragment;
        this.clientObject = clientObject;
        this.context = context;
    }

    @Override
    public final void done(@Nullable ParseException e) {
        if (e == null) {
            // Nothing is created when the pending list is null or empty; each photo object is
            // saved in the background on its own with no callback, so its result is not observed
            // here.
            if (fragment.photosAdapter.pendingFiles != null && !fragment.photosAdapter.pendingFiles.isEmpty()) {

                for (ParseFile parseFile : (java.util.List<ParseFile>) fragment.photosAdapter.pendingFiles) {
                    ParseObject clienteFoto = new ParseObject("ClientesFotos");
                    clienteFoto.put("foto", parseFile);
                    clienteFoto.put("clientePointer", clientObject);
                    clienteFoto.put("usuarioPointer", ParseUser.getCurrentUser());
                    clienteFoto.saveInBackground();
                }
            }
        } else {
            // The error alert is shown only when fragment.isAdded() returns true.
            if (fragment.isAdded()) {
                AppUtils.showIconAlert(R.mipmap.ic_error, context, context.getString(R.string.oops),
                    context.getString(R.string.no_guardo_nube));

            }
        }
    }
}
