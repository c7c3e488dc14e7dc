/*
 * Handles two events of FormularioVisita: the result of the photo activity it launched, and clicks
 * on activity chips. A successful result appends visit.photoUri to previousPhotos and puts a new
 * adapter on the photo list. A chip click removes that activity and hides its amount field.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;
import com.zensanix.FormularioVisita;
import com.zensanix.R;

import app.dravotix.ui.UploadPhotoAdapter;
import parse.UriHolder;

import java.util.ArrayList;

public final class VisitFormListener implements ActivityResultCallback, NachoTextView.OnChipClickListener {
    public final FormularioVisita visit;

    @Override
    public final void onActivityResult(Object result) {
        final ActivityResult activityResult = (ActivityResult) result;

        // Any result other than RESULT_OK leaves the photo list and adapter unchanged.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            // The view model is disabled before the new adapter is built, and the adapter receives
            // that same view model.
            visit.viewModel.setEnabled(Boolean.FALSE);
            final ArrayList<UriHolder> previousPhotos = visit.previousPhotos;
            // The URI added is whatever visit.photoUri holds when the result arrives. Because
            // previousPhotos is the form's own list, the entry stays there for later results.
            previousPhotos.add(new UriHolder(visit.photoUri));

            visit.fotosAdapter = new UploadPhotoAdapter(visit, previousPhotos, visit.viewModel, visit);
            visit.fotografiasRecycler.setAdapter(visit.fotosAdapter);
        }
    }

    @Override
    public final void onChipClick(Chip chip) {
        final String accion = chip.getText().toString();
        final ArrayList<String> selectedActivities = visit.selectedActivities;

        // remove drops only the first matching entry, and the chip field is then rebuilt from the
        // list that remains.
        selectedActivities.remove(accion);
        visit.opcionesVisitas.setText(selectedActivities);
        if (accion.equals(visit.getString(R.string.venta))) {
            visit.montoVentaLayout.setVisibility(View.GONE);
        } else if (accion.equals(visit.getString(R.string.cobro))) {
            visit.montoOrdenCompraLayout.setVisibility(View.GONE);
        } else if (!accion.equals(visit.getString(R.string.entrega))) {
            return;
        } else {
            visit.montoOrdenEntregaLayout.setVisibility(View.GONE);
        }
    }

    public VisitFormListener(FormularioVisita visit) {
        this.visit = visit;
    }
}
