/*
 * Routes clicks from several screens through one listener, with kind fixing the branch when the
 * handler is built. Kind 0 sends the client list, dates and plan to the map screen. Kind 1 offers
 * to log a phone call for a client, and kind 2 opens a zone chooser dialog. Kind 3 launches the
 * place picker for a result, kind 4 hides a card, and any other kind navigates from the success
 * screen to activity registration.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dravotix.ui.ZonasAdapter;

import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.ClientesDravotixFragment;
import com.zensanix.ClientesSingle;
import com.zensanix.MiPerfilFragment;
import com.zensanix.PlacePickerActivity;
import com.zensanix.R;
import com.zensanix.RegisterFragment;
import com.zensanix.RegistroClientesFragment;

import java.io.Serializable;
import java.util.List;

/**
 * One click listener for several screens. kind picks the branch, and target must be the type that
 * branch casts to, otherwise the cast throws.
 */
public final class ScreenClickHandler implements View.OnClickListener{
    /**
     * Chosen once at construction. A value outside 0 to 4 selects the navigation branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(final View view) {
        switch(kind) {
            case 0:
                final ClientesDravotixFragment clientesFragment = (ClientesDravotixFragment) target;
                // The adapter's clientes list is both what is checked for emptiness and what is
                // sent under key.
                final List<parse.Customer> selectedClientes = clientesFragment.clienteAdapter.clientes;

                // The message needs both an empty selection and an attached fragment. An empty
                // selection on a fragment that is not added still reaches the navigation branch.
                if (selectedClientes.isEmpty() && clientesFragment.isAdded()) {
                    AppUtils.showMessage(clientesFragment.requireContext().getApplicationContext(), clientesFragment.rootView.getContext().getString(R.string.debe_elegir_un_cliente));
                } else {
                    final Bundle bundle = new Bundle();
                    // These lists are cast to Serializable, so fechas, planeados and the selected
                    // clients must hold Serializable implementations such as ArrayList.
                    bundle.putSerializable("fechas", (Serializable) clientesFragment.fechas);
                    bundle.putSerializable("planeados", (Serializable) clientesFragment.planeados);
                    bundle.putSerializable("key", (Serializable) selectedClientes);
                    // Passing null NavOptions keeps the action's own navigation settings.
                    Navigation.findNavController(view).navigate(R.id.action_clientesDravotixFragment_to_mapsDravotixFragment, bundle, null);
                }
                break;

            case 1:
                final ClientesSingle clientesSingle = (ClientesSingle) target;

                // With no client loaded, the click does nothing and the loading state is left as
                // it was.
                if (clientesSingle.cliente != null) {
                    // Loading is switched on before validation. Only a true result from
                    // checkPendingVisits(false) switches it off here; the dialog path leaves it on.
                    clientesSingle.setLoading(Boolean.TRUE);

                    if(clientesSingle.checkPendingVisits(false)) {
                        clientesSingle.setLoading(Boolean.FALSE);
                    } else {
                        final ParseObject cliente = clientesSingle.cliente;

                        // Building the dialog on clientesSingle requires it to be a Context, and
                        // it owns the dialog's window.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(clientesSingle);
                        builder.setTitle(clientesSingle.getString(R.string.desea_registrar_llamada));

                        builder.setIcon(R.drawable.phonecall);
                        builder.setMessage(clientesSingle.getString(R.string.llamada_telefonica_mensa));
                        // The positive button receives the client captured before the dialog is
                        // shown, so logging the call uses that object even if
                        // clientesSingle.cliente changes later.
                        builder.setPositiveButton(clientesSingle.getString(R.string.registrar_llamada), new MultiActionDialogListener(clientesSingle,0,cliente));
                        // PermissionDialogClickListener kind 0 handles the cancel button, with the
                        // screen as its target.
                        builder.setNegativeButton(clientesSingle.getString(R.string.cancelar), new PermissionDialogClickListener(0,clientesSingle));
                        builder.create().show();
                    }
                }
                break;

            case 2:
                final MiPerfilFragment perfilFragment = (MiPerfilFragment) target;
                // context and zonas are taken from the fragment's fields, so both must be set
                // before this click.
                final Context context = perfilFragment.context;
                final List<String> zonas = perfilFragment.zonas;

                // registerFragment only supplies layout parameters for inflation. With
                // attachToRoot false, the inflated view belongs to the dialog alone.
                final View dialogView = LayoutInflater.from(context).inflate(R.layout.zonas_list,
                        view.findViewById(R.id.registerFragment), false);

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);
                final RecyclerView recyclerView = dialogView.findViewById(R.id.rvCate);
                // The dialog is created before the adapter because ZonasAdapter receives this
                // dialog instance.
                final AlertDialog dialog = builder.create();
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // ZonasAdapter receives the zones to list, the profile fragment and the dialog
                // that is about to be shown.
                recyclerView.setAdapter(new ZonasAdapter(zonas, perfilFragment, dialog));
                builder.setCancelable(true);
                dialog.show();
                break;

            case 3:
                final RegisterFragment registerFragment = (RegisterFragment) target;
                view.setAnimation(AnimationUtils.loadAnimation(registerFragment.mContext, R.anim.button_anim));

                final Intent intent = new Intent(registerFragment.mContext, PlacePickerActivity.class);
                // REORDER_TO_FRONT brings an existing PlacePickerActivity in the task to the front
                // instead of starting a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Launching through placePickerLauncher delivers the result to that launcher's
                // registered callback.
                registerFragment.placePickerLauncher.launch(intent);
                break;

            // Casts target directly, and only the card's visibility changes.
            case 4:
                ((RegistroClientesFragment) target).cardView.setVisibility(View.GONE);
                break;

            // Any other kind expects target to be a View, which is used only to find the
            // NavController.
            default:
                Navigation.findNavController((View) target).navigate(R.id.action_dravotixSuccesFragment_to_registroActivityFragment, null, null);
                break;
        }
    }

    public ScreenClickHandler(final int kind, final Object target){
        this.kind = kind;
        this.target = target;
    }
}
