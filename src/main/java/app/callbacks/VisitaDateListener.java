/*
 * Records the day picked on a CalendarView into the visit form's plannedDate as a dd-MM-yyyy
 * string.
 */
package app.callbacks;

import android.widget.CalendarView;

import com.zensanix.FormularioVisita;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class VisitaDateListener implements CalendarView.OnDateChangeListener {
    @Override public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth){
        FormularioVisita visita = this.formulario;
        NumberFormat format = new DecimalFormat("00");
        // Stored as dd-MM-yyyy; the month is zero-based
        visita.plannedDate = (((format.format(dayOfMonth)) + "-") + (format.format((month + 1)))) + "-" + year;
    }
    public VisitaDateListener(FormularioVisita formulario) {
        super();
        this.formulario = formulario;
    }
    final FormularioVisita formulario;
}
