/*
 * Robolectric tests of the visit form, each starting from the check-in pinned by the @Before
 * method: a saved client, a pinned GestionPorCerrar row pointing at it, and an EstadoVisita row
 * with visitaAbierta true. Tests open the form with that row as the "cliente" extra and drive it
 * through helpers. The helpers click the activity picker, type into the chip field, tap chips,
 * sign the pad, pick calendar days or answer the gallery. Backend.waitFor then polls for saved
 * Gestion, Dravotix or Fotografias rows on the server and for local datastore changes. Photo tests
 * watch the adapter's pendingFiles and the save button's label, which returns to the send text
 * once uploads end.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The visit form (FormularioVisita), opened on the open check-in as the check-in screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FormularioVisitaTest {
    /**
     * One fixed point serves as the client's location, the check-in coordinates and the base of
     * the track points.
     */
    private static final ParseGeoPoint HERE = new ParseGeoPoint(-0.180653, -78.467834);
    private ParseUser user;
    private ParseObject cliente;
    private ParseObject checkIn;

    /** A fresh user checked in at their client: the open check-in and open-visit state, as the check-in screen pins them. */
    @Before
    public void checkInAtTheClient() throws Exception {
        user = Backend.newUser("Quito");
        cliente = new ParseObject("Clientes");
        cliente.put("Nombre", "BODEGA SOL");
        cliente.put("Direccion", "AV. AMAZONAS 12");
        cliente.put("Ubicacion", HERE);
        cliente.put("Usuario", user);
        cliente.put("Zona", "Quito");
        cliente.save();
        // The check-in is only pinned, never saved, so it exists in the local datastore alone. A
        // successful save must remove it from there.
        checkIn = new ParseObject("GestionPorCerrar");
        checkIn.put("Usuario", user);
        checkIn.put("Coord_Actividad", HERE);
        checkIn.put("checkIn_Fecha", AppUtils.currentDate());
        checkIn.put("checkIn_Date", new java.util.Date());
        checkIn.put("hora_checkIn", AppUtils.currentTime());
        checkIn.put("ClientePointer", cliente);
        checkIn.put("Cliente", cliente.getString("Nombre"));
        checkIn.put("Tipo", "cliente");
        // Gestion and hora_checkOut start at the undefined texts; the form replaces them when it
        // saves.
        checkIn.put("Gestion", RuntimeEnvironment.getApplication().getString(R.string.actividad_sin_definir));
        checkIn.put("Monto_Desc", "");
        checkIn.put("Descripcion", "");
        checkIn.put("Zona", "Quito");
        checkIn.put("hora_checkOut", RuntimeEnvironment.getApplication().getString(R.string.sin_definir));
        checkIn.pin();
        ParseObject estado = new ParseObject("EstadoVisita");
        estado.put("User", user);
        // visitaAbierta starts true. A save must turn it false; a refused save must leave it true.
        estado.put("visitaAbierta", true);
        estado.pin();
    }

    @Test
    public void aSaleIsSavedWithNoteTrackPhotoAndClosesTheOpenVisit() throws Exception {
        // A plan for today; saving the visit must mark it visitado "Si".
        ParseObject plan = Backend.plan(user, cliente, AppUtils.currentDate());
        // Two track points 0.001 and 0.002 degrees north of the client. They become the visit's
        // two-entry Seguimiento list and are then cleared locally.
        for (double step : new double[]{0.001, 0.002}) {
            ParseObject point = new ParseObject("VisitaLoc");
            point.put("referencia", String.valueOf(HERE));
            point.put("coord", new ParseGeoPoint(HERE.getLatitude() + step, HERE.getLongitude()));
            point.pin();
        }
        // With a note pinned, the notes button offers it, and accepting copies its text into the
        // detail field.
        ParseObject nota = new ParseObject("Notas");
        nota.put("nota", "Pide catalogo nuevo");
        nota.pin();
        // Listing LocationService as running makes the form treat tracking as active. It then
        // sends the stopLocationService action when it saves.
        ActivityManager.RunningServiceInfo tracking = new ActivityManager.RunningServiceInfo();
        tracking.service = new ComponentName(RuntimeEnvironment.getApplication(), LocationService.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setServices(List.of(tracking));
        FormularioVisita form = open();
        assertEquals("BODEGA SOL", ((TextView) form.findViewById(R.id.txtNombreCliente)).getText().toString());

        pick(form, "Venta");
        assertEquals(List.of("Venta"), form.opcionesVisitas.getChipValues());
        assertEquals(View.VISIBLE, form.montoVentaLayout.getVisibility());
        form.findViewById(R.id.imNotas).performClick();
        Backend.waitFor("the note offer", () -> Backend.alertTitled(form.getString(R.string.titulo_nota)));
        Backend.positive();
        assertEquals("Pide catalogo nuevo", form.detalleActividad.getText().toString());
        // The amount is typed bare; the saved Monto_Desc carries a leading "$", so 150 becomes
        // "$150".
        form.numOrdenVenta.setText("1001");
        form.montoVenta.setText("150");
        addGalleryPhoto(form);

        form.saveVisitaButton.performClick();
        Backend.waitFor("the form closing", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("stopLocationService", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        Backend.waitFor("the saved visit", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente)
                .whereEqualTo("Gestion", "Venta")) == 1);
        ParseObject visita = ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente).whereEqualTo("Gestion", "Venta").getFirst();
        assertEquals("1001", visita.getString("NumOrden"));
        assertEquals("$150", visita.getString("Monto_Desc"));
        assertEquals("Pide catalogo nuevo", visita.getString("Detalle"));
        // User stores the user's nombre string, not a pointer.
        assertEquals(user.getString("nombre"), visita.getString("User"));
        assertEquals(AppUtils.currentDate(), visita.getString("checkOut_Fecha"));
        assertNotNull(visita.getDate("checkOut_Date"));
        assertEquals(2, visita.getList("Seguimiento").size());
        Backend.waitFor("the visit's photo", () -> Backend.count(ParseQuery.getQuery("Fotografias").whereEqualTo("visita", visita)) == 1);
        Backend.waitFor("the plan marked visited", () -> "Si".equals(Backend.fetch(plan).getString("visitado")));
        // Closing the visit removes the pinned check-in, sets visitaAbierta false and drops the
        // pinned track points.
        Backend.waitFor("the open state closed", () -> Backend.count(ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore()) == 0);
        assertFalse(ParseQuery.getQuery("EstadoVisita").fromLocalDatastore().getFirst().getBoolean("visitaAbierta"));
        assertEquals(0, Backend.count(ParseQuery.getQuery("VisitaLoc").fromLocalDatastore()));
    }

    @Test
    public void eachMissingFieldShowsItsErrorAndNothingIsSaved() throws Exception {
        FormularioVisita form = open();
        String requerido = form.getString(R.string.campo_requerido);
        // With no note pinned, the notes button shows the no-notes dialog instead of an offer.
        form.findViewById(R.id.imNotas).performClick();
        Backend.waitFor("no notes", () -> Backend.alertTitled(form.getString(R.string.sin_notas_titulo)));
        form.saveVisitaButton.performClick();
        assertEquals(requerido, form.opcionesVisitas.getError());

        pick(form, "Venta");
        // Cobro adds the purchase fields, so both sets must be filled.
        pick(form, "Cobro");
        form.saveVisitaButton.performClick();
        assertEquals(requerido, form.numOrdenVenta.getError());
        form.numOrdenVenta.setText("7");
        form.saveVisitaButton.performClick();
        assertEquals(requerido, form.montoVenta.getError());
        form.montoVenta.setText("20");
        form.saveVisitaButton.performClick();
        assertEquals(requerido, form.numOrdenCompra.getError());
        form.numOrdenCompra.setText("8");
        form.saveVisitaButton.performClick();
        assertEquals(requerido, form.montoCompra.getError());
        // Tapping the first chip removes Venta and hides its fields while Cobro's stay.
        tapChip(form, 0);
        assertEquals(List.of("Cobro"), form.opcionesVisitas.getChipValues());
        assertEquals(View.GONE, form.montoVentaLayout.getVisibility());
        assertEquals(View.VISIBLE, form.montoOrdenCompraLayout.getVisibility());
        // Idling runs any posted work so that a late save would show up here; none does.
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());
        assertEquals(0, Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)));
    }

    @Test
    public void aDeliveryNeedsTheSignatureWhichIsStoredWithTheVisit() throws Exception {
        FormularioVisita form = open();
        pick(form, "Entrega");
        assertEquals(View.VISIBLE, form.firmaLayout.getVisibility());
        form.numOrdenEntrega.setText("55");
        form.saveVisitaButton.performClick();
        // Without a signature a delivery is refused with a toast, and the form stays open.
        assertEquals(form.getString(R.string.entregas_firma), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        sign(form.signaturePad);
        // Finishing the stroke starts the signature upload at once. The button reads the
        // processing text until it ends.
        assertEquals(form.getString(R.string.procesando), form.saveVisitaButton.getText().toString());
        Backend.waitFor("the signature upload", () -> form.getString(R.string.enviar).contentEquals(form.saveVisitaButton.getText()));
        form.saveVisitaButton.performClick();
        Backend.waitFor("the form closing", form::isFinishing);
        Backend.waitFor("the delivery", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente)
                .whereEqualTo("Gestion", "Entrega")) == 1);
        ParseObject visita = ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente).whereEqualTo("Gestion", "Entrega").getFirst();
        assertEquals("55", visita.getString("NumOrden"));
        // The stored Firma file has a URL and non-empty data, so the upload held the drawn bytes.
        assertNotNull(visita.getParseFile("Firma").getUrl());
        assertTrue(visita.getParseFile("Firma").getData().length > 0);
    }

    @Test
    public void twoActivitiesAtMostMakeTwoVisits() throws Exception {
        FormularioVisita form = open();
        pick(form, "Visita promocional");
        pick(form, "Otro");
        // A third pick from the picker is refused with a toast, and the first two chips stay.
        pick(form, "Venta");
        assertEquals(form.getString(R.string.maximo_dos_opciones), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Visita promocional", "Otro"), form.opcionesVisitas.getChipValues());
        form.saveVisitaButton.performClick();
        Backend.waitFor("the form closing", form::isFinishing);
        // Each chosen activity becomes its own Gestion row. The second row copies Zona and Tipo
        // from the check-in.
        Backend.waitFor("both visits", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente)) == 2);
        ParseObject second = ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente).whereEqualTo("Gestion", "Otro").getFirst();
        assertEquals("Quito", second.getString("Zona"));
        assertEquals("cliente", second.getString("Tipo"));
        assertEquals(1, Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente).whereEqualTo("Gestion", "Visita promocional")));
    }

    @Test
    public void threeActivitiesTypedIntoTheFieldAreRefusedAndTheFormStaysOpen() throws Exception {
        FormularioVisita form = open();
        // Typing through suggestions goes around the picker's limit, so three chips reach the
        // field.
        for (String actividad : new String[]{"Visita promocional", "Otro", "Cliente cerrado"}) suggest(form, actividad);
        assertEquals(List.of("Visita promocional", "Otro", "Cliente cerrado"), form.opcionesVisitas.getChipValues());
        form.saveVisitaButton.performClick();
        // The save itself repeats the two-activity limit. The visit state stays open and nothing
        // is saved.
        assertEquals(form.getString(R.string.maximo_dos_opciones), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());
        assertTrue(ParseQuery.getQuery("EstadoVisita").fromLocalDatastore().whereEqualTo("User", user).getFirst().getBoolean("visitaAbierta"));
    }

    @Test
    public void closedClientReplacesTheOtherActivitiesAndBlocksMore() throws Exception {
        FormularioVisita form = open();
        pick(form, "Venta");
        form.numOrdenVenta.setText("9");
        // Choosing Cliente cerrado removes the other chips and clears the sale order text already
        // typed.
        pick(form, "Cliente cerrado");
        assertEquals(List.of("Cliente cerrado"), form.opcionesVisitas.getChipValues());
        assertEquals(View.GONE, form.montoVentaLayout.getVisibility());
        assertEquals("", form.numOrdenVenta.getText().toString());
        // Once the closed-client chip is present, the picker button must open no dialog and only
        // show a toast. Comparing dialog counts proves this.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        form.findViewById(R.id.imOpcionesVisitas).performClick();
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(form.getString(R.string.elimine_cliente_cerrado), ShadowToast.getTextOfLatestToast());
        form.saveVisitaButton.performClick();
        Backend.waitFor("the closed visit", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente)
                .whereEqualTo("Gestion", "Cliente cerrado")) == 1);
        // Only the closed-client row is saved, not one for the removed Venta.
        assertEquals(1, Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente)));
    }

    @Test
    public void theNextVisitIsPlannedOncePerDay() throws Exception {
        // A user without a name plans too.
        user.remove("nombre");
        user.save();
        FormularioVisita form = open();
        form.calendarioText.performClick();
        assertEquals(View.VISIBLE, form.programarSection.getVisibility());
        // Saving with no day chosen shows the choose-a-date alert.
        form.savePlanButton.performClick();
        assertTrue(Backend.alertTitled(form.getString(R.string.elegir_fecha)));
        String fecha = pickDay(form, 20);
        form.savePlanButton.performClick();
        Backend.waitFor("the plan saved", () -> Backend.alertTitled(form.getString(R.string.guardado_exito)));
        // After a successful save the plan button is disabled, so the same form cannot plan twice.
        assertFalse(form.savePlanButton.isEnabled());
        ParseObject plan = ParseQuery.getQuery("Dravotix").whereEqualTo("ClientePointer", cliente).getFirst();
        assertEquals(fecha, plan.getString("checkIn_Fecha"));
        assertEquals("No", plan.getString("visitado"));
        assertEquals("BODEGA SOL", plan.getString("Cliente"));

        // A second form on the same client and day is refused by a lookup. The button stays
        // visible and there is still one Dravotix row.
        FormularioVisita again = open();
        again.calendarioText.performClick();
        pickDay(again, 20);
        again.savePlanButton.performClick();
        Backend.waitFor("the duplicate refused", () -> Backend.alertTitled(again.getString(R.string.ya_existe_dravotix)));
        assertEquals(View.VISIBLE, again.savePlanButton.getVisibility());
        assertEquals(1, Backend.count(ParseQuery.getQuery("Dravotix").whereEqualTo("ClientePointer", cliente)));
    }

    @Test
    public void earlierPhotosAreOfferedAndUploaded() throws Exception {
        ParseObject previa = new ParseObject("FotografiasPrevias");
        // An earlier photo is pinned as the string of a file URI; opening the form offers it.
        previa.put("foto", Uri.fromFile(photoFile()).toString());
        previa.pin();
        FormularioVisita form = open();
        Backend.waitFor("the offer", () -> Backend.alertTitled(form.getString(R.string.titulo_fotos_pre)));
        Backend.positive();
        Backend.waitFor("the upload", () -> form.fotosAdapter.pendingFiles.size() == 1
                && form.getString(R.string.enviar).contentEquals(form.saveVisitaButton.getText()));
        // Accepted earlier photos are uploaded and their pinned rows removed.
        Backend.waitFor("the earlier photos dropped", () -> Backend.count(ParseQuery.getQuery("FotografiasPrevias").fromLocalDatastore()) == 0);
        // A photo picked after them joins them.
        pickGalleryPhotos(form, photoFile("otra.png", 20_000));
        Backend.waitFor("both uploads", () -> form.fotosAdapter.pendingFiles.size() == 2
                && form.getString(R.string.enviar).contentEquals(form.saveVisitaButton.getText()));
    }

    @Test
    public void theSaveButtonWaitsForEveryPhotoUpload() throws Exception {
        FormularioVisita form = open();
        // A delivery's signature, made as the photos are picked, is uploaded before the large one.
        pick(form, "Entrega");
        sign(form.signaturePad);
        pickGalleryPhotos(form, photoFile("grande.png", 12_000_000), photoFile());
        Backend.waitFor("the save button back", () -> form.getString(R.string.enviar).contentEquals(form.saveVisitaButton.getText()));
        // The signature is not counted in pendingFiles: two photos give exactly two entries.
        assertEquals(2, form.fotosAdapter.pendingFiles.size());
    }

    @Test
    public void removingAPhotoDoesNotUploadTheOthersAgain() throws Exception {
        FormularioVisita form = open();
        // The small photo goes first, so its upload ends while the 12 MB one is still running.
        pickGalleryPhotos(form, photoFile(), photoFile("grande.png", 12_000_000));
        View first = Backend.views(form.fotografiasRecycler, R.id.btnDelete).get(0);
        // Waiting for the first delete button to show means the first photo's upload has ended.
        Backend.waitFor("the first upload", () -> form.fotosAdapter.pendingFiles.size() == 1 && first.getVisibility() == View.VISIBLE);
        first.performClick();
        Backend.waitFor("the save button back", () -> form.getString(R.string.enviar).contentEquals(form.saveVisitaButton.getText())
                && form.fotosAdapter.pendingFiles.size() == 1);
        // Two seconds more for any second upload of the remaining photo to come in.
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(40);
        }
        assertEquals(1, form.fotosAdapter.pendingFiles.size());
    }

    @Test
    public void removingTheLastPhotoKeepsTheOthersFiles() throws Exception {
        FormularioVisita form = open();
        pickGalleryPhotos(form, photoFile(), photoFile("otra.png", 20_000));
        Backend.waitFor("both uploads", () -> form.fotosAdapter.pendingFiles.size() == 2);
        // Removing the second entry must leave the first photo's pending file in place.
        Backend.views(form.fotografiasRecycler, R.id.btnDelete).get(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, form.fotosAdapter.pendingFiles.size());
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesTheFormUsable() throws Exception {
        FormularioVisita form = open();
        // The file is never written, so reading it fails. The button must still return to the send
        // text and stay clickable.
        pickGalleryPhotos(form, new File(RuntimeEnvironment.getApplication().getCacheDir(), "borrada.png"));
        Backend.waitFor("the save button back", () -> form.getString(R.string.enviar).contentEquals(form.saveVisitaButton.getText()));
        assertTrue(form.saveVisitaButton.isClickable());
    }

    @Test
    public void withoutCameraPermissionThePhotoButtonAsksForItFirst() throws Exception {
        FormularioVisita form = open();
        form.findViewById(R.id.btnAddPics).performClick();
        // Without camera permission, the photo button first shows an explanation dialog.
        assertTrue(Backend.alertTitled(form.getString(R.string.permisiTitle)));
        Backend.negative();
        // After that dialog's negative button, the last request asks for camera and media images
        // together.
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES), List.of(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Reporting both granted makes the form go on to its add-photo chooser.
        form.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(Backend.alertTitled(form.getString(R.string.anadir_foto)));
    }

    /** Opens the form on the open check-in, as the check-in screen does. */
    private FormularioVisita open() {
        // Network state permission is granted before the activity is built, so it is already held
        // when the form starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // The pinned check-in object itself is the "cliente" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormularioVisita.class).putExtra("cliente", checkIn);
        FormularioVisita form = Robolectric.buildActivity(FormularioVisita.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /** Taps the activity's row in the picker the form's button opens. */
    private static void pick(FormularioVisita form, String actividad) {
        form.findViewById(R.id.imOpcionesVisitas).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lays out the dialog's list so that Backend.find can see its rows; the second idle
        // applies the choice.
        ShadowLooper.idleMainLooper();
        Backend.find(dialog.findViewById(R.id.rvActividades), actividad).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the activity's first letters on a hardware keyboard and taps the suggestion under the field. */
    private static void suggest(FormularioVisita form, String actividad) {
        // The form's window has focus and is shown, as on a phone; the drop-down opens only then.
        android.view.ViewRootImpl window = form.getWindow().getDecorView().getViewRootImpl();
        // Calls the window's private windowFocusChanged method by reflection, so the window has
        // focus.
        ReflectionHelpers.callInstanceMethod(window, "windowFocusChanged", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        window.dispatchAppVisibility(true);
        ShadowLooper.idleMainLooper();
        form.opcionesVisitas.requestFocus();
        // The virtual keyboard map turns the first two letters into key events; for "Otro" these
        // are the keys for "Ot".
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(actividad.substring(0, 2).toCharArray())) {
            form.opcionesVisitas.dispatchKeyEvent(key);
        }
        Backend.waitFor("the suggestion", form.opcionesVisitas::isPopupShowing);
        ((android.widget.ListPopupWindow) ReflectionHelpers.getField(form.opcionesVisitas, "mPopup")).performItemClick(0);
        ShadowLooper.idleMainLooper();
    }

    private static void addGalleryPhoto(FormularioVisita form) throws Exception {
        // Both permissions are granted first, so the button opens the chooser rather than the
        // explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        form.findViewById(R.id.btnAddPics).performClick();
        // Item 1 of the chooser starts the picker for a result, which the test answers with the
        // file's URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
        // Returns only after the photo is pending and the button shows the send text again.
        Backend.waitFor("the photo upload", () -> form.fotosAdapter.pendingFiles.size() == 1
                && form.getString(R.string.enviar).contentEquals(form.saveVisitaButton.getText()));
    }

    /** Picks these files together in the gallery the photo button offers. */
    private static void pickGalleryPhotos(FormularioVisita form, File... files) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        form.findViewById(R.id.btnAddPics).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Several files come back as ClipData, the first as its first item and each other as an
        // added item, with no single data URI.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) picked.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Taps the chip at that place in the activity field. */
    private static void tapChip(FormularioVisita form, int index) {
        ShadowLooper.idleMainLooper();
        android.text.Layout layout = form.opcionesVisitas.getLayout();
        // Finds where the indexed chip's span starts in the field's text.
        int start = form.opcionesVisitas.getText().getSpanStart(form.opcionesVisitas.mChipTokenizer.findAllChips(0, form.opcionesVisitas.length(), form.opcionesVisitas.getText())[index]);
        // Aims one character into the chip, shifted by the padding, and 2 pixels below the top of
        // its line, so the touch lands inside the chip.
        float x = layout.getPrimaryHorizontal(start + 1) + form.opcionesVisitas.getTotalPaddingLeft();
        float y = layout.getLineTop(layout.getLineForOffset(start)) + form.opcionesVisitas.getTotalPaddingTop() + 2;
        long t = SystemClock.uptimeMillis();
        // A down then an up 50 ms later at the same point makes a tap.
        form.opcionesVisitas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        form.opcionesVisitas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger stroke across the pad. */
    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        // One stroke from (10,10) through (80,60) to (150,40) over 100 ms. This puts ink on the
        // pad and ends with the up event.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 40, 0));
    }

    /** Taps that day of this month in the form's calendar; returns it as "dd-MM-yyyy". */
    private static String pickDay(FormularioVisita form, int day) {
        Calendar today = Calendar.getInstance();
        // Robolectric's clock starts the calendar near 1970; a phone's starts on today.
        ((android.widget.CalendarView) form.findViewById(R.id.CalenarioProgramar)).setDate(today.getTimeInMillis());
        ShadowLooper.idleMainLooper();
        // Clicks go to the month page, not the CalendarView. onDayClicked is private and is called
        // by reflection.
        View month = page(form.findViewById(R.id.CalenarioProgramar), today);
        ReflectionHelpers.callInstanceMethod(month, "onDayClicked", ReflectionHelpers.ClassParameter.from(int.class, day));
        // Calendar.MONTH counts from zero, hence the +1; day and month are padded to two digits.
        return String.format("%02d-%02d-%d", day, today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
    }

    /** The calendar's page of that date's month. */
    private static View page(View view, Calendar date) {
        // The month page is recognised by its class name and its private mMonth and mYear fields.
        // The search runs depth-first and returns null if no page matches.
        if (view.getClass().getSimpleName().equals("SimpleMonthView") && (int) ReflectionHelpers.getField(view, "mMonth") == date.get(Calendar.MONTH)
                && (int) ReflectionHelpers.getField(view, "mYear") == date.get(Calendar.YEAR)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = page(((ViewGroup) view).getChildAt(i), date);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static File photoFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "visita.png");
        // Every call rewrites the same visita.png with Backend.png's bytes.
        Files.write(file.toPath(), Backend.png());
        return file;
    }

    /** A picture of about that many bytes, as a phone camera's photo is several megabytes. */
    private static File photoFile(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // copyOf pads the picture with zero bytes up to size, or cuts it if the picture is longer.
        // 12_000_000 gives a 12 MB file that starts with the picture.
        byte[] bytes = Arrays.copyOf(Backend.png(), size);
        Files.write(file.toPath(), bytes);
        return file;
    }
}
