/*
 * Finishes saves, counts and LiveData updates for the profile and activity registration screens,
 * with mode choosing the branch. As a save callback it completes a MiPerfilFragment photo upload,
 * a RegistroActivityFragment note save or a banco check-in. As an observer it draws the visit
 * coverage chart on MiPerfilFragment or warns RegistroActivityFragment that planning is needed. As
 * a count callback it runs the ParseQuery held in data and passes the count to
 * GestionCountCallback. Parse's done(ParseException) forwards to handleSaveResult, while the count
 * form ignores mode entirely.
 */
package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import java.util.ArrayList;
import java.util.Iterator;
import observers.UnplannedCountObserver;
import base.BaseFragment;
import planning.CounterViewModel;

/**
 * One object serves as observer and as both save and count callbacks. Owner and data are cast per mode, so the
 * data passed in must match the mode or a ClassCastException follows.
 */
public final class SaveCountCallback implements androidx.lifecycle.Observer, SaveCallback, CountCallback {
    /**
     * Read by handleSaveResult and onChanged only. done(int, ParseException) does not look at it.
     */
    public final int mode;
    public final BaseFragment owner;
    /**
     * Depends on the mode. It is a ParseFile for save mode 0, a Context for save mode 4, a
     * ParseGeoPoint for other saves, an Integer count for observer mode 1, a View for other
     * observer modes and a ParseQuery for the count callback.
     */
    public final Object data;

