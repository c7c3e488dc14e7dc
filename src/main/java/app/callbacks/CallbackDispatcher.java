/*
 * Routes callbacks from Parse, LiveData and the activity result API to screen code, with one
 * object type standing in for several listener interfaces. The constructor fixes kind and target,
 * and each callback casts target by kind before working on the host's fields. Photo picks extend a
 * client's photo list, and a camera result starts a square crop. Observed visit lists mark and
 * decorate calendar days, and a visited count drives a percentage on the profile view model. Save,
 * logout and delete completions all funnel through onSaveComplete, and the count callback fills
 * the totalCount that the profile branch later reads.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.maps.GoogleMap;
import com.parse.CountCallback;
import com.parse.DeleteCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarPagerAdapter;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zensanix.CalendarFragment;
import com.zensanix.ClientesSingle;
import com.zensanix.FormularioVisita;
import com.zensanix.MainActivity;
import com.zensanix.MainActivityDrawer;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;
import com.zensanix.RegisterFragment;
import com.zensanix.VisitasDetalle;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import parse.ParseRef;
import parse.UriHolder;
import planning.CounterViewModel;
import app.dravotix.ui.UploadPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serving several callback interfaces; kind decides the target type per method.
 * onActivityResult: 1 is ClientesSingle, else RegisterFragment. onChanged: 0 is CalendarFragment,
 * else MiPerfilFragment.
 * done(ParseException): 2 is FormularioVisita.SignatureListener, 3 is MainActivityDrawer, else
 * VisitasDetalle. done(int, …) always expects CounterViewModel.
 */
