/*
 * Runs the check-out form for a client visit. onCreate requires a "cliente" ParseObject extra,
 * copies its check-in fields into a new "Gestion" object, and hands that object to the save-button
 * listener. saveVisita later adds the typed order numbers and amounts, the chosen activity, the
 * check-out time and the coordinates tracked in the local datastore. It then saves and pins the
 * visit and queues one "Fotografias" object per pending photo. SignatureListener and saveVisita
 * share firmaFile, and the public view fields are bound in onCreate, so the other methods rely on
 * onCreate having run first.
 */
package com.zensanix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.hootsuite.nachos.ChipConfiguration;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer;
import com.parse.ParseException;
import com.parse.ParseFile;
import app.callbacks.CallbackDispatcher;
import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.williamww.silkysignature.views.SignaturePad;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.callbacks.VisitFormListener;
import app.callbacks.DialogOptionClickListener;
import app.callbacks.ClienteDialogListener;
import app.callbacks.VisitaFindCallback;
import app.callbacks.VisitaClickListener;
import app.callbacks.FormularioClickListener;
import app.callbacks.FormularioSaveCallback;
import app.callbacks.FormularioActionListener;
import app.callbacks.VisitaSaveClickListener;
import app.callbacks.DravotixCheckClickListener;
import app.callbacks.QueryResultCallback;
import app.callbacks.VisitaDateListener;
import app.callbacks.SwitchCallback;
import app.callbacks.QueryFindCallback;

import app.dravotix.ui.ActivityListAdapter;
import app.dravotix.ui.UploadPhotoAdapter;

import planning.SignatureViewModel;

import base.BaseActivity;

import uploads.PhotoSaveCallback;

/**
 * Acts as the photo adapter's removal listener as well as the activity list listener.
 */
