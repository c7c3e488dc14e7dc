/*
 * One class fills three callback roles, and the types of `owner` and `data` depend on which role
 * the caller uses. As an observer, onChanged writes a count into the profile, starts a count of
 * the user's clients and observes the managed count. As a date listener, onDateChecked sends the
 * registration screen to the fake-time screen when the date is not real. As a save callback, done
 * forwards to onSaved: kind 0 opens the visit form for a client, and other kinds close the office
 * on the registration fragment.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.FormularioVisita;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import planning.CounterViewModel;

/**
 * Entry point decides the role. onChanged() observes the profile value, onDateChecked reacts to the date
 * check, and done() handles a save according to `kind`.
 */
public final class PinObjectCallback implements SaveCallback, androidx.lifecycle.Observer, AppUtils.MockDateListener {
    /**
     * Read only by onSaved. onChanged and onDateChecked ignore it.
     */
    public final int kind;
    /**
     * MiPerfilFragment for onChanged, RegistroActivityFragment for onDateChecked and non-zero
     * kinds, and ClientesSingle for kind 0.
     */
    public final Object owner;
    /**
     * An Integer visited count for onChanged, a View for onDateChecked, and a ParseObject for
     * onSaved.
     */
    public final Object data;
    @Override
    public final void onChanged(Object value) {
        MiPerfilFragment profile = (MiPerfilFragment) owner;
        Integer visitedCount = (Integer) data;
        Integer count = (Integer) value;
        
        if (count != null) {

            // The count is shown as plain text, so a value of 7 displays "7".
            profile.efectividadCompraText.setText(String.valueOf(count));
            CounterViewModel counterViewModel = profile.viewModel;
            ParseQuery query = ParseQuery.getQuery("Clientes");
            // Only clients whose "Usuario" is the current user are counted.
            query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
            // Each non-null value starts another client count and registers another observer on
            // `managedCount`.
            query.countInBackground(new SwitchCallback(5, counterViewModel));
            counterViewModel.managedCount.observe(profile.getViewLifecycleOwner(), new SaveCountCallback(profile, visitedCount, 1));
            
        }
    }
    @Override
    public final void onDateChecked(boolean isRealDate) {
        RegistroActivityFragment fragment = (RegistroActivityFragment) owner;
        View view = (View) data;
        if (!isRealDate) {
            Log.i("Mock", "Fake Date");
            
            // Navigates only when the view is attached and the fragment added, so a detached
            // screen just logs the fake date.
            if (view != null && view.isAttachedToWindow() && fragment.isAdded()) {
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_registroActivityFragment_to_fakeTimeFragment,null, null);
            }
        } else {
            Log.i("Mock", "Real Date");
            
        }
    }
    public PinObjectCallback(Object owner, int kind, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    public final void onSaved(ParseException error) {
        switch (kind) {
            case 0:
                if (error == null) {

                    ClientesSingle clientesSingle = (ClientesSingle) owner;
                    ParseObject cliente = (ParseObject) data;

                    // Loading is turned off on both branches before the next step.
                    clientesSingle.setLoading(Boolean.FALSE);
                    Intent intent = new Intent(clientesSingle, FormularioVisita.class);
                    intent.putExtra("cliente", cliente);
                    // SINGLE_TOP reuses a FormularioVisita already at the top of the task instead
                    // of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Launching through the result launcher returns the form's result to
                    // ClientesSingle.
                    clientesSingle.formularioLauncher.launch(intent);
                }
                else{

                    ClientesSingle clientesSingle = (ClientesSingle) owner;
                    String errorMessage = clientesSingle.getString(R.string.algo_salio_mal);
                    clientesSingle.setLoading(Boolean.FALSE);
                    AppUtils.showMessage(clientesSingle, errorMessage);
                }
                return;

            default:
                {
                    RegistroActivityFragment fragment = (RegistroActivityFragment) owner;
                    ParseObject object = (ParseObject) data;

                    if (error == null) {
                        Log.d("RegistroActivityFragmen", "cerrarOficinaPin");

                        // On success the bank reference is dropped and the map is updated. Then
                        // the office state and `officeOpen` are reset before the follow-up runnable
                        // is posted.
                        fragment.bancoObject = null;

                        if (fragment.googleMap != null) {
                            fragment.googleMap.clear();
                        }
                        fragment.setOficinaState(false);
                        fragment.estadoViewModel.officeOpen.setValue(Boolean.FALSE);

                        // The runnable is posted to the current thread's looper, so it runs after
                        // this callback returns.
                        fragment.handler = new Handler();
                        fragment.handler.post(new RegistroActionRunnable(fragment, 3));
                        AppUtils.showAlert(fragment.context, fragment.context.getString(R.string.visita_exito), fragment.context.getString(R.string.visita_exito_mensaje));
                        
                        
                    } else {
                        Log.d("RegistroActivityFragmen", "cerrarOficinaPinError");

                        // On error, the same object is handed back to closeOficina.
                        fragment.closeOficina(object);
                    }
                    return;
                }

        }
    }

    @Override
    public final void done(ParseException ex) {
        // done is the SaveCallback entry point, and all handling lives in onSaved.
        onSaved(ex);
    }
}
