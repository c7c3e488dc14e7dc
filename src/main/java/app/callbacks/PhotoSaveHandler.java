/*
 * Acts both as an activity-result callback and as a Parse save callback for the registration
 * fragment. When a returning activity reports RESULT_OK, it asks whether to save the photos. The
 * save button hands off to DialogActionListener with kind 2. As a save callback it shows either a
 * saved message or a failure message.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

public final class PhotoSaveHandler implements androidx.activity.result.ActivityResultCallback, SaveCallback {
    public final RegistroActivityFragment fragment;
    public final Context context;

    @Override
    public final void onActivityResult(Object value) {
        // The result arrives as Object, so any other type would throw ClassCastException here.
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) value;
        // Any result other than RESULT_OK shows no dialog.
        if (result.getResultCode() == Activity.RESULT_OK) {
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(context.getString(R.string.guardarFotos));
            builder.setMessage(context.getString(R.string.guardarFotos_message));
            builder.setNegativeButton(context.getString(R.string.cancelar), new DismissDialogListener(3));
            // The save button delegates to DialogActionListener, passing the fragment, kind 2 and
            // this context.
            builder.setPositiveButton(context.getString(R.string.guardar), new DialogActionListener(fragment, 2, context));
            builder.create().show();
            
        }
    }

    @Override
    public final void done(ParseException error) {
        // A failed save says so instead of the saved message.
        if (error == null) {

            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the save completes. This applies to both messages.
            AppUtils.showMessage(fragment.requireContext().getApplicationContext(), context.getString(R.string.guardado_nota));
        }
        else{

            AppUtils.showMessage(fragment.requireContext().getApplicationContext(), context.getString(R.string.algo_salio_mal));
        }
    }

    public PhotoSaveHandler(RegistroActivityFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
