package app.callbacks;

import android.view.View;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.FormularioVisita;
import com.zensanix.R;

import java.util.Objects;

/**
 * Looks up the Dravotix entry for this check-in's client, the current user and the chosen date
 * before going on.
 */
public final class DravotixCheckClickListener implements View.OnClickListener {
    public final FormularioVisita formulario;
    public final ParseObject checkIn;

    public DravotixCheckClickListener(FormularioVisita formulario, ParseObject checkIn) {
        this.formulario = formulario;
        this.checkIn = checkIn;
    }

    @Override
    public final void onClick(View view) {
        // Loading is shown before the branch and cleared below when no date is set.
        formulario.setLoading(true);
        if (formulario.plannedDate != null) {
            ParseQuery query = ParseQuery.getQuery("Dravotix");
            Objects.requireNonNull(checkIn);
            query.whereEqualTo("ClientePointer", checkIn.getParseObject("ClientePointer"));
            query.whereEqualTo("UsuarioPointer", ParseUser.getCurrentUser());
            // plannedDate holds the value matched against checkIn_Fecha. When it is null, the user is
            // asked to choose a date instead.
            query.whereEqualTo("checkIn_Fecha", formulario.plannedDate);
            // The result goes to ParseResultCallback kind 0 together with the check-in.
            query.getFirstInBackground(new ParseResultCallback(formulario, checkIn, 0));
            return;
        }
        formulario.setLoading(false);
        AppUtils.showAlert(formulario, formulario.getString(R.string.elegir_fecha), formulario.getString(R.string.elegir_fecha_mensaje));
    }
}