public class FormularioVisita extends BaseActivity implements ActivityListAdapter.ActivityListener,
        UploadPhotoAdapter.PhotoRemovalListener {

    /**
     * Captured once when the activity object is built; saveVisita calls getString on it, so a user
     * must be logged in by then.
     */
    public final ParseUser currentUser = ParseUser.getCurrentUser();
    public LinearLayout montoOrdenCompraLayout, montoVentaLayout, firmaLayout,
            montoOrdenEntregaLayout, fotosSection, programarSection;
    public EditText numOrdenCompra, montoCompra, numOrdenVenta, montoVenta, detalleActividad,
            numOrdenEntrega;
    public RecyclerView fotografiasRecycler;
    public NachoTextView opcionesVisitas;
    public SignaturePad signaturePad;
    public TextView calendarioText, fotografiasToggle;
    public List<String> actividades;
    public UploadPhotoAdapter fotosAdapter;
    public Button savePlanButton, saveVisitaButton;
    public ProgressBar progressBar;
    public final ArrayList previousPhotos = new ArrayList<>();
    public final ArrayList selectedActivities = new ArrayList<>();
    public Boolean fotosVisible = true, programarVisible = true;
    public SignatureViewModel viewModel;
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher galleryLauncher;
    public Uri photoUri;
    public String plannedDate;
    /**
     * Set by SignatureListener after each stroke and cleared when the pad is cleared; saveVisita
     * attaches it as "Firma" only when it is non-null.
     */
    public ParseFile firmaFile;

    /**
     * Fills the visit from the form and saves it. selectedIndex picks the Gestion label in the
     * order Venta, Cobro, Entrega, Visita promocional, Cliente cerrado, Otro: 2 stores "Entrega",
     * and any index outside 0 to 5, such as 7, stores "". Blank fields leave earlier values
     * untouched. The local VisitaLoc lookup and the "nombre" check run before saveInBackground, so
     * a failure in either throws before anything is sent.
     */
    public final void saveVisita(ParseObject visita, int selectedIndex) {
        // Copied from the cliente extra in onCreate; it also keys the locally stored track points
        // below.
        ParseGeoPoint currentLocation = visita.getParseGeoPoint("Coord_Actividad");

        // Produces a two-digit day-month-year string and a 24-hour hour:minute string, both in the
        // device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String date = dateFormat.format(new Date());
        String time = timeFormat.format(new Date());

        if (!TextUtils.isEmpty(detalleActividad.getText().toString()))
            visita.put("Detalle", detalleActividad.getText().toString());

        if (firmaFile != null) visita.put("Firma", firmaFile);

        // All three order-number fields write the same key, so when several are filled the later
        // check wins: venta over entrega over compra.
        if (!TextUtils.isEmpty(numOrdenCompra.getText().toString()))
            visita.put("NumOrden", numOrdenCompra.getText().toString());

        if (!TextUtils.isEmpty(numOrdenEntrega.getText().toString()))
            visita.put("NumOrden", numOrdenEntrega.getText().toString());

        if (!TextUtils.isEmpty(numOrdenVenta.getText().toString()))
            visita.put("NumOrden", numOrdenVenta.getText().toString());

        // Both amounts share one key too, so a sale amount replaces a purchase amount. Each is
        // stored with a leading dollar sign, so typing 150 stores "$150". With neither filled, the
        // empty string from onCreate stays.
        if (!TextUtils.isEmpty(montoCompra.getText().toString()))
            visita.put("Monto_Desc", "$".concat(montoCompra.getText().toString()));

        if (!TextUtils.isEmpty(montoVenta.getText().toString()))
            visita.put("Monto_Desc", "$".concat(montoVenta.getText().toString()));

        // Overwrites the Tipo copied from the extra in onCreate.
        visita.put("Tipo", "cliente");

        String gestion = "";

        switch (selectedIndex) {
            case 0:
                gestion = "Venta";
                break;
            case 1:
                gestion = "Cobro";
                break;
            case 2:
                gestion = "Entrega";
                break;
            case 3:
                gestion = "Visita promocional";
                break;
            case 4:
                gestion = "Cliente cerrado";
                break;
            case 5:
                gestion = "Otro";
                break;
        }

        visita.put("Gestion", gestion);

        // Throws NullPointerException when the user has no "nombre", before the visit is saved.
        visita.put("User", Objects.requireNonNull(currentUser.getString("nombre")));

        visita.put("hora_checkOut", time);

        visita.put("checkOut_Fecha", date);

        // Check-out is also kept as a Date object next to the two strings; it comes from its own
        // new Date() call.
        visita.put("checkOut_Date", new Date());

        List<ParseGeoPoint> seguimiento = new ArrayList<>();

        // Collect the coordinates tracked locally for this visit and release them
        if (currentLocation != null) {
            // The point's string form is the lookup key, so track points match only when they were
            // stored under exactly this text.
            String referencia = String.valueOf(currentLocation);
            ParseQuery<ParseObject> visitaLocQuery = ParseQuery.getQuery("VisitaLoc");
            // Reads only objects pinned on the device, not the server.
            visitaLocQuery.fromLocalDatastore();
            visitaLocQuery.whereEqualTo("referencia", referencia);
            try {
                // find() blocks the calling thread. A ParseException is rethrown unchecked, which
                // ends saveVisita before the visit is saved.
                List<ParseObject> visitaLocs = visitaLocQuery.find();
                for (ParseObject visitaLoc : visitaLocs) {
                    seguimiento.add(visitaLoc.getParseGeoPoint("coord"));
                }
                // Unpinned after copying so that a later visit with the same reference does not
                // pick these points up again.
                ParseObject.unpinAllInBackground(visitaLocs);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        // An empty list is stored when there is no coordinate or no stored point.
        visita.put("Seguimiento", seguimiento);

        visita.saveInBackground();

        // Pinning keeps a local copy whether or not the network save has finished or succeeded.
        visita.pinInBackground();

        //Stop location service
        Context appContext = getApplicationContext();

        if (appContext != null) {
            // The stop action is sent only to a running service, since startService would
            // otherwise create one just to stop it.
            if (AppUtils.isLocationServiceRunning(appContext)) {
                Intent locationIntent = new Intent(appContext, LocationService.class);
                locationIntent.setAction("stopLocationService");
                appContext.startService(locationIntent);
            }
        }

        ParseObject clientePointer = visita.getParseObject("ClientePointer");

        String checkInFecha = visita.getString("checkIn_Fecha");

        // Looks up the Dravotix record for the same client and check-in date string;
        // QueryResultCallback(0) receives the first match.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Dravotix");
        query.whereEqualTo("ClientePointer", clientePointer);
        query.whereEqualTo("checkIn_Fecha", checkInFecha);
        query.getFirstInBackground(new QueryResultCallback(0));

        // Save the selected photos
        if (fotosAdapter != null && fotosAdapter.pendingFiles != null && fotosAdapter.pendingFiles.size() != 0) {
            for (ParseFile foto : (ArrayList<ParseFile>) fotosAdapter.pendingFiles) {
                ParseObject object = new ParseObject("Fotografias");
                object.put("foto", foto);
                object.put("visita", visita);
                object.put("Usuario", ParseUser.getCurrentUser());
                object.saveInBackground(new PhotoSaveCallback());
            }
        }
    }

    /**
     * Swaps the icon and the section visibility to match the argument. fotosVisible flips on every
     * call regardless of the argument, so callers must pass it in step. A null argument throws
     * when unboxed.
     */
    public final void toggleFotografias(Boolean toggle) {
        // Collapse icon while the photo section is shown
        Drawable icon = toggle ? ResourcesCompat.getDrawable(getResources(), R.drawable.collapse, null)
                : ResourcesCompat.getDrawable(getResources(), R.drawable.expand, null);
        fotografiasToggle.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        fotosSection.setVisibility(toggle ? View.VISIBLE : View.GONE);
        fotosVisible = !fotosVisible;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_visita);

        ImageView clear = findViewById(R.id.imClear);
        fotosSection = findViewById(R.id.fotosSeccion);
        programarSection = findViewById(R.id.programarSeccion);
        calendarioText = findViewById(R.id.tvCalendario);
        fotografiasToggle = findViewById(R.id.tvFotografias);
        TextView nombreCliente = findViewById(R.id.txtNombreCliente);
        opcionesVisitas = findViewById(R.id.edOpcionesVisitas);

        // TYPE_NULL keeps the soft keyboard closed, so chips come from the dropdown adapter rather
        // than typed text.
        opcionesVisitas.setInputType(InputType.TYPE_NULL);
        Button opcionesVisitasBtn = findViewById(R.id.imOpcionesVisitas);
        Button notasBtn = findViewById(R.id.imNotas);
        montoOrdenCompraLayout = findViewById(R.id.LLmontoOrdenCompra);
        montoOrdenEntregaLayout = findViewById(R.id.LLmontoOrdenEntrega);
        numOrdenCompra = findViewById(R.id.NumOrdenCompra);
        numOrdenEntrega = findViewById(R.id.NumOrdenEntrega);
        montoCompra = findViewById(R.id.etMontoCompra);
        montoVentaLayout = findViewById(R.id.LLmontoVenta);
        firmaLayout = findViewById(R.id.llFirma);
        progressBar = findViewById(R.id.ProgresCalendar);
        numOrdenVenta = findViewById(R.id.NumOrdenVenta);
        montoVenta = findViewById(R.id.etMontoVenta);
        detalleActividad = findViewById(R.id.etDetalleActividad);
        Button addPicturesBtn = findViewById(R.id.btnAddPics);
        fotografiasRecycler = findViewById(R.id.rvFotografias);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager();
        fotografiasRecycler.setLayoutManager(layoutManager);

        // Nested scrolling is turned off so the parent view handles scroll gestures for the photo
        // grid.
        fotografiasRecycler.setNestedScrollingEnabled(false);

        CalendarView calendar = findViewById(R.id.CalenarioProgramar);
        savePlanButton = findViewById(R.id.btnSavePlan);
        saveVisitaButton = findViewById(R.id.btnSaveVisita);

        @SuppressLint("ResourceType") String[] strings = getResources().getStringArray(R.array.Actividad);

        // Initialize launchers
        cameraLauncher = registerForActivityResult(new VisitFormListener(this), new StartActivityForResult()
        );

        // A gallery pick is capped at five items.
        galleryLauncher = registerForActivityResult(new SwitchCallback(1, this), new PickMultipleVisualMedia(5));

        Intent intent = getIntent();
        if (intent != null) {
            ParseObject clienteObject = intent.getParcelableExtra("cliente");

            // The only reference kept to this new visit is the one handed to
            // VisitaSaveClickListener below.
            ParseObject visita = new ParseObject("Gestion");

            visita.put("Usuario", currentUser);

            visita.put("Coord_Actividad", Objects.requireNonNull(Objects.requireNonNull(clienteObject).getParseGeoPoint("Coord_Actividad")));
            visita.put("checkIn_Fecha", Objects.requireNonNull(clienteObject.getString("checkIn_Fecha")));
            visita.put("checkIn_Date", Objects.requireNonNull(clienteObject.getDate("checkIn_Date")));
            visita.put("hora_checkIn", Objects.requireNonNull(clienteObject.getString("hora_checkIn")));
            visita.put("ClientePointer", Objects.requireNonNull(clienteObject.getParseObject("ClientePointer")));
            visita.put("Cliente", Objects.requireNonNull(clienteObject.getString("Cliente")));
            visita.put("Tipo", Objects.requireNonNull(clienteObject.getString("Tipo")));
            visita.put("Gestion", Objects.requireNonNull(clienteObject.getString("Gestion")));

            // Empty placeholder that saveVisita replaces only when an amount is typed.
            visita.put("Monto_Desc", "");

            visita.put("Descripcion", Objects.requireNonNull(clienteObject.getString("Descripcion")));
            visita.put("Zona", Objects.requireNonNull(clienteObject.getString("Zona")));
            // Copied now and replaced with the real check-out time by saveVisita.
            visita.put("hora_checkOut", Objects.requireNonNull(clienteObject.getString("hora_checkOut")));

            ParseObject cliente = Objects.requireNonNull(clienteObject.getParseObject("ClientePointer"));
            // The client pointer's "Nombre" becomes the header text.
            String name = cliente.getString("Nombre");
            nombreCliente.setText(name);

            ParseQuery<ParseObject> queryFoto = ParseQuery.getQuery("FotografiasPrevias");
            queryFoto.fromLocalDatastore();
            // Previously saved photos are read from the local datastore; QueryFindCallback(0,
            // this) receives the result.
            queryFoto.findInBackground(new QueryFindCallback(0, this));

            saveVisitaButton.setOnClickListener(new VisitaSaveClickListener(this, visita));

            // The save-plan listener gets the original extra, not the new visit object.
            savePlanButton.setOnClickListener(new DravotixCheckClickListener(this, clienteObject));
        }

        actividades = Arrays.asList(strings);

        viewModel = new ViewModelProvider(this).get(SignatureViewModel.class);

        // Set before observing, so the observer's first value is true; SignatureListener turns it
        // false while a signature uploads.
        viewModel.setEnabled(true);
        viewModel.enabled.observe(this, new FormularioSaveCallback(this));

        addPicturesBtn.setOnClickListener(new FormularioActionListener(this, 1));

        calendar.setOnDateChangeListener(new VisitaDateListener(this));

        ArrayAdapter<String> actividadesAdapter = new ArrayAdapter<>(getBaseContext(),
                android.R.layout.simple_dropdown_item_1line,
                actividades);
        opcionesVisitas.setAdapter(actividadesAdapter);
        // The tokenizer turns each chosen activity label into a chip with an icon.
        opcionesVisitas.setChipTokenizer(new SpanChipTokenizer<>(this, new ChipSpanChipCreator(null) {
            @Override
            public final void configureChip(ChipSpan chip, ChipConfiguration data) {
                super.configureChip(chip, data);
                chip.mShowIconOnLeft = true;
                chip.mCachedSize = -1;
            }

            @Override
            public final ChipSpan createChip(Context context, String str, Object obj) {
                // Maps the label to an icon. Venta is compared with the localized string resource,
                // and the rest with the literal labels that saveVisita stores. For example,
                // "Cobro" gets the cheque icon and an unknown label gets the launcher icon.
                int resId;
                if (str.equals(FormularioVisita.this.getString(R.string.venta))) {
                    resId = R.drawable.sell;
                } else if (str.equals("Cobro")) {
                    resId = R.drawable.cheque;
                } else if (str.equals("Entrega")) {
                    resId = R.drawable.box;
                } else if (str.equals("Visita promocional")) {
                    resId = R.drawable.megaphone;
                } else if (str.equals("Cliente cerrado")) {
                    resId = R.drawable.password;
                } else if (str.equals("Otro")) {
                    resId = R.drawable.question;
                } else {
                    resId = R.mipmap.ic_launcher_round; // Default
                }

                Drawable drawable = ContextCompat.getDrawable(context, resId);
                return new ChipSpan(context, str, drawable, obj);
            }

            @Override
            public final void configureChip(Chip chip, ChipConfiguration data) {
                // The cast holds because createChip() always creates ChipSpan chips.
                configureChip((ChipSpan) chip, data);
            }

            @Override
            public final ChipSpan createChipForTokenizer(Context context, String str, Object obj) {
                return createChip(context, str, obj);
            }
        }));
        opcionesVisitas.setOnChipClickListener(new VisitFormListener(this));

        opcionesVisitasBtn.setOnClickListener(new VisitaClickListener(this, 1));

        notasBtn.setOnClickListener(new FormularioClickListener(this, 1));

        signaturePad = findViewById(R.id.signature_pad);

        // The listener keeps this activity so it can write firmaFile and the view model flag.
        signaturePad.setOnSignedListener(new SignatureListener(this));

        clear.setOnClickListener(new VisitaClickListener(this, 0));

        fotografiasToggle.setOnClickListener(new FormularioClickListener(this, 0));

        calendarioText.setOnClickListener(new FormularioActionListener(this, 0));
    }

    @Override
    public final void onPhotoRemoved() {
        Log.i("FotoDelete", "Deleted");
    }

    /**
     * Runs the same local query as onCreate, but statically: the result goes to
     * VisitaFindCallback(0), which is given no activity.
     */
    public static void loadFotografiasPrevias() {
        ParseQuery<ParseObject> queryFoto = ParseQuery.getQuery("FotografiasPrevias");
        queryFoto.fromLocalDatastore();
        queryFoto.findInBackground(new VisitaFindCallback(0));
    }

    /**
     * The progress bar and the save-plan button are shown alternately, so the plan button is
     * hidden while loading.
     */
    public final void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        savePlanButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * ClienteDialogListener gets the options array, so a clicked index maps in order to take
     * photo, pick from gallery or cancel.
     */
    public final void showPhotoOptions() {
        CharSequence[] options = {
                getString(R.string.tomar_foto),
                getString(R.string.elegir_galeria),
                getString(R.string.cancelar)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.anadir_foto))
                .setItems(options, new ClienteDialogListener(this, 1, options));
        builder.show();
    }

    /**
     * The dialog has only a negative button, and its click goes to DialogOptionClickListener(0,
     * this).
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permisiTitle))
                .setMessage(getString(R.string.permission_write_storage))
                .setNegativeButton(getString(R.string.please_grant_permissions),
                        new DialogOptionClickListener(0, this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Uploads each new signature as firmaFile; saving the visit waits until the upload is done.
     */
    public static final class SignatureListener implements SignaturePad.OnSignedListener {
        public final FormularioVisita formulario;

        public SignatureListener(FormularioVisita formulario) {
            this.formulario = formulario;
        }

        @Override
        public void onSigned() {
            // The bitmap is PNG-encoded in memory; the quality argument has no effect on PNG,
            // which is lossless.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            formulario.signaturePad.getSignatureBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
            // The flag goes false before the upload starts, so its observer sees the pending state
            // first.
            formulario.viewModel.setEnabled(false);
            // Each finished stroke replaces firmaFile with a new firma.png, so only the latest
            // signature is attached.
            formulario.firmaFile = new ParseFile("firma.png", png.toByteArray());
            formulario.firmaFile.saveInBackground(new CallbackDispatcher(2, this));
        }

        @Override
        public void onClear() {
            // With no file, saveVisita leaves Firma unset.
            formulario.firmaFile = null;
        }
    }
}
