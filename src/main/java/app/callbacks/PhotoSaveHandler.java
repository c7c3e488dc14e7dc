package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

/**
 * Handles both an activity result and a save completion for the same registration fragment.
 */
public final class PhotoSaveHandler implements androidx.activity.result.ActivityResultCallback, SaveCallback {
    public final RegistroActivityFragment fragment;
    public final Context context;

    @Override
    public final void onActivityResult(Object value) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) value;
        int message = RegistroActivityFragment.defaultPermissionCode; 
        RegistroActivityFragment registroActivityFragment = this.fragment;
        
        registroActivityFragment.getClass();
        // -1 equals Activity.RESULT_OK. Any other value shows no dialog.
        if (result.getResultCode() == -1) {
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(context.getString(R.string.guardarFotos));
            builder.setMessage(context.getString(R.string.guardarFotos_message));
            builder.setNegativeButton(context.getString(R.string.cancelar), new DismissDialogListener(3));
            // The save button passes kind 2 to DialogActionListener, together with the fragment
            // and the context.
            builder.setPositiveButton(context.getString(R.string.guardar), new DialogActionListener(registroActivityFragment, 2, context));
            builder.create().show();
            
        }
    }

    @Override
    public final void done(ParseException exception) {
        ParseException error = (ParseException) exception;
        int message = RegistroActivityFragment.defaultPermissionCode; 
        androidx.fragment.app.Fragment hostFragment = this.fragment;
        // A failed save says so instead of the saved message.
        if (error == null) {

            AppUtils.showMessage(hostFragment.l0().getApplicationContext(), context.getString(R.string.guardado_nota));
        }
        else{

            hostFragment.getClass();
            AppUtils.showMessage(hostFragment.l0().getApplicationContext(), context.getString(R.string.algo_salio_mal));
        }
    }

    public PhotoSaveHandler(RegistroActivityFragment registroActivityFragment, Context context) {
        this.fragment = registroActivityFragment;
        this.context = context;
    }
}
