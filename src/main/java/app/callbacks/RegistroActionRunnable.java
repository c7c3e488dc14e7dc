/*
 * Maps an action code to one RegistroActivityFragment step when run. Codes 0 and 2 call the static
 * modoOficinaOut and modoClienteOut, 3 calls queryLocalVisitasCerradas, and any other code shows
 * the initial buttons.
 */
package app.callbacks;

import com.zensanix.RegistroActivityFragment;

/**
 * Task posted for RegistroActivityFragment. Action 1, and any value other than 0, 2 or 3, runs
 * showInitialButtons.
 */
public final class RegistroActionRunnable implements Runnable {

    public final RegistroActivityFragment fragment;

    public final int action;

    public RegistroActionRunnable(RegistroActivityFragment fragment, int action) {

        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Each branch runs exactly one step; none chains to another action.
        switch (action) {

            case 0:

                RegistroActivityFragment.modoOficinaOut(fragment);

                break;

            case 2:

                RegistroActivityFragment.modoClienteOut(fragment);

                break;

            case 3:

                RegistroActivityFragment.queryLocalVisitasCerradas(fragment);

                break;

            default:

                fragment.showInitialButtons();

                break;
        }
    }
}
