package app.callbacks;

import android.content.DialogInterface;

import com.zensanix.AppUtils;
import com.zensanix.GeolocalizarClientes;
import com.zensanix.RegistroClientesFragment;
import com.zensanix.VisitasDetalle;

import java.util.concurrent.ExecutorService;

/**
 * Close-only listener. Kind 2 uses dismiss; the others use cancel, which also runs any
 * OnCancelListener set on the dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                int defaultIndex = GeolocalizarClientes.defaultIndex;
                dialog.cancel();
                break;
            }
            case 1: {
                int requestCode = RegistroClientesFragment.INITIAL_STATE;
                dialog.cancel();
                break;
            }
            case 2: {
                ExecutorService executor = AppUtils.executor;
                dialog.dismiss();
                break;
            }
            default: {
                int requestCode = VisitasDetalle.REQUEST_CODE;
                dialog.cancel();
            }
        }

    }
}
