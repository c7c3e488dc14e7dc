/*
 * Routes several asynchronous results into fragments using the stored fragment, data object and
 * type. onActivityResult treats the value as picked photo URIs and asks for confirmation before
 * passing them on. done() forwards Parse save or reset errors to handleSaveResult(). onChanged()
 * draws an efficiency pie chart and then starts a count query; the result flows through
 * MultiCallback into the profile view model, which a PinObjectCallback observes. What data holds
 * depends on the method, so each instance must be built with the data type that its callback path
 * casts.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SaveCallback;
import com.zensanix.ForgotPassFragment;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Type 0 handles a password-reset result for ForgotPassFragment, with a Context as data. Other
 * types handle a lunch save for RegistroActivityFragment, with a ParseGeoPoint as data. onChanged()
 * expects MiPerfilFragment and an Integer.
 */
public final class ResultCallback
    implements RequestPasswordResetCallback, androidx.lifecycle.Observer,
        androidx.activity.result.ActivityResultCallback, SaveCallback {

    public final int type;
    public final androidx.fragment.app.Fragment fragment;
    public final Object data;

    public ResultCallback(final androidx.fragment.app.Fragment fragment,
                   final Object data, final int type) {
        this.type = type;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onActivityResult(final Object value) {
        // type is not checked here, so the fragment must be a RegistroActivityFragment and data a
        // Context whatever type was given.
        final var frag = (RegistroActivityFragment) fragment;
        final var context = (Context) data;
        final var uris = (List) value;
        if (!uris.isEmpty()) {
            Log.d("PhotoPicker", "Number of items selected: " + uris.size());
            final var builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.guardarFotos));
            builder.setMessage(context.getString(R.string.guardarFotos_message));
            builder.setNegativeButton(context.getString(R.string.cancelar), new DismissDialogListener(4));
            // The URIs are not stored yet. Only the positive button hands them, with the fragment
            // and context, to DialogConfirmListener, while the negative button uses
            // DismissDialogListener instead.
            builder.setPositiveButton(context.getString(R.string.guardar), new DialogConfirmListener(frag, uris, context, 0));
            builder.create().show();
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    public final void handleSaveResult(final ParseException e) {
        switch (type) {
            case 0: {
                final var frag = (ForgotPassFragment) fragment;
                final var context = (Context) data;
                // The progress view is hidden and the form shown again whether or not the reset
                // failed, and only then does e == null choose the success or error strings for the
                // alert.
                frag.mProgressView.setVisibility(View.GONE);
                frag.recPassLayout.setVisibility(View.VISIBLE);
                String titulo, cuerpo;
                if (e == null) {
                    titulo = context.getString(R.string.reseteada_titulo);
                    cuerpo = context.getString(R.string.clave_reseteada);
                } else {
                    titulo = context.getString(R.string.reseteada_titulo_error);
                    cuerpo = context.getString(R.string.clave_reseteada_error);
                }
                com.zensanix.AppUtils.showAlert(context, titulo, cuerpo);
                break;
            }
            default: {
                final var frag = (RegistroActivityFragment) fragment;
                final var parseGeoPoint = (ParseGeoPoint) data;
                // On success the map is cleared and lunchOpen is set true. A RegistroModeTask is
                // then posted on a new Handler that replaces frag.handler, and the lunch state is
                // set. On failure the same point is passed again to saveAlmuerzoCheckIn.
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "saveAlmuerzoInPin");
                    if (frag.googleMap != null) frag.googleMap.clear();
                    frag.estadoViewModel.lunchOpen.setValue(true);
                    frag.handler = new Handler();
                    frag.handler.post(new RegistroModeTask(frag, 5));
                    frag.setAlmuerzoState(true);
                    Log.i("visitaAlmuerzo", "trues");
                } else {
                    Log.d("RegistroActivityFragmen", "saveAlmuerzoInPinError");
                    frag.saveAlmuerzoCheckIn(parseGeoPoint);
                }
            }
        }
    }

    @Override
    public final void onChanged(final Object value) {
        final var frag = (MiPerfilFragment) fragment;
        final var visitedCount = (Integer) data;
        final var percent = (Integer) value;
        // A null percent skips everything, including the count query below.
        if (percent != null) {
            final int percentValue = percent;
            // The same integer is shown in the text view and as the centre text, so 72 gives "72%"
            // in both.
            frag.eficienciaTextView.setText(percent + "%");
            frag.pieChart.setHoleRadius(40f);
            frag.pieChart.setDrawCenterText(true);
            frag.pieChart.setCenterText(percentValue + "%");
            frag.pieChart.setCenterTextSizePixels(40f);
            frag.pieChart.getDescription().mEnabled = false;
            frag.pieChart.setRotationEnabled(true);
            frag.pieChart.animateY();
            final var yVals = new ArrayList<PieEntry>();
            // The two slices add up to 100, so for a percent of 72 the entries are 72 and 28.
            yVals.add(new PieEntry(percentValue, Integer.valueOf(0)));
            yVals.add(new PieEntry(100 - percentValue, Integer.valueOf(1)));
            final var pieDataSet = new PieDataSet(yVals, "% Eficiencia");

            pieDataSet.mSliceSpace = Utils.convertDpToPixel(3f);
            pieDataSet.mColors = frag.chartColors;
            final ChartData pieData = new PieData(pieDataSet);
            for (IDataSet obj : (ArrayList<IDataSet>) pieData.mDataSets) {
                obj.setDrawValues();
            }
            frag.pieChart.setData(pieData);
            // Highlights are cleared after setData so no earlier slice selection stays shown.
            frag.pieChart.mIndicesToHighlight = null;
            frag.pieChart.setLastHighlighted(null);
            frag.pieChart.invalidate();
            frag.pieChart.invalidate();

            /* Count this month's closed clients */
            final var viewModel = frag.perfilViewModel;
            // This yields e.g. "-03-2024" for March 2024. whereContains then matches any
            // checkIn_Fecha of that month and year.
            final DateFormat format = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
            final var query = ParseQuery.getQuery("Gestion");
            // The count covers only the current user's Gestion rows with Tipo "cliente" and
            // Gestion "Cliente cerrado".
            query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
            query.whereContains("checkIn_Fecha", format.format(new Date()));
            query.whereEqualTo("Tipo", "cliente");
            query.whereEqualTo("Gestion", "Cliente cerrado");
            // The count reaches viewModel.closedClientsCount through MultiCallback.done(), which
            // sets it only on success. The observer registered next carries visitedCount and
            // follows the view's lifecycle.
            query.countInBackground(new MultiCallback(5, viewModel));
            viewModel.closedClientsCount.observe(frag.getViewLifecycleOwner(), new PinObjectCallback(frag, 1, visitedCount));
        }
    }

    @Override
    public final void done(final ParseException throwable) {
        // Save completions go through handleSaveResult(), so they share its type switch with the
        // password-reset result.
        handleSaveResult(throwable);
    }
}
