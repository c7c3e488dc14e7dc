/*
 * Handles clicks on the registration screen of a RegisterFragment, with the int type choosing the
 * action. Type 0 shows the privacy policy in a scrollable dialog. Any other type reads the form,
 * checks it in a fixed order and either marks the first bad field with an error or switches the
 * fragment to loading and posts a RegisterUserTask with the cleaned values after a delay. The
 * cedula check computes a modulo 10 verifier digit in isValidCedula.
 */
package app.callbacks;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zensanix.R;
import com.zensanix.RegisterFragment;
import app.dravotix.ui.DialogCancelListener;

import java.util.List;

public final class RegisterClickListener implements View.OnClickListener {

    /**
     * Tipo de operación a ejecutar
     */
    public final int type;

    /**
     * Objeto en donde se ejecutará la operación
     */
    public final RegisterFragment fragment;

    public RegisterClickListener(RegisterFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                String policy = fragment.getString(R.string.privacidad);
                // The policy text can be taller than the dialog, so it is wrapped in a ScrollView
                // that becomes the dialog's view.
                ScrollView scrollView = new ScrollView(fragment.mContext);
                TextView textView = new TextView(fragment.mContext);
                textView.setText(policy);
                // setTextSize(float) uses scaled pixels, while setPadding takes raw pixels, so the
                // 50 padding does not scale with screen density.
                textView.setTextSize(14);
                textView.setPadding(50, 50, 50, 50);
                scrollView.addView(textView);
                AlertDialog.Builder alert = new AlertDialog.Builder(fragment.mContext);
                alert.setTitle(fragment.getString(R.string.politivas_privacidad))
                        .setView(scrollView)
                        .setPositiveButton(android.R.string.ok, new DialogCancelListener(3))
                        .show();
                break;
            default:
                // Every field except cedula and direccion is trimmed; all but those and the
                // passwords are lowercased, so the password comparison below ignores only
                // surrounding spaces.
                String nombre = fragment.name.getText().toString().trim().toLowerCase();
                String email = fragment.email.getText().toString().trim().toLowerCase();
                String movil = fragment.movil.getText().toString().trim().toLowerCase();
                String cedula = fragment.cedula.getText().toString().trim();
                String password = fragment.pass.getText().toString().trim();
                String confirmedPassword = fragment.confirmPass.getText().toString()
                        .trim();
                String direccion = fragment.direccion.getText().toString();
                List<String> zonas = fragment.zonas.getChipValues();

                // The profile photo is checked before any field, so a missing photo shows only a
                // toast and no field errors.
                if (fragment.imageFile == null) {
                    Toast.makeText(fragment.requireContext().getApplicationContext(), fragment.getString(R.string.falta_foto_perfil), Toast.LENGTH_LONG).show();
                } else {
                    TextView errorField;
                    String errorMessage;
                    // The chain stops at the first failing check, so at most one field gets an
                    // error per click; the order is name, email, phone, cedula, address, zones,
                    // password, confirmation, match, privacy checkbox, domicilio.
                    if (TextUtils.isEmpty(nombre)) {
                        errorField = fragment.name;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    } else if (TextUtils.isEmpty(email)) {
                        errorField = fragment.email;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        errorField = fragment.email;
                        errorMessage = fragment.mContext.getString(R.string.mail_ivalido);
                    } else if (TextUtils.isEmpty(movil)) {
                        errorField = fragment.movil;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    } else if (TextUtils.isEmpty(cedula)) {
                        errorField = fragment.cedula;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    } else if (!isValidCedula(cedula)) {
                        errorField = fragment.cedula;
                        errorMessage = fragment.mContext.getString(R.string.cedula_requerido);
                    } else if (TextUtils.isEmpty(direccion)) {
                        errorField = fragment.direccion;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    } else if (zonas.isEmpty()) {
                        errorField = fragment.zonas;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    } else if (TextUtils.isEmpty(password)) {
                        errorField = fragment.pass;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    } else if (TextUtils.isEmpty(confirmedPassword)) {
                        errorField = fragment.confirmPass;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    } else if (!password.equals(confirmedPassword)) {
                        // A mismatch is shown on the first password field, not on the confirmation
                        // field.
                        errorField = fragment.pass;
                        errorMessage = fragment.mContext.getString(R.string.pass_no_coinciden);
                    } else if (!fragment.cbPrivacidad.isChecked()) {
                        errorField = fragment.cbPrivacidad;
                        errorMessage = fragment.getString(R.string.error_message_privacidad);
                    } else if (fragment.domicilio != null) {
                        // Reached only when every check passes and domicilio is set; a new Handler
                        // replaces mHandler, and the task runs 3000 ms later with the values read
                        // above and the clicked view.
                        fragment.setLoading(true);
                        fragment.mHandler = new Handler();
                        fragment.mHandler.postDelayed(new RegisterUserTask(fragment, nombre,
                            email, zonas, movil, cedula, direccion, password, v), 3000);
                        return;
                    } else {
                        // When every field is valid but there is no domicilio, the error
                        // goes on direccionField.
                        errorField = fragment.direccion;
                        errorMessage = fragment.mContext.getString(R.string.campo_requerido);
                    }

                    errorField.setError(errorMessage);
                }
        }
    }

    /**
     * Valida la cédula de 10 dígitos con su dígito verificador (módulo 10)
     */
    private static boolean isValidCedula(String cedula) {
        // Requires exactly ten digits, so parseInt never sees a non-digit, and a third digit below
        // 6; any other input returns false without computing the check digit.
        if (cedula.length() == 10 && cedula.matches("\\d+")
                && Integer.parseInt(cedula.substring(2, 3)) < 6) {
            int[] coefficients = {2, 1, 2, 1, 2, 1, 2, 1, 2};
            int verifier = Integer.parseInt(cedula.substring(9, 10));
            int sum = 0;
            // Only the first nine digits are weighted, alternating 2 and 1; a two-digit product is
            // reduced to the sum of its digits, so a digit 6 with weight 2 gives 12 and adds 1 + 2
            // = 3.
            for (int i = 0; i < cedula.length() - 1; i++) {
                int product = Integer.parseInt(cedula.substring(i, i + 1)) * coefficients[i];
                sum += product / 10 + product % 10;
            }
            int mod = sum % 10;
            // The last digit must equal 10 minus the sum modulo 10, and a remainder of 0 needs a
            // last digit of 0; for example a sum of 25 leaves 5 and needs 5, while a sum of 30
            // needs 0.
            return mod == 0 && verifier == 0 || 10 - mod == verifier;
        }
        return false;
    }
}
