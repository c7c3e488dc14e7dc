/*
 * Receives the result of a single-object Parse lookup and acts on one of two screens, chosen by
 * kind. Kind 0 checks for an existing Dravotix record for the visit. If one is found it clears
 * loading and shows an alert; otherwise it builds and saves a new Dravotix from the current user
 * and the client behind data's ClientePointer. Other kinds set the drawer's activo switch from the
 * returned object.
 */
package app.callbacks;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.FormularioVisita;
import com.zensanix.MainActivityDrawer;
import com.zensanix.R;

import java.util.Objects;

public final class ParseResultCallback implements GetCallback<ParseObject>{
    public final int kind;
    public final AppCompatActivity target;
    public final Object data;

    @Override
    public final void done(final ParseObject object, ParseException err) {

        // err is never read, so a failed lookup that returns a null object takes the same path as
        // finding no record.
        switch(kind) {
            case 0:
                // target must be a FormularioVisita and data the ParseObject holding
                // ClientePointer; any other type throws ClassCastException here.
                final FormularioVisita visita = (FormularioVisita) target;
                final ParseObject clientObject = (ParseObject) data;

                final ParseObject dravotix;

                if (object != null) {
                    visita.setLoading(false);
                    AppUtils.showAlert(visita, visita.getString(R.string.ya_existe_dravotix), visita.getString(R.string.ya_existe_dravotix_mensaje));
                } else {
                    // A user without nombre or a client without Ubicacion leaves that field unset.
                    // Each requireNonNull throws NullPointerException before saving if
                    // ClientePointer or its Nombre is missing.
                    dravotix = new ParseObject("Dravotix");
                    final String nombre = ParseUser.getCurrentUser().getString("nombre");
                    if (nombre != null) dravotix.put("User", nombre);
                    dravotix.put("UsuarioPointer", ParseUser.getCurrentUser());
                    final ParseGeoPoint ubicacion = Objects.requireNonNull(clientObject.getParseObject("ClientePointer")).getParseGeoPoint("Ubicacion");
                    if (ubicacion != null) dravotix.put("Coord_Actividad", ubicacion);
                    dravotix.put("ClientePointer", Objects.requireNonNull(clientObject.getParseObject("ClientePointer")));
                    dravotix.put("Cliente", Objects.requireNonNull(Objects.requireNonNull(clientObject.getParseObject("ClientePointer")).getString("Nombre")));
                    // checkIn_Fecha takes the visit's plannedDate and visitado starts as No.
                    // FormularioSaveCallback receives the outcome of the save.
                    dravotix.put("checkIn_Fecha", visita.plannedDate);
                    dravotix.put("visitado", "No");
                    dravotix.saveInBackground(new FormularioSaveCallback(visita));
                }
                break;

            default:
                final MainActivityDrawer drawer = (MainActivityDrawer) target;
                final SwitchMaterial aSwitch = (SwitchMaterial) data;

                if (object != null) {
                    // The switch is set before the listener is attached, so this setChecked does
                    // not trigger ActivoCheckListener.
                    aSwitch.setChecked(object.getBoolean("activo"));
                    aSwitch.setOnCheckedChangeListener(new ActivoCheckListener(drawer, object));
                } else {
                    // With no record the switch is unchecked and no ActivoCheckListener is
                    // attached.
                    aSwitch.setChecked(false);
                }
                break;
        }
    }

    public ParseResultCallback(final AppCompatActivity target,final Object data, final int kind){
        this.kind = kind;
        this.target = target;
        this.data = data;
    }
}
