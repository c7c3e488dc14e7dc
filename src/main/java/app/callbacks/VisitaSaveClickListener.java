/*
 * Validates and saves the visit form. The selected chip texts are turned into flags for six fixed
 * options. Required fields are then checked per option in a fixed order, and only the first
 * failure is reported. With one option, the visit is saved onto the check-in; with two, the first
 * is saved on the check-in and the second on a new Gestion object copied from it. After a save,
 * the user's EstadoVisita row is read from the local datastore and handed to VisitaLoadCallback.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.FormularioVisita;
import com.zensanix.R;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * checkIn is the visit record being completed; its fields also seed the Gestion copy.
 */
public final class VisitaSaveClickListener implements View.OnClickListener {
    public final FormularioVisita formulario;
    public final ParseObject checkIn;

    public VisitaSaveClickListener(FormularioVisita formulario, ParseObject parseObject) {
        this.formulario = formulario;
        this.checkIn = parseObject;
    }

    @Override
    public final void onClick(View view) {
        // There is one flag per option, in the order Venta, Cobro, Entrega, Visita promocional,
        // Cliente cerrado, Otro. The index is what saveVisita receives.
        boolean[] selected = new boolean[6];
        Arrays.fill(selected, false);
        final List<String> chipValues = formulario.opcionesVisitas.getChipValues();
        Iterator<String> it = chipValues.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Character.MAX_VALUE marks chip text that matches none of the cases. Such chips set no
            // flag, but they still count in chipValues.size() below.
            char option = Character.MAX_VALUE;
            switch (next) {
                case "Venta":
                    option = 0;
                    break;
                case "Cobro":
                    option = 1;
                    break;
                case "Entrega":
                    option = 2;
                    break;
                case "Visita promocional":
                    option = 3;
                    break;
                case "Cliente cerrado":
                    option = 4;
                    break;
                case "Otro":
                    option = 5;
                    break;
            }
            if (option != Character.MAX_VALUE) {
                // option is a char from 0 to 5 here and serves directly as the array index.
                selected[option] = true;
            }
        }
        // Only an empty chip list fails here; chips with unknown text still make the list
        // non-empty.
        if (chipValues.size() == 0) {
            formulario.opcionesVisitas.setError(formulario.getString(R.string.campo_requerido));
            return;
        }
        // The checks below compare chips with string resources, whereas the flags above use fixed
        // literals, so those resources and literals must carry the same text for a check to apply.
        // Entrega needs an order number and a signature, Venta an order number and an amount, and
        // Cobro a purchase order and an amount.
        if (chipValues.contains(formulario.getString(R.string.entrega)) && TextUtils.isEmpty(formulario.numOrdenEntrega.getText())) {
            formulario.numOrdenEntrega.setError(formulario.getString(R.string.campo_requerido));
            return;
        }
        if (chipValues.contains(formulario.getString(R.string.entrega)) && formulario.firmaFile == null) {
            com.zensanix.AppUtils.showMessage(formulario.getApplicationContext(), formulario.getString(R.string.entregas_firma));
            return;
        }
        if (chipValues.contains(formulario.getString(R.string.venta)) && TextUtils.isEmpty(formulario.numOrdenVenta.getText())) {
            formulario.numOrdenVenta.setError(formulario.getString(R.string.campo_requerido));
            return;
        }
        if (chipValues.contains(formulario.getString(R.string.venta)) && TextUtils.isEmpty(formulario.montoVenta.getText())) {
            formulario.montoVenta.setError(formulario.getString(R.string.campo_requerido));
            return;
        }
        if (chipValues.contains(formulario.getString(R.string.cobro)) && TextUtils.isEmpty(formulario.numOrdenCompra.getText())) {
            formulario.numOrdenCompra.setError(formulario.getString(R.string.campo_requerido));
            return;
        }
        if (chipValues.contains(formulario.getString(R.string.cobro)) && TextUtils.isEmpty(formulario.montoCompra.getText())) {
            formulario.montoCompra.setError(formulario.getString(R.string.campo_requerido));
            return;
        }
        // This counts distinct matched options, which can be lower than chipValues.size().
        int selectedCount = 0;
        for (int index = 0; index < 6; index++) {
            if (selected[index]) {
                selectedCount++;
            }
        }
        ParseObject parseObject = this.checkIn;
        // For example, the chip Cobro alone sets selected[1], so saveVisita receives the check-in
        // and index 1.
        if (selectedCount == 1) {
            int index = 0;
            while (true) {
                if (index >= 6) {
                    break;
                }
                if (selected[index]) {
                    formulario.saveVisita(parseObject, index);
                    break;
                }
                index++;
            }
        } else if (selectedCount == 2) {
            // The first option is stored on the check-in, the second on a new "Gestion" copy
            int first = -1;
            // For example, Venta and Entrega set indexes 0 and 2: index 0 is kept in first, and at
            // index 2 the check-in is saved with 0 and the Gestion with 2.
            for (int index = 0; index < 6; index++) {
                if (selected[index]) {
                    if (first != -1) {
                        formulario.saveVisita(parseObject, first);
                        // Each requireNonNull throws when the check-in lacks that field. By then
                        // the check-in has already gone to saveVisita, but the Gestion save and
                        // the query below are skipped.
                        ParseObject gestion = new ParseObject("Gestion");
                        ParseObject usuario = formulario.currentUser;
                        gestion.put("Usuario", usuario);
                        ParseGeoPoint parseGeoPoint = parseObject.getParseGeoPoint("Coord_Actividad");
                        Objects.requireNonNull(parseGeoPoint);
                        gestion.put("Coord_Actividad", parseGeoPoint);
                        String fecha = parseObject.getString("checkIn_Fecha");
                        Objects.requireNonNull(fecha);
                        gestion.put("checkIn_Fecha", fecha);
                        Date date = parseObject.getDate("checkIn_Date");
                        Objects.requireNonNull(date);
                        gestion.put("checkIn_Date", date);
                        String hora = parseObject.getString("hora_checkIn");
                        Objects.requireNonNull(hora);
                        gestion.put("hora_checkIn", hora);
                        ParseObject clientePointer = parseObject.getParseObject("ClientePointer");
                        Objects.requireNonNull(clientePointer);
                        gestion.put("ClientePointer", clientePointer);
                        ParseObject cliente = parseObject.getParseObject("ClientePointer");
                        Objects.requireNonNull(cliente);
                        String nombre = cliente.getString("Nombre");
                        Objects.requireNonNull(nombre);
                        gestion.put("Cliente", nombre);
                        gestion.put("Tipo", "cliente");
                        // Zona comes from the current user's Ciudad, not from the check-in.
                        String ciudad = usuario.getString("Ciudad");
                        Objects.requireNonNull(ciudad);
                        gestion.put("Zona", ciudad);
                        String descripcion = parseObject.getString("Descripcion");
                        Objects.requireNonNull(descripcion);
                        gestion.put("Descripcion", descripcion);
                        formulario.saveVisita(gestion, index);
                        break;
                    }
                    first = index;
                }
            }
        } else {
            // More than two options register none, so the form stays open as the picker's limit asks.
            com.zensanix.AppUtils.showMessage(formulario.getApplicationContext(), formulario.getString(R.string.maximo_dos_opciones));
            // A count of zero also lands here: chips whose text matches no case pass the
            // empty-list check but set no flag.
            return;
        }
        // Reached for one or two options once validation passes. The read uses only the local
        // datastore, and the first match goes to VisitaLoadCallback kind 0.
        final ParseUser currentUser = ParseUser.getCurrentUser();
        final ParseQuery query = ParseQuery.getQuery("EstadoVisita");
        query.whereEqualTo("User", currentUser);
        query.fromLocalDatastore();
        query.getFirstInBackground(new VisitaLoadCallback(0, formulario));
    }
}