public final class CallbackDispatcher implements androidx.lifecycle.Observer, androidx.activity.result.ActivityResultCallback, SaveCallback,
        LogOutCallback, GoogleMap.FirstUnidentifiedListener, CountCallback, DeleteCallback {
    /**
     * Cast on every call to the type that kind selects, so a kind that does not fit the target
     * only shows up as a ClassCastException when the callback fires.
     */
    public final Object target;
    public final int kind;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object value) {
        // value is a List of Uri for kind 1 and an ActivityResult otherwise.
        switch (this.kind) {
            case 1: {
                ClientesSingle host = (ClientesSingle)this.target;
                List<? extends Uri> uris = (List<? extends Uri>)value;
                if (uris.isEmpty()) {
                    Log.d("PhotoPicker", "No media selected");
                    return;
                }

                // The recycler is made visible only after at least one URI has come back.
                host.fotografiasRecycler.setVisibility(View.VISIBLE);

                // New picks are appended to host.selected, so earlier photos remain and the
                // adapter is rebuilt over the whole list.
                for (int index = 0; index < uris.size(); ++index) {
                    host.selected.add(new UriHolder(uris.get(index)));
                }

                // The view model is disabled before a fresh adapter over all selected photos
                // replaces any earlier one and is kept on host.uploadAdapter.
                host.signatureViewModel.setEnabled(false);
                host.uploadAdapter = new UploadPhotoAdapter(host, host.selected, host.signatureViewModel, host);
                host.fotografiasRecycler.setAdapter(host.uploadAdapter);
                break;
            }
            default: {
                RegisterFragment host = (RegisterFragment)this.target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult)value;
                // A cancelled capture skips cropping and leaves imageUri unused.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // sourceUri is the MediaStore entry that DialogClickHandler created and passed
                    // as the camera's output, so the crop works on the photo just taken.
                    Uri sourceUri = host.resultUri;
                    CropImageOptions options = new CropImageOptions();
                    // Guidelines are shown, the frame is locked to 1:1, and the output is
                    // requested at 200 by 200 pixels.
                    options.guidelines = CropImageView.Guidelines.ON;
                    options.aspectRatioX = 1;
                    options.aspectRatioY = 1;
                    options.fixAspectRatio = true;
                    options.outputRequestWidth = 200;
                    options.outputRequestHeight = 200;
                    options.outputRequestSizeOptions = 3;
                    Context context = host.mContext;
                    // validate() checks the options before they are parceled into the bundle.
                    options.validate();
                    Intent intent = new Intent();
                    intent.setClass(context, CropImageActivity.class);
                    // The crop activity reads its source and options from a nested Bundle stored
                    // under CROP_IMAGE_EXTRA_BUNDLE, which is why the extras have two levels.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    // The cropped image returns to the fragment's own onActivityResult under
                    // request code 203, not through this dispatcher.
                    host.startActivityForResult(intent, 203);
                }
            }
        }

    }

    @Override
    public final void onChanged(Object value) {
        // value is a List of ParseRef for kind 0 and an Integer visited count otherwise.
        switch (this.kind) {
            case 0: {
                CalendarFragment host = (CalendarFragment)this.target;
                List list = (List)value;
                // A null list or a detached fragment skips the marking, but the loading view is
                // still hidden and the calendar shown below.
                if (list != null) {
                    if (host.isAdded()) {
                        // The drawable is resolved once per update and shared by every decorator
                        // created in the loop.
                        Drawable customIcon = androidx.core.content.res.ResourcesCompat.getDrawable(host.context.getResources(), R.drawable.circle, host.context.getTheme());
                        // host.visitas is replaced by a copy, so later changes to the observed
                        // list do not reach it.
                        host.visitas = new ArrayList(list);
                        for (ParseRef ref : (List<ParseRef>) list) {
                            String fecha = ref.object.getString("checkIn_Fecha");
                            if (fecha != null) {
                                // checkIn_Fecha must be in dd-MM-yyyy form. Entries without it are
                                // skipped, and a string in any other form makes parse throw.
                                LocalDate date = LocalDate.parse(fecha, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                                Log.i("fechaRut", String.valueOf(date));
                                // markedDays receives every parsed date, including repeats when
                                // several visits fall on one day.
                                host.markedDays.add(CalendarDay.from(date));
                                // Only a day not yet selected is selected and decorated, so
                                // several visits on one day add one decorator, not one each.
                                if (!host.calendarView.getSelectedDates().contains(CalendarDay.from(date))) {
                                    MaterialCalendarView view = host.calendarView;
                                    CalendarDay day = CalendarDay.from(date);
                                    if (day != null) {
                                        view.adapter.setDateSelected(day, true);
                                    }
                                    MaterialCalendarView decoratedView = host.calendarView;
                                    CalendarDecorator decorator = new CalendarDecorator(host, customIcon);
                                    // The decorator goes into the view's own list, which is then
                                    // set on the pager adapter and re-applied so the visible pages
                                    // redraw.
                                    ArrayList<DayViewDecorator> decorators = decoratedView.dayViewDecorators;
                                    decorators.add(decorator);
                                    CalendarPagerAdapter calendarAdapter = decoratedView.adapter;
                                    calendarAdapter.decorators = decorators;
                                    calendarAdapter.invalidateDecorators();
                                }
                            }
                        }
                    }
                }

                host.loadingView.setVisibility(View.GONE);
                host.calendarView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                MiPerfilFragment host = (MiPerfilFragment)this.target;
                Integer visitados = (Integer)value;
                if (visitados != null) {
                    host.visitadosText.setText(String.valueOf(visitados));
                    CounterViewModel viewModel = host.viewModel;
                    Object totalValue = viewModel.totalCount.mData;
                    Object notSet = LiveData.NOT_SET;
                    // A value equal to LiveData.NOT_SET is read as null.
                    Integer total = (Integer) (totalValue == notSet ? null : totalValue);
                    Object pendingValue = viewModel.pendingCount.mData;
                    Integer pending = (Integer) (pendingValue != notSet ? pendingValue : null);
                    MutableLiveData ratedCount = viewModel.ratedCount;
                    // ratedCount is pending as a whole-number percentage of total, or 0 when total
                    // is missing or zero or pending is zero. For example, pending 3 and total 12
                    // give 3 * 100 / 12 = 25, and 1 of 3 gives 33 after integer division.
                    ratedCount.setValue(total != null && total.intValue() != 0 && pending.intValue() != 0
                            ? pending.intValue() * 100 / total.intValue() : 0);
                    // A new observer is added on each non-null visited count, each one bound to
                    // the view lifecycle so LiveData drops it when the view is destroyed.
                    ratedCount.observe(host.getViewLifecycleOwner(), new ResultCallback(host, visitados, 1));
                }
            }
        }

    }


    /**
     * Every branch acts only on success; a non-null exception leaves the form, drawer or detail
     * screen as it was.
     */
    public final void onSaveComplete(ParseException parseException) {
        switch (this.kind) {
            case 2: {
                FormularioVisita.SignatureListener listener = (FormularioVisita.SignatureListener) this.target;
                if (parseException == null) {
                    // With photos on the form, saving waits for their uploads as well.
                    if (listener.formulario.fotosAdapter != null) {
                        listener.formulario.fotosAdapter.enableWhenUploaded();
                    } else {
                        listener.formulario.viewModel.setEnabled(true);
                    }
                }
                break;
            }
            case 3: {
                MainActivityDrawer host = (MainActivityDrawer) this.target;
                if (parseException == null) {
                    // MainActivity is started and the drawer then finished, so back does not lead
                    // to the drawer.
                    host.startActivity(new Intent(host, MainActivity.class));
                    host.finish();
                }
                break;
            }
            default: {
                VisitasDetalle host = (VisitasDetalle) this.target;
                if (parseException == null) {
                    host.showProgress(false);
                    host.finish();
                }
            }
        }
    }

    @Override
    public final void done(int count, ParseException parseException) {
        CounterViewModel counterViewModel = (CounterViewModel)this.target;
        // On success count becomes totalCount, the divisor the profile branch of onChanged reads;
        // on failure the previous value stays.
        if (parseException == null) {
            counterViewModel.totalCount.setValue(count);
        }

    }

    /**
     * The save, logout and delete callbacks share this signature, so all three arrive here and are
     * told apart only by kind.
     */
    @Override
    public final void done(ParseException parseException) {
        onSaveComplete(parseException);
    }
}