    /**
     * Mode 0 stores the saved profile photo on the user. Mode 4 shows a toast. Every other mode
     * handles the banco check-in result.
     */
    public final void handleSaveResult(ParseException parseException) {
        switch (mode) {
            case 0: {
                MiPerfilFragment miPerfilFragment = (MiPerfilFragment) owner;
                ParseFile parseFile = (ParseFile) data;
                // The progress bar is hidden on both outcomes; a failure also shows a message.
                miPerfilFragment.fotoProgressBar.setVisibility(View.GONE);
                if (parseException == null) {
                    ParseUser parseUser = miPerfilFragment.currentUser;
                    // The upload has finished, so the user now refers to the stored file.
                    parseUser.put("foto", parseFile);
                    // saveEventually queues the user update for later instead of failing while
                    // offline.
                    parseUser.saveEventually();
                    return;
                }
                AppUtils.showMessage(miPerfilFragment.context, miPerfilFragment.getString(R.string.algo_salio_mal));
                break;
            }
            case 4: {
                androidx.fragment.app.Fragment fragment = (RegistroActivityFragment) owner;
                // In this mode data must be a Context, and it is used only to look up the string.
                Context context = (Context) data;
                if (parseException == null) {
                    // The message is shown with the fragment's application context. The string is
                    // resolved from data, so data must still be a usable Context.
                    AppUtils.showMessage(fragment.requireContext().getApplicationContext(), context.getString(R.string.guardado_nota));
                } else {
                    AppUtils.showMessage(fragment.requireContext().getApplicationContext(), context.getString(R.string.algo_salio_mal));
                }
                return;
            }
            default: {
                RegistroActivityFragment registroActivityFragment = (RegistroActivityFragment) owner;
                ParseGeoPoint parseGeoPoint = (ParseGeoPoint) data;
                if (parseException == null) {
                    Log.d("RegistroActivityFragmen", "saveBancoInPin");
                    GoogleMap googleMap = registroActivityFragment.googleMap;
                    if (googleMap != null) {
                        // Existing map content is cleared first. If no map exists yet, this step
                        // is skipped and the rest still runs.
                        googleMap.clear();
                    }
                    // setValue is used here, so this branch must run on the main thread.
                    registroActivityFragment.estadoViewModel.bankOpen.setValue(true);
                    Handler handler = new Handler();
                    registroActivityFragment.handler = handler;
                    // Mode 6 falls to the default branch of RegistroLocationRunnable, which
                    // applies the banco out mode.
                    handler.post(new RegistroLocationRunnable(registroActivityFragment, 6));
                    // The runnable was posted to this thread's queue, so setBancoState(true)
                    // finishes before the runnable starts.
                    registroActivityFragment.setBancoState(true);
                } else {
                    Log.d("RegistroActivityFragmen", "saveBancoInPinError");
                    // On failure the same geopoint is passed to saveBancoCheckIn.
                    registroActivityFragment.saveBancoCheckIn(parseGeoPoint);
                }
                break;
            }
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 1: {
                MiPerfilFragment miPerfilFragment = (MiPerfilFragment) owner;
                // data holds the numerator (count), and the observed value obj holds the
                // denominator (total).
                Integer count = (Integer) data;
                Integer total = (Integer) obj;
                // A null total skips every chart and counter update.
                if (total != null) {
                    miPerfilFragment.panelText.setText(String.valueOf(total));
                    // Integer division truncates: a count of 7 and a total of 9 give 700 / 9 = 77.
                    // A total of 0 gives 0, and a null count throws NullPointerException.
                    int percent = total.intValue() == 0 ? 0 : (count.intValue() * 100) / total.intValue();
                    // percent stays within 0 to 100 only while count is at most total.
                    PieChart pieChart = miPerfilFragment.coberturaChart;
                    Log.i("%NoExitosa", String.valueOf(percent));
                    pieChart.setHoleRadius(40.0f);
                    miPerfilFragment.coberturaChart.setDrawCenterText(true);
                    miPerfilFragment.coberturaChart.setCenterText(percent + "%");
                    miPerfilFragment.coberturaChart.setCenterTextSizePixels(40.0f);
                    miPerfilFragment.coberturaChart.getDescription().mEnabled = false;
                    miPerfilFragment.coberturaChart.setRotationEnabled(true);
                    miPerfilFragment.coberturaChart.animateY();
                    ArrayList entries = new ArrayList<>();
                    // The two slices always add up to 100, for example 77 and 23.
                    entries.add(new PieEntry(percent, Integer.valueOf(0)));
                    entries.add(new PieEntry(100 - percent, Integer.valueOf(1)));
                    PieDataSet dataSet = new PieDataSet(entries, "% Visita exitosa");
                    dataSet.mSliceSpace = Utils.convertDpToPixel(3.0f);
                    dataSet.mColors = miPerfilFragment.chartColors;
                    PieData pieData = new PieData(dataSet);
                    // Calls setDrawValues on every data set. Here there is only the one built
                    // above.
                    Iterator it = pieData.mDataSets.iterator();
                    while (it.hasNext()) {
                        ((IDataSet) it.next()).setDrawValues();
                    }
                    miPerfilFragment.coberturaChart.setData(pieData);
                    // Clearing the highlight state makes the new data draw with no slice selected.
                    miPerfilFragment.coberturaChart.mIndicesToHighlight = null;
                    miPerfilFragment.coberturaChart.setLastHighlighted(null);
                    miPerfilFragment.coberturaChart.invalidate();
                    miPerfilFragment.coberturaChart.invalidate();
                    Log.i("%NoExitosaV", String.valueOf(count));
                    Log.i("%NoExitosaP", String.valueOf(total));
                    CounterViewModel counterViewModel = miPerfilFragment.viewModel;
                    // LiveData.NOT_SET marks a value that has never been set
                    Object visitedValue = counterViewModel.visitedCount.mData;
                    if (visitedValue == LiveData.NOT_SET) {
                        visitedValue = null;
                    }
                    // Reading mData directly bypasses getValue. NOT_SET is mapped to null, so a
                    // count that was never set is treated as missing.
                    Integer visited = (Integer) visitedValue;
                    Object pendingValue = counterViewModel.pendingCount.mData;
                    Integer pending = (Integer) (pendingValue != LiveData.NOT_SET ? pendingValue : null);
                    // Unplanned is set only when both counts exist; for example, visited 12 and
                    // pending 5 give 7. The non-short-circuit & is harmless because neither side
                    // has side effects.
                    boolean bothSet = (visited != null) & (pending != null);
                    MutableLiveData unplannedData = counterViewModel.unplannedCount;
                    if (bothSet) {
                        unplannedData.setValue(visited.intValue() - pending.intValue());
                    }
                    // UnplannedCountObserver kind 2 is bound to the view lifecycle, so LiveData
                    // drops it when the fragment's view is destroyed.
                    unplannedData.observe(miPerfilFragment.getViewLifecycleOwner(), new UnplannedCountObserver(2, miPerfilFragment));
                }
                break;
            }
            default: {
                androidx.fragment.app.Fragment fragment = (RegistroActivityFragment) owner;
                View view = (View) data;
                Boolean debePlanificar = (Boolean) obj;
                // Unboxing throws if the value is null. Only true shows the alert.
                if (debePlanificar) {
                    // The alert uses the view's context and the hosting activity. requireActivity
                    // throws if the fragment is detached.
                    AppUtils.showActivityAlert(view.getContext(), fragment.getString(R.string.debe_planificar), fragment.getString(R.string.debe_planificar_mensaje), R.mipmap.ic_dravotix, fragment.requireActivity());
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void done(int count, ParseException parseException) {
        // These casts ignore mode, so this callback needs a RegistroActivityFragment owner and a
        // ParseQuery in data.
        RegistroActivityFragment registroActivityFragment = (RegistroActivityFragment) owner;
        ParseQuery parseQuery = (ParseQuery) data;
        // A failed count is dropped with no message. The query runs only on success, and
        // GestionCountCallback receives the count with the objects it finds.
        if (parseException == null) {
            parseQuery.findInBackground(new GestionCountCallback(registroActivityFragment, count));
        }
    }

    /**
     * The parameter order is owner, data, mode, which differs from the field order.
     */
    public SaveCountCallback(BaseFragment owner, Object data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void done(ParseException parseException) {
        // A null exception counts as a successful save.
        handleSaveResult(parseException);
    }
}
