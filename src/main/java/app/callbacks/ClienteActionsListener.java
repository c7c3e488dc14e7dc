package app.callbacks;

import android.content.Context;

import com.zensanix.RegistroClientesFragment;

import listeners.ClientesSingleListener;

/**
 * Forwards each action to the fragment. Only the secondary and tertiary actions pass the stored
 * context; the primary uses none.
 */
public  final class ClienteActionsListener implements ClientesSingleListener {
    @Override public void onPrimaryAction(){
        this.fragment.handlePrimaryAction();
    }
    public ClienteActionsListener(RegistroClientesFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }
    final RegistroClientesFragment fragment;
    final Context context;
    @Override public void onSecondaryAction(){
        this.fragment.handleSecondaryAction(this.context);
    }
    @Override public void onTertiaryAction(){
        this.fragment.handleTertiaryAction(this.context);
    }
}
