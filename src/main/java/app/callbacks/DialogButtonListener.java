package app.callbacks;

import android.content.DialogInterface;

import com.zensanix.AppUtils;
import com.zensanix.LoginFragment;
import com.zensanix.RegistroActivityFragment;

import java.util.concurrent.ExecutorService;

/**
 * kind 1–3 cancel the dialog; kind 0 and every other value dismiss it. cancel() also fires the
 * dialog's cancel listener, while dismiss() does not.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener{
    public final int kind;

    @Override
    public final void onClick(final DialogInterface dialog, final int value) { //"Value" is never used.
        switch(kind){
            case 0:
                final int valuePlaceholder = LoginFragment.DEFAULT_FLAG;
                dialog.dismiss();
                break;

            case 1: {
                final int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;
                dialog.cancel();
                break;
            }
            case 2: {
                final int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;
                dialog.cancel();
                break;
            }
            case 3: {
                final int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;
                dialog.cancel();
                break;
            }

            default:
                final ExecutorService executor = AppUtils.executor;
                dialog.dismiss();
                break;
        }
    }

    public DialogButtonListener(int kind){
        this.kind = kind;
    }
}
