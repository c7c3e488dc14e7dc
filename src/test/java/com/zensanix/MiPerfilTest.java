/*
 * Robolectric tests for MiPerfilFragment, which open reaches through the drawer's menu. The figure
 * tests save clients, plans and "Gestion" rows on the server, then wait for the client count, the
 * last figure filled, before reading the rest. The zone test picks a zone in the list dialog,
 * saves it, and checks the success dialog, the user, the installation, and the clients both pinned
 * and on the server. The photo tests go through the permission dialog, the camera or gallery
 * result and the cropper; takePhoto supplies a PNG as the camera's output.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The profile screen, reached from the drawer: this month's figures, change of zone, change of photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiPerfilTest {

    @Test
    public void theFiguresCountThisMonthsPlansVisitsAndClients() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        // Four clients, the first also pinned locally; only the first two get a plan for today, so
        // 2 are planned and 4 are clients.
        ParseObject[] clientes = {cliente(user, true), cliente(user, false), cliente(user, false), cliente(user, false)};
        for (int i = 0; i < 2; i++) Backend.plan(user, clientes[i], AppUtils.currentDate());
        // By the expected figures, all three rows count as attended, while only the "Pedido" row
        // counts as visited and as a purchase.
        gestion(user, "cliente", "Pedido");
        gestion(user, "cliente", "Cliente cerrado");
        gestion(user, "Almuerzo", "Almuerzo");
        MiPerfilFragment perfil = open();
        // The client count is filled last, so once it shows 4 the other figures are already set.
        Backend.waitFor("the client count, last of the chain", () -> "4".contentEquals(perfil.panelText.getText()));
        assertEquals("2", perfil.planeadosText.getText().toString());
        assertEquals("3", perfil.clientesAtendidosText.getText().toString());
        assertEquals("1", perfil.visitadosText.getText().toString());
        // 1 visited of 2 planned.
        assertEquals("50%", perfil.eficienciaTextView.getText().toString());
        assertEquals("1", perfil.efectividadCompraText.getText().toString());
    }

    @Test
    public void theFiguresLeaveOutThisMonthOfEarlierYears() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        cliente(user, false);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Same day and month one year back, in the dd-MM-yyyy text the rows store; a filter by
        // month alone would wrongly count these rows.
        String fecha = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(lastYear.getTime());
        gestion(user, "cliente", "Pedido", AppUtils.currentDate());
        gestion(user, "cliente", "Pedido", fecha);
        gestion(user, "cliente", "Cliente cerrado", fecha);
        MiPerfilFragment perfil = open();
        // The expected figures show that only today's row counts as attended and visited.
        Backend.waitFor("the client count, last of the chain", () -> "1".contentEquals(perfil.panelText.getText()));
        assertEquals("1", perfil.clientesAtendidosText.getText().toString());
        assertEquals("1", perfil.visitadosText.getText().toString());
        assertEquals("0", perfil.efectividadCompraText.getText().toString());
    }

    @Test
    public void changingTheZoneMovesTheUserTheDeviceAndEveryClient() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        // Only the pinned client can be read back from the local store, so the test can check the
        // local update as well as the server one.
        ParseObject pinned = cliente(user, true);
        cliente(user, false);
        MiPerfilFragment perfil = open();
        // The zone list opens from an icon that is found through the input's root view.
        perfil.zonaInput.getRootView().findViewById(R.id.imListaZonasPerfil).performClick();
        // The zone chooser is the shown dialog that holds the rvCate list, and its "Sur" row is
        // tapped.
        Backend.row(dialog(d -> d.findViewById(R.id.rvCate) != null).findViewById(R.id.rvCate), "Sur").performClick();
        // Idling lets the selection's posted work update the chips before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Sur", perfil.zonaInput.getChipValues().get(0));
        perfil.saveZonaButton.performClick();
        // The button stays disabled while the save runs and is enabled again by the time the
        // success dialog shows.
        assertFalse(perfil.saveZonaButton.isEnabled());
        AlertDialog done = dialog(titled(perfil.getString(R.string.cambio_realizado_exitoso)));
        assertEquals(perfil.getString(R.string.cambio_zona_exito) + " Sur", shadowOf(done).getMessage().toString());
        assertTrue(perfil.saveZonaButton.isEnabled());
        assertEquals(View.GONE, perfil.progressBar.getVisibility());

        // The new zone must reach the user's "Ciudad" on the server, the installation, the pinned
        // client locally, and both of the user's clients on the server.
        assertEquals("Sur", Backend.fetch(user).getString("Ciudad"));
        assertEquals("Sur", ParseInstallation.getCurrentInstallation().getString("Ciudad"));
        Backend.waitFor("the local client moved", () -> "Sur".equals(local(pinned).getString("Zona")));
        Backend.waitFor("the server's clients moved", () -> Backend.count(ParseQuery.getQuery("Clientes").whereEqualTo("Usuario", user)
                .whereEqualTo("Zona", "Sur")) == 2);
    }

    @Test
    public void aZoneFieldLeftEmptyIsNotSaved() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        MiPerfilFragment perfil = open();
        // Clearing the chip input leaves no zone to save.
        perfil.zonaInput.getText().clear();
        perfil.saveZonaButton.performClick();
        // String.valueOf turns a missing error into "null", so the comparison fails instead of
        // throwing.
        assertEquals(perfil.getString(R.string.campo_requerido), String.valueOf(perfil.zonaInput.getError()));
        assertTrue(perfil.saveZonaButton.isEnabled());
        // The server still holding "Quito" shows no save was sent.
        assertEquals("Quito", Backend.fetch(user).getString("Ciudad"));
    }

    @Test
    public void aNewPhotoIsAskedForCroppedAndSavedOnTheUser() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        MiPerfilFragment perfil = open();
        Activity activity = perfil.requireActivity();
        ShadowActivity shadow = shadowOf(activity);

        // Without the permissions the screen asks for them first.
        perfil.fotoView.performClick();
        // Closes the permission explanation with its negative button; the request read below shows
        // the screen still asks the system afterwards.
        dialog(titled(perfil.getString(R.string.permisiTitle))).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // As on Android 13 and later, the camera is granted and write-storage never is.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Answers in the request's own order, granting CAMERA and denying every other permission
        // requested.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(request.requestedPermissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Delivers the answer to the activity, as the system does after a real permission prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();

        takePhoto(perfil);
        // The progress bar shows as soon as the cropped photo comes back, before the upload ends.
        assertEquals(View.VISIBLE, perfil.fotoProgressBar.getVisibility());
        Backend.waitFor("the upload", () -> perfil.fotoProgressBar.getVisibility() == View.GONE);
        Backend.waitFor("the photo on the user", () -> Backend.fetch(user).getParseFile("foto") != null);
        // Decoding the stored bytes proves the saved file is a readable image, not just that a
        // file exists.
        byte[] foto = Backend.fetch(user).getParseFile("foto").getData();
        assertNotNull(BitmapFactory.decodeByteArray(foto, 0, foto.length));

        // The gallery's pick goes to the same cropper.
        perfil.fotoView.performClick();
        // Item 1 of the photo dialog is the gallery, while takePhoto uses item 0, the camera.
        shadowOf(dialog(titled(perfil.getString(R.string.anadir_foto)))).clickOnItem(1);
        IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // Any content Uri serves, since it is only checked to be forwarded to the cropper and
        // never read.
        Uri picked = Uri.parse("content://media/picked/7");
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent next = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), next.getComponent().getClassName());
        // The cropper must receive the picked Uri inside its extra bundle, the same path the
        // camera shot takes.
        assertEquals(picked, next.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_SOURCE", Uri.class));
    }

    @Test
    public void withOnlyTheCameraAllowedAPhotoIsTakenAndAFailedSaveSaysSo() throws Exception {
        Backend.newUser("Quito");
        MiPerfilFragment perfil = open();
        // Android 13 and later never grant write-storage; the camera is enough.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Opens the photo dialog that takePhoto then answers.
        perfil.fotoView.performClick();
        // The session has ended on the server, so the photo cannot be saved.
        Backend.endSession();
        takePhoto(perfil);
        Backend.waitFor("the failed upload", () -> perfil.fotoProgressBar.getVisibility() == View.GONE);
        // The error toast is the only outward sign that the save failed.
        assertEquals(perfil.getString(R.string.algo_salio_mal), ShadowToast.getTextOfLatestToast());
    }

    /** Picks the camera in the photo dialog, takes a shot and crops it. */
    private static void takePhoto(MiPerfilFragment perfil) {
        Activity activity = perfil.requireActivity();
        ShadowActivity shadow = shadowOf(activity);
        shadowOf(dialog(titled(perfil.getString(R.string.anadir_foto)))).clickOnItem(0);
        IntentForResult camera = shadow.getNextStartedActivityForResult();
        // The screen names the file it wants through EXTRA_OUTPUT, and the PNG bytes registered
        // for that Uri are what it reads back.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        shadowOf(activity.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(Backend.png()));
        // The result carries no data, so the screen must take the picture from the Uri it chose
        // itself.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The cropper is really created with the crop intent, and its own result code and intent
        // are passed back, so the fragment gets a genuine crop result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Opens the profile from the drawer's menu, as the user does. */
    private static MiPerfilFragment open() {
        // The location permissions are granted before the drawer starts, on every call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivityDrawer drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        Backend.row(drawer.findViewById(R.id.drawer_items), drawer.getString(R.string.title_mi_perfil)).performClick();
        ShadowLooper.idleMainLooper();
        // The cast fails the test if the menu tap showed any other screen.
        return (MiPerfilFragment) Backend.shown(drawer);
    }

    /** A dialog the screen shows (the check-in screen left behind may show its own reminder too). */
    private static AlertDialog dialog(Predicate<AlertDialog> which) {
        // A one-element array lets the lambda hand the matching dialog out.
        AlertDialog[] found = new AlertDialog[1];
        Backend.waitFor("the dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Every shown dialog is checked and the last one that still shows and matches is
                // kept, so dismissed dialogs and the unrelated reminder are passed over.
                if (d instanceof AlertDialog && d.isShowing() && which.test((AlertDialog) d)) found[0] = (AlertDialog) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Predicate<AlertDialog> titled(String title) {
        // A null title becomes "null" and never matches, so untitled dialogs are skipped without
        // throwing.
        return d -> title.equals(String.valueOf(shadowOf(d).getTitle()));
    }

    /**
     * Every test client has zone "Quito" and name "Tienda"; pin also stores it in the local
     * datastore.
     */
    private static ParseObject cliente(ParseUser user, boolean pin) throws Exception {
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Usuario", user);
        cliente.put("Zona", "Quito");
        cliente.put("Nombre", "Tienda");
        cliente.save();
        if (pin) cliente.pin();
        return cliente;
    }

    private static void gestion(ParseUser user, String tipo, String gestion) throws Exception {
        // Dates the row today, in AppUtils.currentDate's text form.
        gestion(user, tipo, gestion, AppUtils.currentDate());
    }

    private static void gestion(ParseUser user, String tipo, String gestion, String fecha) throws Exception {
        ParseObject row = new ParseObject("Gestion");
        row.put("Usuario", user);
        row.put("Tipo", tipo);
        row.put("Gestion", gestion);
        // The date is stored as text, so it must keep the dd-MM-yyyy form the counts compare
        // against.
        row.put("checkIn_Fecha", fecha);
        row.save();
    }

    /**
     * Turns a failed local lookup into an AssertionError, so callers inside a wait need not handle
     * checked exceptions.
     */
    private static ParseObject local(ParseObject cliente) {
        try {
            return ParseQuery.getQuery("Clientes").fromLocalDatastore().get(cliente.getObjectId());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
