/*
 * Get callback that shows FormularioVisita one of two things. When the fetched object has "nota"
 * text, it shows a yes/no dialog quoting that text; when there is none, it shows an alert built by
 * AppUtils.showAlert.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.AppUtils;
import com.zensanix.FormularioVisita;
import com.zensanix.R;

public final class NotaCallback implements GetCallback<ParseObject> {

    public final FormularioVisita visita;

    public final EditText notaField;

    public NotaCallback(FormularioVisita visita, EditText notaField) {

        this.visita = visita;
        this.notaField = notaField;
    }

    @Override
    public void done(ParseObject notaObject, ParseException exception) {

        // A fetch error or an empty or missing "nota" leads to the no-notes alert. Accepting hands
        // the field and the note object to DialogActionListener mode 0.
        if (exception == null && !TextUtils.isEmpty(notaObject.getString("nota"))) {

            new AlertDialog.Builder(visita).setTitle(visita.getString(R.string.titulo_nota))
                                           .setIcon(R.mipmap.ic_notas)
                                           .setMessage(visita.getString(R.string.notas_mensaje) + " " + notaObject.getString("nota") + ". " + visita.getString(R.string.desea_utilizarla))
                                           .setNegativeButton(visita.getString(R.string.no), new DismissDialogListener(0))
                                           .setPositiveButton(visita.getString(R.string.si), new DialogActionListener(notaField, 0, notaObject)).show();
        }

        else AppUtils.showAlert(visita, visita.getString(R.string.sin_notas_titulo), visita.getString(R.string.sin_notas_mensaje));
    }
}
