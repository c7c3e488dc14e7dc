/*
 * Runs the profile screen. onCreateView fills the name, email, zone chip and photo from the
 * current ParseUser, wires the photo, zone list and save-zone clicks, and registers the camera and
 * gallery launchers. onViewCreated starts a chain of monthly figures by counting this month's
 * Dravotix rows of the user into CounterViewModel and observing its total. A cropped photo comes
 * back through onActivityResult, is shown at once and uploaded as a ParseFile.
 */
package com.zensanix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks.CallbackDispatcher;
import app.callbacks.ClickDispatcher;
import app.callbacks.ClickHandler;
import app.callbacks.MiPerfilCallback;
import app.callbacks.MultiActionDialogListener;
import app.callbacks.PermissionDialogClickListener;
import app.callbacks.SaveCountCallback;
import app.callbacks.ScreenClickHandler;
import app.callbacks.SwitchCallback;
import base.BaseFragment;
import androidx.activity.result.contract.ActivityResultContracts;

import com.github.mikephil.charting.charts.PieChart;
import com.hootsuite.nachos.NachoTextView;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.theartofdev.edmodo.cropper.CropImage;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import planning.CounterViewModel;
import ui.ZonaSelection;
import viewmodels.PerfilViewModel;

/**
 * The user's profile: photo, zone, and this month's planning and visit figures.
 */
