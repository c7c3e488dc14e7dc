package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.internal.MarkerDelegate;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

/**
 * The check-in/out screen (RegistroActivityFragment, start destination of MainActivityDrawer).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest {
    private static final double LAT = -0.180653, LNG = -78.467834;
    private ActivityController<MainActivityDrawer> controller;

    @Test
    public void openingWithNothingOpenShowsTheIdleButtonsAndPinsTheZonesClients() throws Exception {
        ParseUser user = user();
        cliente(user, "Tienda Sur", LAT + 0.01, LNG);
        RegistroActivityFragment f = open();
        Backend.waitFor("zone clients pinned", () -> count(ParseQuery.getQuery("Clientes").fromLocalDatastore()) == 1);
        assertEquals(View.VISIBLE, f.fmContenido.getVisibility());
        assertEquals(View.GONE, f.ltResting.getVisibility());
        for (View button : new View[]{f.visitaClienteButton, f.visitaAlmuerzoButton, f.visitaBancoButton, f.visitaOficinaButton}) {
            assertTrue(button.isShown());
        }
    }

    @Test
    public void reopeningRestoresTheOpenBankAndDrawsTodaysClosedLunch() throws Exception {
        user();
        RegistroActivityFragment first = open();
        click(first.visitaAlmuerzoButton);
        positive();
        Backend.waitFor("lunch-out button", () -> first.visitaAlmuerzoOutButton.isShown() && first.estadoVisitaObject != null);
        click(first.visitaAlmuerzoOutButton);
        positive();
        Backend.waitFor("idle buttons", () -> first.visitaBancoButton.isShown());
        click(first.visitaBancoButton);
        positive();
        Backend.waitFor("bank-out button", () -> first.visitaBancoOutButton.isShown());
        first.getActivity().finish();

        RegistroActivityFragment f = open();
        Backend.waitFor("closed lunch marker", () -> hasMarker(f, f.getString(R.string.visita_a) + " " + f.getString(R.string.almuerzo)));
        Backend.waitFor("open bank marker", () -> hasMarker(f, "*" + f.getString(R.string.banco)));
        ShadowLooper.idleMainLooper();
        assertTrue(f.visitaBancoOutButton.isShown());
        for (View button : new View[]{f.visitaClienteButton, f.visitaAlmuerzoButton, f.visitaBancoButton, f.visitaOficinaButton}) {
            assertFalse(button.isShown());
        }
    }

    @Test
    public void anInactiveUserSeesTheRestingAnimationInsteadOfTheMap() throws Exception {
        ParseUser user = user();
        ParseObject estado = ParseQuery.getQuery("Estado").fromLocalDatastore().whereEqualTo("User", user).getFirst();
        estado.put("activo", false);
        estado.pin();
        RegistroActivityFragment f = open();
        Backend.waitFor("resting animation", () -> f.ltResting.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.fmContenido.getVisibility());
    }

    @Test
    public void checkInAtANearClientWritesTheOpenVisitAndStartsTheLocationService() throws Exception {
        ParseUser user = user();
        ParseObject cliente = cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        click(f.visitaClienteButton);
        Backend.waitFor("near client listed", () -> f.listItems.size() == 1);
        assertTrue(hasMarker(f, "Visita a Tienda Norte"));
        click(row(f.listClientes, "Tienda Norte"));
        positive();
        Backend.waitFor("visit-out button", () -> f.visitaClienteOutButton.getVisibility() == View.VISIBLE);
        ParseObject open = ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().getFirst();
        assertEquals(cliente.getObjectId(), open.getParseObject("ClientePointer").getObjectId());
        Backend.waitFor("Gestion on the server", () -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)) == 1);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        assertEquals("verde", ParseQuery.getQuery("Clientes").get(cliente.getObjectId()).getString("Semaforo"));
    }

    @Test
    public void lunchCheckInShowsItsOutButtonAndCheckOutSavesItToTheServer() throws Exception {
        ParseUser user = user();
        RegistroActivityFragment f = open();
        click(f.visitaAlmuerzoButton);
        positive();
        Backend.waitFor("lunch-out button", () -> f.visitaAlmuerzoOutButton.getVisibility() == View.VISIBLE);
        Backend.waitFor("lunch state open", () -> open("Almuerzo"));
        click(f.visitaAlmuerzoOutButton);
        positive();
        Backend.waitFor("lunch on the server", () -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)
                .whereEqualTo("Gestion", f.getString(R.string.almuerzo))) == 1);
        Backend.waitFor("idle buttons", () -> f.visitaAlmuerzoButton.getVisibility() == View.VISIBLE);
        assertEquals(f.getString(R.string.visita_exito), title(ShadowAlertDialog.getLatestAlertDialog()));
        Backend.waitFor("lunch state closed", () -> !open("Almuerzo"));
    }

    @Test
    public void offlineTheNearSearchFindsTheZonesPinnedClients() throws Exception {
        ParseUser user = user();
        cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        cliente(user, "Tienda Lejana", LAT + 0.01, LNG);
        RegistroActivityFragment f = open();
        Backend.waitFor("zone clients pinned", () -> count(ParseQuery.getQuery("Clientes").fromLocalDatastore()) == 2);
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);
        click(f.visitaClienteListaButton);
        Backend.waitFor("near client listed", () -> f.listItems.size() == 1);
        assertTrue(row(f.listClientes, "Tienda Norte").isShown());
        assertTrue(hasMarker(f, "Visita a Tienda Norte"));
    }

    @Test
    public void withoutPhotoPermissionTheCameraButtonAsksForWhatItChecks() throws Exception {
        ParseUser user = user();
        cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        checkIn(f, "Tienda Norte");
        click(f.btnCamara);
        assertTrue(alertTitled(f.getString(R.string.permisiTitle)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        answer(true);
        click(f.btnCamara);
        assertTrue(alertTitled(f.getString(R.string.anadir_foto)));
    }

    @Test
    public void aVisitStillOpenBlocksASecondCheckIn() throws Exception {
        ParseUser user = user();
        RegistroActivityFragment f = open();
        ParseObject open = new ParseObject("GestionPorCerrar");
        open.put("Usuario", user);
        open.put("checkIn_Fecha", AppUtils.currentDate());
        open.put("hora_checkOut", f.getString(R.string.sin_definir));
        open.put("Gestion", f.getString(R.string.actividad_sin_definir));
        open.pin();
        click(f.visitaClienteButton);
        Backend.waitFor("pending alert", () -> alertTitled(f.getString(R.string.cierre_pendiente)));
    }

    @Test
    public void withoutALocationFixCheckInSaysSinLocalizar() throws Exception {
        user();
        RegistroActivityFragment f = open(false);
        click(f.visitaClienteListaButton);
        Backend.waitFor("no-location alert", () -> alertTitled(f.getString(R.string.sin_localizar)));
        Backend.waitFor("idle buttons", () -> f.visitaAlmuerzoButton.isShown());
    }

    @Test
    public void checkOutFarFromTheClientIsRefusedAndNearOpensTheFormWhoseOkClosesTheVisit() throws Exception {
        ParseUser user = user();
        cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        checkIn(f, "Tienda Norte");

        locate(LAT + 0.003, LNG);
        ShadowLooper.idleMainLooper();
        click(f.visitaClienteOutButton);
        assertEquals(f.getString(R.string.no_estas_cerca_cliente), title(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(shadowOf(f.getActivity()).getNextStartedActivityForResult());

        locate(LAT, LNG);
        ShadowLooper.idleMainLooper();
        click(f.visitaClienteOutButton);
        ShadowActivity.IntentForResult form = shadowOf(f.getActivity()).getNextStartedActivityForResult();
        assertEquals(FormularioVisita.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(f.estadoObject, form.intent.getParcelableExtra("cliente"));
        ParseObject closed = new ParseObject("Gestion");
        closed.put("Usuario", user);
        closed.put("Gestion", "Venta");
        closed.pin();
        shadowOf(f.getActivity()).receiveResult(form.intent, Activity.RESULT_OK, new Intent());
        Backend.waitFor("success alert", () -> alertTitled(f.getString(R.string.visita_exito)));
        Backend.waitFor("idle buttons", () -> f.visitaClienteButton.isShown());
        assertFalse(f.visitaClienteOutButton.isShown());
        assertNull(f.estadoObject);
        Backend.waitFor("unsent rows synced", () -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Gestion", "Venta")
                .whereEqualTo("Usuario", user)) == 1);
    }

    @Test
    public void bankCheckInAndCheckOut() throws Exception {
        ParseUser user = user();
        RegistroActivityFragment f = open();
        click(f.visitaBancoButton);
        positive();
        Backend.waitFor("bank-out button", () -> f.visitaBancoOutButton.isShown());
        assertFalse(f.visitaClienteButton.isShown());
        click(f.visitaBancoOutButton);
        positive();
        Backend.waitFor("bank on the server", () -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)
                .whereEqualTo("Gestion", f.getString(R.string.banco))) == 1);
        Backend.waitFor("success alert", () -> alertTitled(f.getString(R.string.visita_exito)));
        Backend.waitFor("idle buttons", () -> f.visitaBancoButton.isShown() && f.visitaClienteButton.isShown());
        Backend.waitFor("bank state closed", () -> !open("Banco"));
    }

    @Test
    public void officeCheckInAndCheckOut() throws Exception {
        ParseUser user = user();
        RegistroActivityFragment f = open();
        click(f.visitaOficinaButton);
        positive();
        Backend.waitFor("office-out button", () -> f.visitaOficinaOutButton.isShown());
        Backend.waitFor("office state open", () -> open("Oficina"));
        click(f.visitaOficinaOutButton);
        positive();
        Backend.waitFor("office on the server", () -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)
                .whereEqualTo("Gestion", f.getString(R.string.Oficina))) == 1);
        Backend.waitFor("success alert", () -> alertTitled(f.getString(R.string.visita_exito)));
        Backend.waitFor("idle buttons", () -> f.visitaOficinaButton.isShown() && f.visitaClienteButton.isShown());
    }

    @Test
    public void theBadgeCountsTodaysClosedRowsNotOnTheServerAndTheMenuActionUploadsThem() throws Exception {
        ParseUser user = user();
        ParseObject closed = new ParseObject("Gestion");
        closed.put("Usuario", user);
        closed.put("Tipo", "lunch");
        closed.put("checkIn_Fecha", AppUtils.currentDate());
        closed.put("checkOut_Fecha", AppUtils.currentDate());
        closed.pin();
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        RegistroActivityFragment f = open();
        shadowOf(network).setActiveNetworkInfo(online);
        Backend.waitFor("badge of 1", () -> f.badgeText != null && f.badgeText.isShown() && "1".contentEquals(f.badgeText.getText()));
        click((View) f.badgeText.getParent());
        Backend.waitFor("uploaded", () -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)) == 1);
        Backend.waitFor("badge gone", () -> !f.badgeText.isShown());
    }

    @Test
    public void duringAVisitPhotosFromTheCameraAndTheGalleryArePinnedForTheForm() throws Exception {
        ParseUser user = user();
        cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        checkIn(f, "Tienda Norte");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ShadowActivity activity = shadowOf(f.getActivity());

        click(f.btnCamara);
        item(f.getString(R.string.tomar_foto));
        Intent capture = activity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        activity.receiveResult(capture, Activity.RESULT_OK, new Intent());
        positive();
        Backend.waitFor("camera photo pinned", () -> count(ParseQuery.getQuery("FotografiasPrevias").fromLocalDatastore()
                .whereEqualTo("foto", String.valueOf(f.imageUri))) == 1);

        click(f.btnCamara);
        item(f.getString(R.string.elegir_galeria));
        Intent pick = activity.getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://media/picked/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/picked/2")));
        activity.receiveResult(pick, Activity.RESULT_OK, picked);
        positive();
        Backend.waitFor("gallery photos pinned", () -> count(ParseQuery.getQuery("FotografiasPrevias").fromLocalDatastore()) == 3);
    }

    @Test
    public void aNoteIsPinnedAndShownAgainNextTime() throws Exception {
        ParseUser user = user();
        cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        checkIn(f, "Tienda Norte");
        click(f.btnNotas);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etNota)).setText("Llamar al gerente");
        dialog.findViewById(R.id.btn_save).performClick();
        Backend.waitFor("note pinned", () -> count(ParseQuery.getQuery("Notas").fromLocalDatastore()
                .whereEqualTo("nota", "Llamar al gerente")) == 1);
        dialog.findViewById(R.id.btn_cerrar).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        click(f.btnNotas);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        Backend.waitFor("note shown", () -> "Llamar al gerente".contentEquals(((EditText) again.findViewById(R.id.etNota)).getText()));
    }

    @Test
    public void checkInFromTheClientsMarkerInfoWindow() throws Exception {
        ParseUser user = user();
        ParseObject cliente = cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        click(f.visitaClienteButton);
        Backend.waitFor("near client marked", () -> hasMarker(f, "Visita a Tienda Norte"));
        MarkerDelegate marker = f.googleMap.a.infoWindow;
        assertEquals("Visita a Tienda Norte", marker.title);
        f.googleMap.a.infoWindowClickListener.onInfoWindowClick(marker);
        ShadowLooper.idleMainLooper();
        positive();
        Backend.waitFor("visit-out button", () -> f.visitaClienteOutButton.isShown());
        ParseObject open = ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().getFirst();
        assertEquals(cliente.getObjectId(), open.getParseObject("ClientePointer").getObjectId());
    }

    @Test
    public void theRoutePanelListsTodaysPlanTickingTheClientsVisited() throws Exception {
        ParseUser user = user();
        ParseObject visited = cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        ParseObject pending = cliente(user, "Tienda Sur", LAT + 0.01, LNG);
        ParseObject plan = plan(user, visited);
        plan(user, pending);
        ParseObject gestion = new ParseObject("Gestion");
        gestion.put("Usuario", user);
        gestion.put("ClientePointer", visited);
        gestion.put("Tipo", "cliente");
        gestion.put("checkIn_Fecha", AppUtils.currentDate());
        gestion.save();
        RegistroActivityFragment f = open();
        Backend.waitFor("ticked route row", () -> find(f.listRuta, "Tienda Sur") != null && checkbox(f, "Tienda Norte").isChecked());
        assertFalse(checkbox(f, "Tienda Sur").isChecked());
        assertEquals(View.GONE, f.routeAnim.getVisibility());
        Backend.waitFor("plan marked visited", () -> "Si".equals(fetch(plan).getString("visitado")));
    }

    @Test
    public void anUnplannedClientBringsTheReminderWhoseButtonGoesToPlanning() throws Exception {
        ParseUser user = user();
        cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = launch(true, true);
        Backend.waitFor("planning reminder", () -> alertTitled(f.getString(R.string.debe_planificar)));
        positive();
        assertTrue(shown(controller.get()) instanceof DravotixSuccesFragment);
    }

    @Test
    public void withNoClientsTheReminderIsAboutDaysWithoutAPlan() throws Exception {
        user();
        RegistroActivityFragment f = launch(true, true);
        Backend.waitFor("days reminder", () -> alertTitled(f.getString(R.string.debe_planificar_dias)));
    }

    @Test
    public void theTutorialShowsItsFiveTargetsOneTapAfterAnother() throws Exception {
        user();
        RegistroActivityFragment f = open();
        shadowOf(controller.get()).clickMenuItem(R.id.action_info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        int screens = decor.getChildCount();
        for (int id : new int[]{R.id.visitaCliente, R.id.visitaAlmuerzo, R.id.visitaOficina, R.id.visitaBanco, R.id.topDravotix}) {
            assertEquals(screens, decor.getChildCount());
            View step = decor.getChildAt(screens - 1);
            step.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            View target = f.rootView.findViewById(id);
            int[] at = new int[2];
            target.getLocationOnScreen(at);
            float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
            step.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            step.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            assertNull(step.getParent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(screens - 1, decor.getChildCount());
    }

    @Test
    public void withoutLocationPermissionTheScreenAsksAndHandlesEachAnswer() throws Exception {
        user();
        RegistroActivityFragment f = launch(false, true);
        assertTrue(Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        dismissReminder(f);
        shadowOf(controller.get().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answer(false);
        assertTrue(alertTitled(f.getString(R.string.permisiTitleLoc)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        shadowOf(controller.get().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        answer(false);
        assertTrue(started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        controller.pause().resume();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        answer(true);
        Backend.waitFor("location", () -> f.currentLocation != null);
    }

    @Test
    public void withLocationOffTheSettingsDialogOpensTheLocationSettings() throws Exception {
        user();
        RegistroActivityFragment f = open();
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        controller.pause().resume();
        assertTrue(alertTitled("Ubicación deshabilitada"));
        positive();
        assertTrue(started(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Test
    public void aMockLocationLeadsToTheFakeLocationScreen() throws Exception {
        user();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(LAT, LNG, true);
        start();
        Backend.waitFor("fake-location screen", () -> shown(controller.get()) instanceof FakeLocFragment);
    }

    /** Whether an activity was started for the action (other starts, such as permission prompts, passed over). */
    private static boolean started(String action) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(next.getAction())) return true;
        }
        return false;
    }

    /** Answers the screen's pending permission prompt: all granted, or all denied. */
    private void answer(boolean granted) {
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentForResult prompt;
        do {
            prompt = activity.getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(prompt.intent.getAction()));
        String[] asked = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[asked.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        ShadowLooper.idleMainLooper();
    }

    private static ParseObject plan(ParseUser user, ParseObject cliente) throws Exception {
        ParseObject plan = new ParseObject("Dravotix");
        plan.put("UsuarioPointer", user);
        plan.put("ClientePointer", cliente);
        plan.put("Cliente", cliente.getString("Nombre"));
        plan.put("checkIn_Fecha", AppUtils.currentDate());
        plan.save();
        return plan;
    }

    private static ParseObject fetch(ParseObject object) {
        try {
            return ParseQuery.getQuery(object.getClassName()).get(object.getObjectId());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static CheckBox checkbox(RegistroActivityFragment f, String nombre) {
        View row = find(f.listRuta, nombre);
        while (row.findViewById(R.id.cbCliente) == null) row = (View) row.getParent();
        return row.findViewById(R.id.cbCliente);
    }

    /** Checks in at the near client of that name from the list, as the user does. */
    private void checkIn(RegistroActivityFragment f, String nombre) {
        click(f.visitaClienteListaButton);
        Backend.waitFor("near client listed", () -> f.listItems.size() == 1);
        click(row(f.listClientes, nombre));
        positive();
        Backend.waitFor("visit open", () -> f.visitaClienteOutButton.isShown() && f.btnCamara.isShown() && f.estadoObject != null);
    }

    /** Picks the item of the latest list dialog. */
    private static void item(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.contentEquals((CharSequence) list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The local state row of the class says open. */
    private static boolean open(String state) {
        try {
            return ParseQuery.getQuery(state).fromLocalDatastore().whereEqualTo("User", ParseUser.getCurrentUser()).getFirst().getBoolean("visitaAbierta");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean alertTitled(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && title.equals(title(dialog));
    }

    private static ParseObject cliente(ParseUser user, String nombre, double lat, double lng) throws Exception {
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Usuario", user);
        cliente.put("Zona", user.getString("Ciudad"));
        cliente.put("Nombre", nombre);
        cliente.put("Direccion", "Av. Amazonas");
        cliente.put("Ultima_Visita", "02-01-2025");
        cliente.put("Ubicacion", new ParseGeoPoint(lat, lng));
        cliente.save();
        return cliente;
    }

    private static int count(ParseQuery<ParseObject> query) {
        try {
            return query.count();
        } catch (Exception e) {
            return -1;
        }
    }

    private static boolean hasMarker(RegistroActivityFragment f, String title) {
        for (MarkerDelegate marker : f.googleMap.a.markers) {
            if (title.equals(marker.title)) return true;
        }
        return false;
    }

    /** Clicks as a user does, past the screen's 500 ms double-tap guard. */
    private static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void positive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /** The clickable row of a list that shows the text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A fresh user with the local state rows sign-in pins (nothing open, active). */
    private static ParseUser user() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        for (String state : new String[]{"EstadoVisita", "Almuerzo", "Banco", "Oficina"}) {
            ParseObject row = new ParseObject(state);
            row.put("User", user);
            row.put("visitaAbierta", false);
            row.pin();
        }
        ParseObject estado = new ParseObject("Estado");
        estado.put("User", user);
        estado.put("activo", true);
        estado.pin();
        return user;
    }

    private RegistroActivityFragment open() {
        return open(true);
    }

    /** Opens the screen as the signed-in user (location permitted) and puts the planning reminder away. */
    private RegistroActivityFragment open(boolean located) {
        RegistroActivityFragment f = launch(true, located);
        dismissReminder(f);
        return f;
    }

    private RegistroActivityFragment launch(boolean permitted, boolean located) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        if (located) locate(LAT, LNG);
        start();
        RegistroActivityFragment f = (RegistroActivityFragment) shown(controller.get());
        Backend.waitFor("map", () -> f.googleMap != null);
        return f;
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivityDrawer.class).setup();
    }

    /** The planning reminder (unplanned clients or days) comes up once the server answers. */
    private static void dismissReminder(RegistroActivityFragment f) {
        Backend.waitFor("planning reminder", () -> alertTitled(f.getString(R.string.debe_planificar))
                || alertTitled(f.getString(R.string.debe_planificar_dias)));
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        reminder.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** The fragment the main graph shows. */
    private static Fragment shown(MainActivityDrawer activity) {
        return activity.y().C(R.id.nav_host_fragment).u().C(R.id.nav_host_fragment);
    }

    private static void locate(double lat, double lng) {
        locate(lat, lng, false);
    }

    private static void locate(double lat, double lng, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }
}
