/*
 * Exercises the check-in/out screen end to end under Robolectric against the Parse backend reached
 * through Backend. Each test gets a signed-in user, then seeds server rows (Clientes, Gestion,
 * plans) or pins local ones (Estado, GestionPorCerrar, Gestion). It opens MainActivityDrawer
 * through launch, which grants permissions and sets the device location before start so the screen
 * finds them during setup. The screen answers asynchronously, so every step after a click polls
 * with Backend.waitFor. click moves the clock past the double-tap guard and drains the main
 * looper. The controller and user fields are shared by all helpers and set afresh for each test.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.internal.MarkerDelegate;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import app.dravotix.ui.ClienteCheckAdapter;
import parse.ParseRef;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * The check-in/out screen (RegistroActivityFragment, start destination of MainActivityDrawer).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest {
    /**
     * The position Backend.locate reports for the device. LNG + 0.0003 is about 33 m east at this
     * latitude and counts as near. LAT + 0.01 is about 1.1 km north and is not listed as near. LAT
     * + 0.003, about 330 m, is far enough for check-out to be refused.
     */
    private static final double LAT = -0.180653, LNG = -78.467834;
    /**
     * Set by start; answer, the permission checks and Backend.shown read the activity through it,
     * so it points at the latest launch.
     */
    private ActivityController<MainActivityDrawer> controller;
    private ParseUser user;

    @Before
    public void signIn() throws Exception {
        // Every seeded row uses this user for Usuario, and the server queries in the assertions
        // filter on it.
        user = Backend.signedIn();
    }

    @Test
    public void openingWithNothingOpenShowsTheIdleButtonsAndPinsTheZonesClients() throws Exception {
        // Far from the position but in the user's zone: it still gets pinned, which shows pinning
        // does not depend on distance.
        cliente("Tienda Sur", LAT + 0.01, LNG);
        RegistroActivityFragment f = open();
        // Pinning runs after the screen is up, so the count of local Clientes is polled until it
        // reaches 1.
        Backend.waitFor("zone clients pinned", () -> Backend.count(ParseQuery.getQuery("Clientes").fromLocalDatastore()) == 1);
        assertEquals(View.VISIBLE, f.fmContenido.getVisibility());
        assertEquals(View.GONE, f.ltResting.getVisibility());
        assertIdleButtons(f, true);
    }

    @Test
    public void reopeningRestoresTheOpenBankAndDrawsTodaysClosedLunchAndClientVisit() throws Exception {
        ParseObject cliente = cliente("Tienda Norte", LAT, LNG + 0.0003);
        // Pinned locally and never saved, with today's check-out date, so its marker can come from
        // the local datastore alone.
        ParseObject closed = new ParseObject("Gestion");
        closed.put("ClientePointer", cliente);
        closed.put("Tipo", "cliente"); // as the visit form closes a client visit
        closed.put("Gestion", "Venta");
        closed.put("Coord_Actividad", new ParseGeoPoint(LAT, LNG + 0.0003));
        closed.put("checkOut_Fecha", AppUtils.currentDate());
        closed.pin();
        RegistroActivityFragment first = open();
        // Lunch is checked in and out, then the bank is left open before the activity finishes, so
        // the reopened screen has one closed and one open activity of its own to restore.
        click(first.visitaAlmuerzoButton);
        Backend.positive();
        Backend.waitFor("lunch-out button", () -> first.visitaAlmuerzoOutButton.isShown() && first.estadoVisitaObject != null);
        click(first.visitaAlmuerzoOutButton);
        Backend.positive();
        Backend.waitFor("idle buttons", () -> first.visitaBancoButton.isShown());
        click(first.visitaBancoButton);
        Backend.positive();
        Backend.waitFor("bank-out button", () -> first.visitaBancoOutButton.isShown());
        first.getActivity().finish();

        // A fresh activity and fragment, so what follows is restored from stored rows rather than
        // from the first fragment's fields.
        RegistroActivityFragment f = open();
        // A closed lunch is titled visita_a, a space and almuerzo. A closed client visit shows the
        // client's name with a snippet ending in its Gestion. The open bank is marked by a leading
        // "*" on banco.
        Backend.waitFor("closed lunch marker", () -> hasMarker(f, f.getString(R.string.visita_a) + " " + f.getString(R.string.almuerzo)));
        Backend.waitFor("closed client visit marker", () -> f.googleMap.delegate.markers.stream()
                .anyMatch(marker -> "Tienda Norte".equals(marker.title) && String.valueOf(marker.snippet).endsWith("Venta")));
        Backend.waitFor("open bank marker", () -> hasMarker(f, "*" + f.getString(R.string.banco)));
        // Drains pending posts so the button visibility set while restoring is final before the
        // assertions.
        ShadowLooper.idleMainLooper();
        assertTrue(f.visitaBancoOutButton.isShown());
        // With the bank still open, every idle button stays hidden.
        assertIdleButtons(f, false);
        closed.unpin();
    }

    @Test
    public void anInactiveUserSeesTheRestingAnimationInsteadOfTheMap() throws Exception {
        // The user's Estado row must already be pinned, because getFirst throws otherwise. Setting
        // activo false and pinning it before open makes the screen start resting.
        ParseObject estado = ParseQuery.getQuery("Estado").fromLocalDatastore().whereEqualTo("User", user).getFirst();
        estado.put("activo", false);
        estado.pin();
        RegistroActivityFragment f = open();
        // The animation appears only after the state is read, so its visibility is polled; the map
        // content is then hidden.
        Backend.waitFor("resting animation", () -> f.ltResting.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.fmContenido.getVisibility());
    }

    @Test
    public void checkInAtANearClientWritesTheOpenVisitAndStartsTheLocationService() throws Exception {
        // 0.0003° east of the position, so this is the one near client.
        ParseObject cliente = cliente("Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        // This button lists the near clients and marks each on the map as "Visita a " plus the
        // name.
        click(f.visitaClienteButton);
        Backend.waitFor("near client listed", () -> f.listItems.size() == 1);
        assertTrue(hasMarker(f, "Visita a Tienda Norte"));
        click(Backend.row(f.listClientes, "Tienda Norte"));
        Backend.positive();
        Backend.waitFor("visit-out button", () -> f.visitaClienteOutButton.getVisibility() == View.VISIBLE);
        // The open visit lives in GestionPorCerrar in the local datastore and points at the chosen
        // client.
        ParseObject open = ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().getFirst();
        assertEquals(cliente.getObjectId(), open.getParseObject("ClientePointer").getObjectId());
        // Waited for before the service check so the check-in's Gestion save, which pins the open
        // visit again, finishes inside this test.
        checkInSaved();
        // getNextStartedService hands out started services in order, so LocationService must be
        // the first one started since setup.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        // Read from the server, so the check-in also updated the client row there.
        assertEquals("verde", ParseQuery.getQuery("Clientes").get(cliente.getObjectId()).getString("Semaforo"));
    }

    @Test
    public void lunchCheckInShowsItsOutButtonAndCheckOutSavesItToTheServer() throws Exception {
        RegistroActivityFragment f = open();
        // Lunch state rows live in class "Almuerzo", and the saved Gestion carries the almuerzo
        // string.
        checkInAndOut(f, f.visitaAlmuerzoButton, f.visitaAlmuerzoOutButton, R.string.almuerzo, "Almuerzo");
    }

    @Test
    public void offlineTheNearSearchFindsTheZonesPinnedClients() throws Exception {
        cliente("Tienda Norte", LAT, LNG + 0.0003);
        cliente("Tienda Lejana", LAT + 0.01, LNG);
        RegistroActivityFragment f = open();
        // Both clients must be pinned while still online; only then is the network taken away.
        Backend.waitFor("zone clients pinned", () -> Backend.count(ParseQuery.getQuery("Clientes").fromLocalDatastore()) == 2);
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how the device looks offline to ConnectivityManager callers.
        shadowOf(network).setActiveNetworkInfo(null);
        click(f.visitaClienteListaButton);
        // One listed item out of two pinned clients shows the offline search still filters by
        // distance.
        Backend.waitFor("near client listed", () -> f.listItems.size() == 1);
        assertTrue(Backend.row(f.listClientes, "Tienda Norte").isShown());
        assertTrue(hasMarker(f, "Visita a Tienda Norte"));
    }

    @Test
    public void withoutPhotoPermissionTheCameraButtonAsksForWhatItChecks() throws Exception {
        RegistroActivityFragment f = visiting();
        click(f.btnCamara);
        // No camera permission is granted here, so the click brings the permission alert instead
        // of the photo chooser.
        assertTrue(Backend.alertTitled(f.getString(R.string.permisiTitle)));
        Backend.negative();
        // Whatever was requested after the alert is granted as asked, so the test follows the
        // permissions the button checks rather than a fixed list.
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Delivers the granted result to the pending request before the second click.
        answer(true);
        click(f.btnCamara);
        assertTrue(Backend.alertTitled(f.getString(R.string.anadir_foto)));
    }

    @Test
    public void aVisitStillOpenBlocksASecondCheckIn() throws Exception {
        RegistroActivityFragment f = open();
        // Pinned directly instead of through a check-in, with the placeholder strings an
        // unfinished visit carries. A row for the user in GestionPorCerrar is enough for the next
        // check-in to be refused.
        ParseObject open = new ParseObject("GestionPorCerrar");
        open.put("Usuario", user);
        open.put("checkIn_Fecha", AppUtils.currentDate());
        open.put("hora_checkOut", f.getString(R.string.sin_definir));
        open.put("Gestion", f.getString(R.string.actividad_sin_definir));
        open.pin();
        click(f.visitaClienteButton);
        Backend.waitFor("pending alert", () -> Backend.alertTitled(f.getString(R.string.cierre_pendiente)));
    }

    @Test
    public void withoutALocationFixCheckInSaysSinLocalizar() throws Exception {
        // open(false) skips Backend.locate, so the screen has no position.
        RegistroActivityFragment f = open(false);
        click(f.visitaClienteListaButton);
        Backend.waitFor("no-location alert", () -> Backend.alertTitled(f.getString(R.string.sin_localizar)));
        // The idle buttons stay visible, so the refused check-in changed no state.
        Backend.waitFor("idle buttons", () -> f.visitaAlmuerzoButton.isShown());
    }

    @Test
    public void checkOutFarFromTheClientIsRefusedAndNearOpensTheFormWhoseOkClosesTheVisit() throws Exception {
        RegistroActivityFragment f = visiting();

        // About 330 m north of the client; idling delivers the new location before the click.
        Backend.locate(LAT + 0.003, LNG, false);
        ShadowLooper.idleMainLooper();
        click(f.visitaClienteOutButton);
        assertEquals(f.getString(R.string.no_estas_cerca_cliente), Backend.title());
        // The refusal starts no form at all.
        assertNull(shadowOf(f.getActivity()).getNextStartedActivityForResult());

        Backend.locate(LAT, LNG, false);
        ShadowLooper.idleMainLooper();
        click(f.visitaClienteOutButton);
        ShadowActivity.IntentForResult form = shadowOf(f.getActivity()).getNextStartedActivityForResult();
        assertEquals(FormularioVisita.class.getName(), form.intent.getComponent().getClassName());
        // The open state row is passed to the form as "cliente".
        assertEquals(f.estadoObject, form.intent.getParcelableExtra("cliente"));
        // A closed "Venta" row for the user is pinned before the OK result, so the upload of
        // unsent rows after closing has exactly one row to send.
        ParseObject closed = new ParseObject("Gestion");
        closed.put("Usuario", user);
        closed.put("Gestion", "Venta");
        closed.pin();
        // RESULT_OK from the form closes the visit: success alert, idle buttons back, out button
        // hidden and estadoObject cleared.
        shadowOf(f.getActivity()).receiveResult(form.intent, Activity.RESULT_OK, new Intent());
        Backend.waitFor("success alert", () -> Backend.alertTitled(f.getString(R.string.visita_exito)));
        Backend.waitFor("idle buttons", () -> f.visitaClienteButton.isShown());
        assertFalse(f.visitaClienteOutButton.isShown());
        assertNull(f.estadoObject);
        // Polled on the server because uploading the pinned row is asynchronous.
        Backend.waitFor("unsent rows synced", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("Gestion", "Venta")
                .whereEqualTo("Usuario", user)) == 1);
    }

    @Test
    public void bankCheckInAndCheckOut() throws Exception {
        RegistroActivityFragment f = open();
        checkInAndOut(f, f.visitaBancoButton, f.visitaBancoOutButton, R.string.banco, "Banco");
    }

    @Test
    public void officeCheckInAndCheckOut() throws Exception {
        RegistroActivityFragment f = open();
        checkInAndOut(f, f.visitaOficinaButton, f.visitaOficinaOutButton, R.string.Oficina, "Oficina");
    }

    @Test
    public void theBadgeCountsTodaysClosedRowsNotOnTheServerAndTheMenuActionUploadsThem() throws Exception {
        // Closed today and pinned only, so this is the one row the badge counts.
        ParseObject closed = new ParseObject("Gestion");
        closed.put("Usuario", user);
        closed.put("Tipo", "lunch");
        closed.put("checkIn_Fecha", AppUtils.currentDate());
        closed.put("checkOut_Fecha", AppUtils.currentDate());
        closed.pin();
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline only while the screen opens, so the row is still unsent when the badge is first
        // counted; the network is back before the badge is used.
        shadowOf(network).setActiveNetworkInfo(null);
        RegistroActivityFragment f = open();
        shadowOf(network).setActiveNetworkInfo(online);
        Backend.waitFor("badge of 1", () -> f.badgeText != null && f.badgeText.isShown() && "1".contentEquals(f.badgeText.getText()));
        // The badge sits inside the menu action view, whose click uploads the row; afterwards the
        // server has one Gestion for the user and the badge hides.
        click((View) f.badgeText.getParent());
        Backend.waitFor("uploaded", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)) == 1);
        Backend.waitFor("badge gone", () -> !f.badgeText.isShown());
    }

    @Test
    public void duringAVisitPhotosFromTheCameraAndTheGalleryArePinnedForTheForm() throws Exception {
        RegistroActivityFragment f = visiting();
        // Camera and media permissions are granted up front, so each click goes straight to the
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ShadowActivity activity = shadowOf(f.getActivity());

        click(f.btnCamara);
        item(f.getString(R.string.tomar_foto));
        // The pinned row is matched on f.imageUri, so the capture's empty result intent is enough.
        Intent capture = activity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        activity.receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Confirms keeping the photo.
        Backend.positive();
        Backend.waitFor("camera photo pinned", () -> Backend.count(ParseQuery.getQuery("FotografiasPrevias").fromLocalDatastore()
                .whereEqualTo("foto", String.valueOf(f.imageUri))) == 1);

        click(f.btnCamara);
        item(f.getString(R.string.elegir_galeria));
        Intent pick = activity.getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // Two URIs in the ClipData make a multiple pick; with the camera photo that gives 1 + 2 =
        // 3 pinned rows.
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://media/picked/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/picked/2")));
        activity.receiveResult(pick, Activity.RESULT_OK, picked);
        Backend.positive();
        Backend.waitFor("gallery photos pinned", () -> Backend.count(ParseQuery.getQuery("FotografiasPrevias").fromLocalDatastore()) == 3);
    }

    @Test
    public void aNoteIsPinnedAndShownAgainNextTime() throws Exception {
        RegistroActivityFragment f = visiting();
        click(f.btnNotas);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etNota)).setText("Llamar al gerente");
        // Saving pins a Notas row with the typed text; the dialog is closed separately by
        // btn_cerrar.
        dialog.findViewById(R.id.btn_save).performClick();
        Backend.waitFor("note pinned", () -> Backend.count(ParseQuery.getQuery("Notas").fromLocalDatastore()
                .whereEqualTo("nota", "Llamar al gerente")) == 1);
        dialog.findViewById(R.id.btn_cerrar).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        click(f.btnNotas);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog reads the note back into etNota, which is polled because loading is
        // asynchronous.
        Backend.waitFor("note shown", () -> "Llamar al gerente".contentEquals(((EditText) again.findViewById(R.id.etNota)).getText()));
    }

    @Test
    public void checkInFromTheClientsMarkerInfoWindow() throws Exception {
        ParseObject cliente = cliente("Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        click(f.visitaClienteButton);
        Backend.waitFor("near client marked", () -> hasMarker(f, "Visita a Tienda Norte"));
        // The map delegate keeps the marker whose info window is open; after the list search that
        // is the near client's marker.
        MarkerDelegate marker = f.googleMap.delegate.infoWindow;
        assertEquals("Visita a Tienda Norte", marker.title);
        // Calling the listener directly does what a tap on the info window does; a confirmation
        // then opens the same visit as a list pick.
        f.googleMap.delegate.infoWindowClickListener.onInfoWindowClick(marker);
        ShadowLooper.idleMainLooper();
        Backend.positive();
        Backend.waitFor("visit-out button", () -> f.visitaClienteOutButton.isShown());
        ParseObject open = ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().getFirst();
        assertEquals(cliente.getObjectId(), open.getParseObject("ClientePointer").getObjectId());
        checkInSaved();
    }

    @Test
    public void theRoutePanelListsTodaysPlanTickingTheClientsVisited() throws Exception {
        ParseObject visited = cliente("Tienda Norte", LAT, LNG + 0.0003);
        ParseObject pending = cliente("Tienda Sur", LAT + 0.01, LNG);
        // Both clients are planned for today on the server; only Tienda Norte also gets today's
        // visit.
        ParseObject plan = Backend.plan(user, visited, AppUtils.currentDate());
        Backend.plan(user, pending, AppUtils.currentDate());
        visitedToday(visited);
        RegistroActivityFragment f = open();
        // Both rows must be bound and the visited one ticked before checking that Tienda Sur stays
        // unticked.
        Backend.waitFor("ticked route row", () -> Backend.find(f.listRuta, "Tienda Sur") != null && checkbox(f, "Tienda Norte").isChecked());
        assertFalse(checkbox(f, "Tienda Sur").isChecked());
        // routeAnim is hidden once the route has entries.
        assertEquals(View.GONE, f.routeAnim.getVisibility());
        // The screen also writes "Si" to the plan's visitado on the server.
        Backend.waitFor("plan marked visited", () -> "Si".equals(Backend.fetch(plan).getString("visitado")));
    }

    @Test
    public void aRouteRowReusedForAnotherClientShowsThatClientsTickAndColour() throws Exception {
        ParseObject visited = cliente("Tienda Norte", LAT, LNG + 0.0003);
        ParseObject pending = cliente("Tienda Sur", LAT + 0.01, LNG);
        ParseObject removed = cliente("Tienda Cerrada", LAT + 0.02, LNG);
        Backend.plan(user, visited, AppUtils.currentDate());
        Backend.plan(user, pending, AppUtils.currentDate());
        Backend.plan(user, removed, AppUtils.currentDate());
        // Without a Direccion this client is shown as deleted.
        removed.remove("Direccion"); // a client without its data is listed as deleted
        removed.save();
        visitedToday(visited);
        RegistroActivityFragment f = open();
        Backend.waitFor("ticked route row", () -> Backend.find(f.listRuta, "Tienda Cerrada") != null && checkbox(f, "Tienda Norte").isChecked());
        // A scrolling list binds the row views it already has to other clients.
        ClienteCheckAdapter.ClienteCheckViewHolder row = f.rutaAdapter.onCreateViewHolder(f.listRuta, 0);
        // Binding Norte first leaves the holder ticked, so a later unticked result proves each
        // bind sets the checkbox rather than keeping the last value.
        f.rutaAdapter.onBindViewHolder(row, ruta(f, "Tienda Norte"));
        assertTrue(row.checkBox.isChecked());
        f.rutaAdapter.onBindViewHolder(row, ruta(f, "Tienda Sur"));
        assertFalse(row.checkBox.isChecked());
        f.rutaAdapter.onBindViewHolder(row, ruta(f, "Tienda Norte"));
        // A ticked holder rebound to a deleted client comes out unticked with a red name.
        f.rutaAdapter.onBindViewHolder(row, ruta(f, "Tienda Cerrada"));
        assertFalse(row.checkBox.isChecked());
        assertEquals(f.context.getColor(R.color.colorRojo), row.nameText.getCurrentTextColor());
        // A red holder rebound to an ordinary client gets a black name and address again.
        f.rutaAdapter.onBindViewHolder(row, ruta(f, "Tienda Sur"));
        assertEquals(f.context.getColor(R.color.colorNegro), row.nameText.getCurrentTextColor());
        assertEquals(f.context.getColor(R.color.colorNegro), row.addressText.getCurrentTextColor());
    }

    @Test
    public void anUnplannedClientBringsTheReminderWhoseButtonGoesToPlanning() throws Exception {
        cliente("Tienda Norte", LAT, LNG + 0.0003);
        // launch without dismissReminder leaves the reminder up; a client exists but no plan, so
        // it is debe_planificar.
        RegistroActivityFragment f = launch(true, true);
        Backend.waitFor("planning reminder", () -> Backend.alertTitled(f.getString(R.string.debe_planificar)));
        // Its positive button replaces the screen with DravotixSuccesFragment.
        Backend.positive();
        assertTrue(Backend.shown(controller.get()) instanceof DravotixSuccesFragment);
    }

    @Test
    public void withNoClientsTheReminderIsAboutDaysWithoutAPlan() throws Exception {
        // With no clients at all, the reminder is debe_planificar_dias instead.
        RegistroActivityFragment f = launch(true, true);
        Backend.waitFor("days reminder", () -> Backend.alertTitled(f.getString(R.string.debe_planificar_dias)));
    }

    @Test
    public void theTutorialShowsItsFiveTargetsOneTapAfterAnother() throws Exception {
        RegistroActivityFragment f = open();
        // The info menu starts the tutorial; each step is a view added on top of the decor, and
        // 100 ms of main-looper time lets it appear.
        shadowOf(controller.get()).clickMenuItem(R.id.action_info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        // Counted once the first step is up; each tap must swap one step for the next, keeping the
        // count.
        int screens = decor.getChildCount();
        for (int id : new int[]{R.id.visitaCliente, R.id.visitaAlmuerzo, R.id.visitaOficina, R.id.visitaBanco, R.id.topDravotix}) {
            assertEquals(screens, decor.getChildCount());
            View step = decor.getChildAt(screens - 1);
            // Each step is drawn to a full-window bitmap before it is touched.
            step.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            View target = f.rootView.findViewById(id);
            int[] at = new int[2];
            target.getLocationOnScreen(at);
            // Centre of the target on screen: for example at[0] = 40 and a width of 200 give x =
            // 140.
            float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
            step.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            step.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            // The tapped step is detached from the decor at once.
            assertNull(step.getParent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After the fifth target no step is left, one child fewer than during the tour.
        assertEquals(screens - 1, decor.getChildCount());
    }

    @Test
    public void withoutLocationPermissionTheScreenAsksAndHandlesEachAnswer() throws Exception {
        RegistroActivityFragment f = launch(false, true);
        // Without location permission, the first request must include ACCESS_FINE_LOCATION.
        assertTrue(Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The reminder is put away first so that the next alert is the one the denial brings.
        dismissReminder(f);
        // With a rationale to show, a denial brings the permisiTitleLoc alert.
        shadowOf(controller.get().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answer(false);
        assertTrue(Backend.alertTitled(f.getString(R.string.permisiTitleLoc)));
        Backend.negative();

        // Without a rationale, a denial opens the app details settings; started skips the other
        // starts queued before it.
        shadowOf(controller.get().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        answer(false);
        assertTrue(started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        // Pausing and resuming asks again; this time everything is granted and a location arrives.
        controller.pause().resume();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        answer(true);
        Backend.waitFor("location", () -> f.currentLocation != null);
    }

    @Test
    public void withLocationOffTheSettingsDialogOpensTheLocationSettings() throws Exception {
        RegistroActivityFragment f = open();
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Both providers off, then a resume, make the screen show the location-disabled alert.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        controller.pause().resume();
        assertTrue(Backend.alertTitled("Ubicación deshabilitada"));
        Backend.positive();
        // The alert's positive button opens the location source settings.
        assertTrue(started(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Test
    public void aMockLocationLeadsToTheFakeLocationScreen() throws Exception {
        open();
        // A mock location after the screen is up sends it to FakeLocFragment with the toast.
        Backend.locate(LAT, LNG, true);
        Backend.waitFor("fake-location screen", () -> Backend.shown(controller.get()) instanceof FakeLocFragment);
        assertEquals("Desde MockProvider", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMockLastFixKnownBeforeOpeningLeadsToTheFakeLocationScreen() throws Exception {
        // launch is not used here, so permissions are granted by hand. The mock location exists
        // before start, so the screen meets it as its last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Backend.locate(LAT, LNG, true);
        start();
        Backend.waitFor("fake-location screen", () -> Backend.shown(controller.get()) instanceof FakeLocFragment);
    }

    @Test
    @Config(shadows = ServerClock.class)
    public void aDeviceClockMoreThanFiveMinutesFromTheServersLeadsToTheFakeTimeScreen() throws Exception {
        // 4 minutes is under the five-minute limit named by the test, so the date check logs "Real
        // Date" under "Mock" and the screen stays.
        ServerClock.shift = Duration.ofMinutes(4);
        RegistroActivityFragment f = open();
        Backend.waitFor("the date check", () -> !ShadowLog.getLogsForTag("Mock").isEmpty());
        assertEquals("Real Date", ShadowLog.getLogsForTag("Mock").get(0).msg);
        assertSame(f, Backend.shown(controller.get()));

        // 10 minutes is over the limit; resuming repeats the check, which opens FakeTimeFragment
        // with the toast.
        ServerClock.shift = Duration.ofMinutes(10);
        controller.pause().resume();
        Backend.waitFor("fake-time screen", () -> Backend.shown(controller.get()) instanceof FakeTimeFragment);
        assertEquals("La fecha del dispositivo y la fecha del servidor tienen diferencias.", ShadowToast.getTextOfLatestToast());
    }

    /** The JVM's clock can't move and the server shares it: here the server's getDate answer is moved instead. */
    @Implements(value = ParseCloud.class, isInAndroidSdk = false)
    public static class ServerClock {
        /**
         * Added in milliseconds to every server answer; each test sets it before the screen asks
         * the server.
         */
        static Duration shift = Duration.ZERO;

        @Implementation
        protected static Object callFunction(String name, Map<String, ?> params) throws ParseException {
            // The real callFunction runs through the reflector. Every cloud function called while
            // this shadow is active must answer a Date, or the cast throws.
            Date answer = (Date) reflector(Cloud.class).callFunction(name, params);
            return new Date(answer.getTime() + shift.toMillis());
        }

        @ForType(ParseCloud.class)
        interface Cloud {
            @Static
            @Direct
            Object callFunction(String name, Map<String, ?> params) throws ParseException;
        }
    }

    /** Whether an activity was started for the action (other starts, such as permission prompts, passed over). */
    private static boolean started(String action) {
        // Reads the started-activity queue until the action turns up. Every intent read is
        // consumed, matched or not, so a second call sees only later starts.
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
        // One result per asked name, all the same; three names denied give three PERMISSION_DENIED
        // entries.
        int[] results = new int[asked.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Names and results return under the same extras the request used, which is how the
        // activity's permission result path reads them.
        activity.receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screen with a visit open at the near client "Tienda Norte", checked in from the list as the user does. */
    private RegistroActivityFragment visiting() throws Exception {
        cliente("Tienda Norte", LAT, LNG + 0.0003);
        RegistroActivityFragment f = open();
        click(f.visitaClienteListaButton);
        Backend.waitFor("near client listed", () -> f.listItems.size() == 1);
        click(Backend.row(f.listClientes, "Tienda Norte"));
        Backend.positive();
        // The visit counts as open only when its out and camera buttons show and estadoObject is
        // loaded.
        Backend.waitFor("visit open", () -> f.visitaClienteOutButton.isShown() && f.btnCamara.isShown() && f.estadoObject != null);
        checkInSaved();
        return f;
    }

    /** Waits for the check-in's Gestion on the server: its save then pins the open visit again, which a later test must not see. */
    private void checkInSaved() {
        // Exactly one Gestion for the user on the server; a duplicate save would keep this wait
        // from ending.
        Backend.waitFor("Gestion on the server", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)) == 1);
    }

    /**
     * Checks in with an idle button and out with its out button, as the user does: the state row opens and the idle
     * buttons hide, then the activity is saved on the server, the idle buttons return under the success alert and the
     * state row closes.
     */
    private void checkInAndOut(RegistroActivityFragment f, View in, View out, int gestion, String state) {
        click(in);
        Backend.positive();
        // state names the local class holding the open flag, such as "Almuerzo"; while checked in,
        // the client button is hidden.
        Backend.waitFor("out button", () -> out.isShown() && open(state));
        assertFalse(f.visitaClienteButton.isShown());
        click(out);
        Backend.positive();
        // gestion is a string resource id; the server row is matched on its text.
        Backend.waitFor("on the server", () -> Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)
                .whereEqualTo("Gestion", f.getString(gestion))) == 1);
        Backend.waitFor("idle buttons", () -> in.isShown() && f.visitaClienteButton.isShown());
        assertTrue(Backend.alertTitled(f.getString(R.string.visita_exito)));
        // The state row's visitaAbierta turns false again after the success alert.
        Backend.waitFor("state closed", () -> !open(state));
    }

    private static void assertIdleButtons(RegistroActivityFragment f, boolean shown) {
        for (View button : new View[]{f.visitaClienteButton, f.visitaAlmuerzoButton, f.visitaBancoButton, f.visitaOficinaButton}) {
            // isShown also needs every ancestor visible, so a hidden container counts as not
            // shown.
            assertEquals(shown, button.isShown());
        }
    }

    /** The position of the client's entry in the route panel. */
    private static int ruta(RegistroActivityFragment f, String nombre) {
        for (int i = 0; i < f.rutaItems.size(); i++) {
            // Entries are ParseRef objects whose wrapped row holds the client's name in "Cliente";
            // a missing name ends in an AssertionError.
            if (nombre.equals(((ParseRef) f.rutaItems.get(i)).object.getString("Cliente"))) return i;
        }
        throw new AssertionError("no route entry " + nombre);
    }

    private static CheckBox checkbox(RegistroActivityFragment f, String nombre) {
        // Walks up from the view showing the name until an ancestor holds cbCliente, which is that
        // row's checkbox.
        View row = Backend.find(f.listRuta, nombre);
        while (row.findViewById(R.id.cbCliente) == null) row = (View) row.getParent();
        return row.findViewById(R.id.cbCliente);
    }

    /** Picks the item of the latest list dialog. */
    private static void item(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared as text, and the click is followed by idling so the chosen action
            // starts before returning.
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
            // getFirst throws when no row exists; wrapping it in an AssertionError lets the
            // lambdas passed to waitFor call this without declaring exceptions.
            return ParseQuery.getQuery(state).fromLocalDatastore().whereEqualTo("User", ParseUser.getCurrentUser()).getFirst().getBoolean("visitaAbierta");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A client of the user's zone at that point, on the server. */
    private ParseObject cliente(String nombre, double lat, double lng) throws Exception {
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Usuario", user);
        // Zona copies the user's Ciudad, which places the client in the user's zone.
        cliente.put("Zona", user.getString("Ciudad"));
        cliente.put("Nombre", nombre);
        // A Direccion is set because a client without one is listed as deleted.
        cliente.put("Direccion", "Av. Amazonas");
        cliente.put("Ultima_Visita", "02-01-2025");
        cliente.put("Ubicacion", new ParseGeoPoint(lat, lng));
        // Saved on the server and not pinned; any pinning is left to the screen.
        cliente.save();
        return cliente;
    }

    /** The user's visit to that client today, on the server. */
    private void visitedToday(ParseObject cliente) throws Exception {
        ParseObject gestion = new ParseObject("Gestion");
        gestion.put("Usuario", user);
        gestion.put("ClientePointer", cliente);
        // Tipo "cliente" with today's check-in is what ticks the client in the route panel.
        gestion.put("Tipo", "cliente");
        gestion.put("checkIn_Fecha", AppUtils.currentDate());
        gestion.save();
    }

    private static boolean hasMarker(RegistroActivityFragment f, String title) {
        // Exact title match over every marker the map delegate holds.
        for (MarkerDelegate marker : f.googleMap.delegate.markers) {
            if (title.equals(marker.title)) return true;
        }
        return false;
    }

    /** Clicks as a user does, past the screen's 500 ms double-tap guard. */
    private static void click(View view) {
        // One second is past the 500 ms guard, so clicks made back to back are not swallowed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A click on a hidden view fails the test instead of acting on it.
        assertTrue(view.isShown());
        view.performClick();
        // Drains the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    private RegistroActivityFragment open() {
        // Located by default, since most tests need the device at LAT, LNG.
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
        // Network state is granted on every launch; location only when permitted, so the
        // no-permission test sees the request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        // Set before start so the screen has a position during setup.
        if (located) Backend.locate(LAT, LNG, false);
        start();
        // Right after setup, the fragment Backend.shown returns is this screen.
        RegistroActivityFragment f = (RegistroActivityFragment) Backend.shown(controller.get());
        // The map loads after setup, and most helpers read f.googleMap.
        Backend.waitFor("map", () -> f.googleMap != null);
        return f;
    }

    private void start() {
        // setup runs the activity through create, start and resume, so the screen is on display
        // when it returns.
        controller = Robolectric.buildActivity(MainActivityDrawer.class).setup();
    }

    /** The planning reminder (unplanned clients or days) comes up once the server answers. */
    private static void dismissReminder(RegistroActivityFragment f) {
        // The reminder needs a server answer, so either title is polled; whichever came up is then
        // the latest dialog and is dismissed.
        Backend.waitFor("planning reminder", () -> Backend.alertTitled(f.getString(R.string.debe_planificar))
                || Backend.alertTitled(f.getString(R.string.debe_planificar_dias)));
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        reminder.dismiss();
        // Drains the dismissal so later alert checks do not see the reminder.
        ShadowLooper.idleMainLooper();
    }
}
