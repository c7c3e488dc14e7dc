/*
 * Handles the sign-in screen and the steps that follow a login. onClick checks that email and
 * password are filled, shows the progress bar and posts LoginTask(2, this) through a Handler after
 * three seconds; onDetach removes that pending post. onSessionCleanupDone takes the current user,
 * a list of sessions and any error. On success it deletes those sessions, ties the push
 * installation to the user and city, creates the notification channel, pins starting state records
 * locally, subscribes to the Asesor channel, navigates to the main drawer and finishes
 * MainActivity; on error it shows a dialog. It reads fragment.context and fragment.view, so the
 * fragment's view must already be created.
 */
package com.zensanix;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.callbacks.DialogButtonListener;
import app.callbacks.LoginTask;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseSession;
import com.parse.ParseUser;

import java.util.List;

/**
 * Silences the unchecked cast of the raw sessions list in onSessionCleanupDone.
 */
@SuppressWarnings({"ConstantConditions", "unchecked"})
public class LoginFragment extends Fragment implements View.OnClickListener {

    public ProgressBar progressBar;
    public LinearLayout formLayout;
    public Context context;
    public EditText emailField, passwordField;
    public View view;
    // Created at each sign-in attempt to post the delayed LoginTask, and kept so that onDetach can
    // cancel it.
    public Handler handler;

    public static void onSessionCleanupDone(LoginFragment fragment, ParseUser currentUser, List sessions, ParseException parseException) {

        if (parseException == null) {
            // Each delete runs in the background and is not awaited, so the steps below go ahead
            // whether or not the deletes succeed.
            for (ParseSession session : (List<ParseSession>) sessions) {
                session.deleteInBackground();
            }
            // Almacena pointer de usuario en Installation
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            // Links this device's installation to the user so pushes can be aimed at them.
            installation.put("user", currentUser);
            // A user with no Ciudad leaves the installation with no city.
            String ciudad = currentUser.getString("Ciudad");
            if (ciudad != null) {
                installation.put("Ciudad", ciudad);
            } else {
                installation.remove("Ciudad");
            }
            // Queued with saveEventually, so it is sent once a connection is available.
            installation.saveEventually();
            Context context = fragment.context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = fragment.getString(R.string.channel_name);
                String channelDescription = fragment.getString(R.string.channel_description);
                // Channel id 1981 is also the channel LocationService posts its notification to.
                NotificationChannel channel = new NotificationChannel("1981", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelDescription);
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // Crea clase estado visitas
            ParseObject estadoVisitas = new ParseObject("EstadoVisita");
            estadoVisitas.put("User", currentUser);
            estadoVisitas.put("visitaAbierta", false);
            estadoVisitas.pinInBackground();
            // Crea clase estado almuerzo
            ParseObject estadoAlmuerzo = new ParseObject("Almuerzo");
            estadoAlmuerzo.put("User", currentUser);
            estadoAlmuerzo.put("visitaAbierta", false);
            estadoAlmuerzo.pinInBackground();
            // Crea clase estado visita Banco
            ParseObject estadoBanco = new ParseObject("Banco");
            estadoBanco.put("User", currentUser);
            estadoBanco.put("visitaAbierta", false);
            estadoBanco.pinInBackground();
            // Crea clase estado oficina App
            ParseObject estadoOficina = new ParseObject("Oficina");
            estadoOficina.put("User", currentUser);
            estadoOficina.put("visitaAbierta", false);
            estadoOficina.pinInBackground();
            // Crea clase estado general
            ParseObject estadoGeneral = new ParseObject("Estado");
            estadoGeneral.put("User", currentUser);
            estadoGeneral.put("activo", true);
            estadoGeneral.pinInBackground();
            // Unlike the records above, this one holds no User pointer.
            ParseObject homePush = new ParseObject("pushHomeEnviado");
            homePush.put("enviado", false);
            homePush.pinInBackground();
            ParsePush.subscribeInBackground("Asesor");
            // Ir a home de la App
            Navigation.findNavController(fragment.view).navigate(R.id.action_loginFragment_to_mainActivityDrawer, null, null);
            fragment.showProgress(false);
            // Finish
            MainActivity activity = (MainActivity) fragment.view.getContext();
            activity.finish();
        } else {
            // On error the user stays on the login form with a retry dialog.
            parseException.printStackTrace();
            fragment.showProgress(false);
            fragment.showError("Error during session clean-up: " + parseException.getMessage());
        }
    }

    @Override
    public final void onDetach() {

        mCalled = true;
        // Removes the pending LoginTask so it cannot run against a detached fragment; the handler
        // is null when no sign-in was attempted.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

        }
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
            case R.id.sign_in_button:
                // Email is checked first, so with both fields empty only the email error is shown.
                if (TextUtils.isEmpty(emailField.getText().toString())) {
                    emailField.setError(context.getString(R.string.campo_requerido));
                } else if (TextUtils.isEmpty(passwordField.getText().toString())) {
                    passwordField.setError(context.getString(R.string.campo_requerido));
                } else {
                    showProgress(true);

                    // The no-argument Handler binds to the calling thread's looper, here the main
                    // thread, so LoginTask runs there after 3000 ms, three seconds.
                    handler = new Handler();
                    handler.postDelayed(new LoginTask(2, this), 3000L);
                }
                break;
            case R.id.register_button:
                Navigation.findNavController(v).navigate(R.id.action_loginFragment_to_registerFragment, null, null);
                break;
            case R.id.forgot_pass:
                Navigation.findNavController(v).navigate(R.id.action_loginFragment_to_forgotPassFragment, null, null);
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_login, container, false);
        context = view.getContext();

        formLayout = view.findViewById(R.id.login_form);
        progressBar = view.findViewById(R.id.login_progress_login);
        emailField = view.findViewById(R.id.edEmailLogin);
        passwordField = view.findViewById(R.id.edPasswordLogin);
        TextView forgotPassButton = view.findViewById(R.id.forgot_pass);
        Button registerButton = view.findViewById(R.id.register_button);
        Button signInButton = view.findViewById(R.id.sign_in_button);

        // This fragment handles all three buttons, and onClick tells them apart by view id.
        forgotPassButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);

        return view;
    }

    public final void showError(String message) {

        // Skips the dialog when no context has been set, as happens before onCreateView.
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.error_login))
                    .setMessage(context.getString(R.string.error) + " " + message)
                    .setPositiveButton(context.getString(R.string.reintentar), new DialogButtonListener(0))
                    .show();
        }
    }

    public final void showProgress(final boolean show) {

        // The progress bar and the form are always shown opposite each other.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        formLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
