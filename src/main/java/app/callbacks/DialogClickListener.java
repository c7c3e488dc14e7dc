/*
 * Turns a dialog button click into one of three actions, picked by mode, acting on target. Mode 0
 * loads the earlier photos through FormularioVisita and dismisses the dialog. Mode 1 asks a
 * RegistroClientesFragment for fine and coarse location permission. Any other mode navigates from
 * an Activity with a fresh Bundle.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.navigation.NavOptions;
import com.zensanix.FormularioVisita;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int mode;
	public final Object target;

  public DialogClickListener(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    switch (mode) {
      case 0:
        FormularioVisita.loadFotografiasPrevias();
        dialogInterface.dismiss();
        return;
      case 1:
        // In mode 1 target must be a RegistroClientesFragment, or this cast throws
        // ClassCastException.
        RegistroClientesFragment fragment = (RegistroClientesFragment) target;
        dialogInterface.cancel();
        // The permission result goes to a RegistroClientesPermissionListener built around the same
        // fragment.
        fragment.askPermissions(
            new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
            new RegistroClientesPermissionListener(fragment));
        return;
      default:
        // Any mode other than 0 or 1 reaches this cast, so target must be an Activity there.
        Activity activity = (Activity) target;
        dialogInterface.cancel();
        NavOptions navOptions = new NavOptions(false, R.id.navigation_graph_main, true, -1, -1, -1, -1);
        Bundle bundle = new Bundle();
        // The dravotixSuccesFragment destination receives isInicial set to false.
        bundle.putBoolean("isInicial", false);
        androidx.navigation.Navigation.findNavController(activity).navigate(R.id.dravotixSuccesFragment, bundle, navOptions);
		}
	}
}
