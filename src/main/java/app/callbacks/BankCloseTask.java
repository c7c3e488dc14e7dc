package app.callbacks;

import android.util.Log;

import com.parse.ParseException;
import com.zensanix.RegistroActivityFragment;

public final class BankCloseTask
    implements Runnable {

    public final RegistroActivityFragment fragment;
    public final ParseException error;

    public BankCloseTask(final RegistroActivityFragment fragment, final ParseException error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public final void run() {
        fragment.showInitialButtons();
        // error must be non-null, because its message is read. It is logged after showInitialButtons
        // and before the bank state and loading are reset.
        Log.i("RegistroActivityFragmen", "bancocerrado3" + error.getMessage());
        fragment.setBancoState(false);
        fragment.setProgressVisible(false);
    }
}