public class MiPerfilFragment extends BaseFragment implements ZonaSelection.Listener {
    public Context context;
    public ParseUser currentUser;
    public NachoTextView zonaInput;
    /**
     * Fixed by the Zonas array; a position from the zone dialog is an index into this list.
     */
    public List<String> zonas;
    public Uri imageUri;
    public ActivityResultLauncher cameraLauncher, galleryLauncher;
    public CounterViewModel viewModel;
    public PerfilViewModel perfilViewModel;
    public TextView planeadosText, clientesAtendidosText, visitadosText, efectividadCompraText, panelText, eficienciaTextView, noPlaneadosText;
    public PieChart pieChart, coberturaChart;
    /**
     * Two colors in this order: colorPrimary first, then colorPlomo.
     */
    public List<Integer> chartColors;
    public ProgressBar fotoProgressBar, progressBar;
    public CircleImageView fotoView;
    public Button saveZonaButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mi_perfil, container, false);
        context = rootView.getContext();
        currentUser = ParseUser.getCurrentUser();
        zonas = Arrays.asList(context.getResources().getStringArray(R.array.Zonas));

        fotoView = rootView.findViewById(R.id.ivFotoPerfil);
        fotoProgressBar = rootView.findViewById(R.id.pbFotoPerfil);
        progressBar = rootView.findViewById(R.id.progressPerfil);
        zonaInput = rootView.findViewById(R.id.edZonaPerfil);
        saveZonaButton = rootView.findViewById(R.id.btnGuardarZona);
        planeadosText = rootView.findViewById(R.id.tvPlaneados);
        clientesAtendidosText = rootView.findViewById(R.id.tvClientesAtendidos);
        visitadosText = rootView.findViewById(R.id.tvVisitados);
        eficienciaTextView = rootView.findViewById(R.id.tvEficiencia);
        efectividadCompraText = rootView.findViewById(R.id.tvEfectividadCompra);
        panelText = rootView.findViewById(R.id.tvPanelClientes);
        noPlaneadosText = rootView.findViewById(R.id.tvNoPlaneados);
        pieChart = rootView.findViewById(R.id.pieEficiencia);
        coberturaChart = rootView.findViewById(R.id.pieCobertura);
        // Wrapped in a new ArrayList so the list can be changed later, which the fixed-size
        // Arrays.asList view does not allow.
        chartColors = new ArrayList<>(Arrays.asList(context.getColor(R.color.colorPrimary), context.getColor(R.color.colorPlomo)));

        ((TextView) rootView.findViewById(R.id.tvNombrePerfil)).setText(currentUser.getString("nombre"));
        ((TextView) rootView.findViewById(R.id.tvEmailPerfil)).setText(currentUser.getEmail());
        String ciudad = currentUser.getString("Ciudad");
        // The user's Ciudad becomes the field's only chip; with no Ciudad the field stays empty.
        if (ciudad != null) zonaInput.setText(new ArrayList<>(Arrays.asList(ciudad)));
        ParseFile foto = currentUser.getParseFile("foto");
        if (foto != null && foto.getUrl() != null) {
            com.bumptech.glide.Glide.with(context).load(foto.getUrl()).into(fotoView);
        }

        fotoView.setOnClickListener(new ClickDispatcher(4, this));
        rootView.findViewById(R.id.imListaZonasPerfil).setOnClickListener(new ScreenClickHandler(2, this));
        saveZonaButton.setOnClickListener(new ClickHandler(this, 1));

        // Both launchers are registered here, before the fragment reaches STARTED, as the activity
        // result API requires.
        cameraLauncher = registerForActivityResult(new MiPerfilCallback(this, 1), new StartActivityForResult());
        // The gallery uses the system media picker, so its result is a content Uri handled by
        // SwitchCallback.
        galleryLauncher = registerForActivityResult(new SwitchCallback(3, this), new ActivityResultContracts.PickVisualMedia());
        return rootView;
    }

    @Override
    public final void onViewCreated(View view) {
        // Scoped to this fragment, so the figures are loaded again each time the fragment is
        // created.
        viewModel = new ViewModelProvider(this).get(CounterViewModel.class);
        perfilViewModel = new ViewModelProvider(this).get(PerfilViewModel.class);
        // The chain of monthly figures starts with the routes planned this month (Dravotix rows).
        ParseQuery<com.parse.ParseObject> query = ParseQuery.getQuery("Dravotix");
        query.whereEqualTo("UsuarioPointer", currentUser);
        // whereContains matches text inside checkIn_Fecha: for March the filter is "-03-" and the
        // four-digit year, so only rows whose date text carries the current month and year are
        // counted.
        query.whereContains("checkIn_Fecha", new SimpleDateFormat("-MM-yyyy", Locale.getDefault()).format(new Date()));
        query.countInBackground(new CallbackDispatcher(0, viewModel));
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed and
        // cannot touch dead views.
        viewModel.totalCount.observe(getViewLifecycleOwner(), new MiPerfilCallback(this, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 203 with data is handled; any other result, or a cancel without data, is
        // ignored.
        if (requestCode == 203 && data != null) {
            CropImage.ActivityResult result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            // Without the crop result extra nothing happens and the old photo stays.
            if (result != null) uploadCroppedImage(result);
        }
    }

    public final void uploadCroppedImage(com.theartofdev.edmodo.cropper.CropImageView.CropResult result) {
        // A crop error shows a message and stops before any upload.
        if (result.mError != null) {
            Log.e("AIC", "Failed to crop image", result.mError);
            AppUtils.showMessage(context, getString(R.string.algo_salio_mal));
            return;
        }
        try {
            // If reading the image throws, only a log entry is written; the progress bar has not
            // been shown yet, so nothing is left spinning.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), result.mUri);
            // The new image is shown before the upload, so the user sees it even while saving.
            fotoView.setImageBitmap(bitmap);
            fotoProgressBar.setVisibility(View.VISIBLE);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, stream);
            ParseFile file = new ParseFile("perfil.png", stream.toByteArray());
            // SaveCountCallback receives the file itself, so it can use it once the upload
            // finishes.
            file.saveInBackground(new SaveCountCallback(this, file, 0));
        } catch (IOException e) {
            Log.e("MiPerfil", "foto", e);
        }
    }

    /** While the new zone is being saved, the zone controls stay locked. */
    public final void setEditMode(boolean saving) {
        zonaInput.setEnabled(!saving);
        saveZonaButton.setEnabled(!saving);
    }

    /**
     * Hiding the progress also unlocks the zone controls; showing it leaves them as they are.
     */
    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading) setEditMode(false);
    }

    public final void showImageSourceDialog() {
        // The listener gets the same array, so the index of a tap means photo (0), gallery (1) or
        // cancel (2).
        CharSequence[] options = {getString(R.string.tomar_foto), getString(R.string.elegir_galeria), getString(R.string.cancelar)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.anadir_foto));
        builder.setItems(options, new MultiActionDialogListener(this, 1, options));
        builder.show();
    }

    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.permisiTitle));
        builder.setMessage(getString(R.string.permission_write_storage));
        // The dialog has only this button; PermissionDialogClickListener handles it.
        builder.setNegativeButton(getString(R.string.please_grant_permissions), new PermissionDialogClickListener(1, this));
        builder.create().show();
    }

    /** A zone picked in the zone dialog replaces the zone field's chip. */
    @Override
    public final void onZonaSelected(int position, AlertDialog dialog) {
        // All chips are replaced by the one picked; a position outside zonas would throw.
        zonaInput.setText(new ArrayList<>(Arrays.asList(zonas.get(position))));
        dialog.dismiss();
    }
}
