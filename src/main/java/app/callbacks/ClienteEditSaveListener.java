package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.parse.ParseObject;
import com.zensanix.ClientesSingle;

/**
 * Copies the four fields into cliente and saves in the background. ClienteSaveCallback receives
 * the fields and the dialog for use after the save.
 */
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
    public void onClick(DialogInterface dialogInterface, int i) {
        int PERMISSIONS_REQUEST_CODE = ClientesSingle.DEFAULT_VALUE;
        ClientesSingle single = activity;
        single.getClass();
        EditText nombreEditText = nombreField;
        String nombre = nombreEditText.getText().toString();
        // Text is stored exactly as typed, with no trimming. An empty field writes an empty string
        // over the previous value.
        cliente.put("Nombre", nombre);
        EditText direccionEditText = direccionField;
        String direccion = direccionEditText.getText().toString();
        cliente.put("Direccion", direccion);
        EditText telefonoEditText = telefonoField;
        String telefono = telefonoEditText.getText().toString();
        cliente.put("Telefono", telefono);
        EditText contactoEditText = contactoField;
        String contacto = contactoEditText.getText().toString();
        cliente.put("Contacto", contacto);
        // cliente holds the edited values from here on, whatever the save result.
        cliente.saveInBackground(new ClienteSaveCallback(single, nombreEditText, direccionEditText, telefonoEditText, contactoEditText, dialogInterface));
    }
}
