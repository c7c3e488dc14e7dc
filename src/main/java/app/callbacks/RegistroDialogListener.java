/*
 * Handles dialog clicks for the registration fragment. Mode 0 either starts location updates or
 * shows the location-disabled dialog. Mode 1 is the bank dialog's cancel and mode 2 the lunch
 * dialog's cancel; each posts a follow-up runnable.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Handler;

import com.zensanix.RegistroActivityFragment;

public final class RegistroDialogListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final RegistroActivityFragment fragment;

	public RegistroDialogListener(RegistroActivityFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (mode) {
			case 0:
				dialogInterface.dismiss();
				// The dialog is dismissed before the check, so the disabled-location dialog never
				// appears on top of it.
				if (fragment.isLocationEnabled()) {
					fragment.startLocationUpdates();
					return;
				} else {
					fragment.showLocationDisabledDialog();
					return;
				}
			case 1:
				dialogInterface.cancel();
				// Posting on a new Handler defers the follow-up until after this click handler
				// returns.
				fragment.handler = new Handler();
				fragment.handler.post(new RegistroModeRunnable(fragment, 8));
				return;
			default:
				dialogInterface.cancel();
				fragment.handler = new Handler();
				// Any mode other than 0 and 1, including the lunch dialog's mode 2, ends here.
				fragment.handler.post(new RegistroLocationRunnable(fragment, 4));
		}
	}
}
