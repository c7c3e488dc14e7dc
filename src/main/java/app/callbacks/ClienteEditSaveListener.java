/*
 * Writes the four edited client fields back onto the ParseObject and saves it in the background
 * when the dialog button is pressed. ClienteSaveCallback receives the same fields and the dialog
 * so it can act once the save finishes.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.parse.ParseObject;
import com.zensanix.ClientesSingle;

public final class ClienteEditSaveListener implements DialogInterface.OnClickListener {
    public final ClientesSingle activity;
    public final ParseObject cliente;
    public final EditText nombreField;
    public final EditText direccionField;
    public final EditText telefonoField;
    public final EditText contactoField;

    public ClienteEditSaveListener(ClientesSingle activity, ParseObject cliente, EditText nombreField, EditText direccionField, EditText telefonoField, EditText contactoField) {
        this.activity = activity;
        this.cliente = cliente;
        this.nombreField = nombreField;
        this.direccionField = direccionField;
        this.telefonoField = telefonoField;
        this.contactoField = contactoField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Texts are copied as entered, empty strings included, under Nombre, Direccion, Telefono
        // and Contacto. A single saveInBackground follows, so all four changes go out in one save.
        String nombre = nombreField.getText().toString();
        cliente.put("Nombre", nombre);
        String direccion = direccionField.getText().toString();
        cliente.put("Direccion", direccion);
        String telefono = telefonoField.getText().toString();
        cliente.put("Telefono", telefono);
        String contacto = contactoField.getText().toString();
        cliente.put("Contacto", contacto);
        cliente.saveInBackground(new ClienteSaveCallback(activity, nombreField, direccionField, telefonoField, contactoField, dialogInterface));
    }
}
