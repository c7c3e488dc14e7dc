package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.internal.MarkerDelegate;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The check-in/out screen (RegistroActivityFragment, start destination of MainActivityDrawer).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest {
    private static final double LAT = -0.180653, LNG = -78.467834;

    @Test
    public void openingWithNothingOpenShowsTheIdleButtonsAndPinsTheZonesClients() throws Exception {
        ParseUser user = user(null);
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
        user(null);
        RegistroActivityFragment first = open();
        click(first.visitaAlmuerzoButton);
        positive();
        Backend.waitFor("lunch-out button", () -> first.visitaAlmuerzoOutButton.isShown());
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
        ParseUser user = user(null);
        ParseObject estado = ParseQuery.getQuery("Estado").fromLocalDatastore().whereEqualTo("User", user).getFirst();
        estado.put("activo", false);
        estado.pin();
        RegistroActivityFragment f = open();
        Backend.waitFor("resting animation", () -> f.ltResting.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.fmContenido.getVisibility());
    }

    @Test
    public void checkInAtANearClientWritesTheOpenVisitAndStartsTheLocationService() throws Exception {
        ParseUser user = user(null);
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
        ParseUser user = user(null);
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
    public void aVisitStillOpenBlocksASecondCheckIn() throws Exception {
        ParseUser user = user(null);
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
        user(null);
        RegistroActivityFragment f = open(false);
        click(f.visitaClienteListaButton);
        Backend.waitFor("no-location alert", () -> alertTitled(f.getString(R.string.sin_localizar)));
        Backend.waitFor("idle buttons", () -> f.visitaAlmuerzoButton.isShown());
    }

    @Test
    public void checkOutFarFromTheClientIsRefusedAndNearOpensTheFormWhoseOkClosesTheVisit() throws Exception {
        ParseUser user = user(null);
        cliente(user, "Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        click(f.visitaClienteListaButton);
        Backend.waitFor("near client listed", () -> f.listItems.size() == 1);
        click(row(f.listClientes, "Tienda Norte"));
        positive();
        Backend.waitFor("visit-out button", () -> f.visitaClienteOutButton.isShown() && f.estadoObject != null);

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
        shadowOf(f.getActivity()).receiveResult(form.intent, Activity.RESULT_OK, new Intent());
        Backend.waitFor("success alert", () -> alertTitled(f.getString(R.string.visita_exito)));
        Backend.waitFor("idle buttons", () -> f.visitaClienteButton.isShown());
        assertFalse(f.visitaClienteOutButton.isShown());
        assertNull(f.estadoObject);
    }

    @Test
    public void bankCheckInAndCheckOut() throws Exception {
        ParseUser user = user(null);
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
        ParseUser user = user(null);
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
        ParseUser user = user(null);
        ParseObject closed = new ParseObject("Gestion");
        closed.put("Usuario", user);
        closed.put("Tipo", "lunch");
        closed.put("checkIn_Fecha", AppUtils.currentDate());
        closed.put("checkOut_Fecha", AppUtils.currentDate());
        closed.pin();
        RegistroActivityFragment f = open();
        Backend.waitFor("badge", () -> f.badgeText != null && f.badgeText.isShown());
        assertEquals("1", f.badgeText.getText().toString());
        click((View) f.badgeText.getParent());
        Backend.waitFor("uploaded", () -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)) == 1);
        Backend.waitFor("badge gone", () -> !f.badgeText.isShown());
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

    /** A fresh user with the local state rows sign-in pins; the named one ("Almuerzo", ...) open. */
    private static ParseUser user(String open) throws Exception {
        ParseUser user = Backend.newUser("Quito");
        for (String state : new String[]{"EstadoVisita", "Almuerzo", "Banco", "Oficina"}) {
            ParseObject row = new ParseObject(state);
            row.put("User", user);
            row.put("visitaAbierta", state.equals(open));
            row.pin();
        }
        ParseObject estado = new ParseObject("Estado");
        estado.put("User", user);
        estado.put("activo", true);
        estado.pin();
        return user;
    }

    private static RegistroActivityFragment open() {
        return open(true);
    }

    private static RegistroActivityFragment open(boolean located) {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        if (located) locate(LAT, LNG);
        MainActivityDrawer activity = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        RegistroActivityFragment f = (RegistroActivityFragment) activity.y().C(R.id.nav_host_fragment).u().C(R.id.nav_host_fragment);
        Backend.waitFor("map", () -> f.googleMap != null);
        return f;
    }

    private static void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }
}
