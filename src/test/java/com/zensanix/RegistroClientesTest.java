/*
 * Drives the client registration form inside the drawer activity under Robolectric, using the
 * backend that Backend prepares for each test. Each test signs a user in and grants only the
 * runtime permissions it needs. It then opens the form, from the drawer menu or from the client
 * list, fills the four text fields with fill and taps register. Finally it reads back what reached
 * the Clientes class, both on the server and in the local datastore. Order matters: a save needs a
 * non-null clientLocation, so tests that expect one wait for it after Backend.locate, and the
 * photo test also waits for the upload before registering.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Registering a new client (RegistroClientesFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistroClientesTest {
    /**
     * Position the faked location reports. The saved client's Ubicacion latitude is later compared
     * to LAT within 1e-6.
     */
    private static final double LAT = -0.180653, LNG = -78.467834;

    @Test
    public void aNewClientWithAPhotoIsPinnedAndSavedAsUnplanned() throws Exception {
        ParseUser user = Backend.signedIn();
        // Location gives the client its position, and camera plus media read serve the photo
        // button. Granting them before the form opens lets the photo button show its chooser
        // instead of the permission dialog that the last test goes through.
        allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Set before the form is reached, so the form's clientLocation can be filled; the test
        // waits for that before touching the photo button.
        Backend.locate(LAT, LNG, false);
        MainActivityDrawer activity = Backend.drawer();
        ListaClientesFragment list = (ListaClientesFragment) Backend.navigate(activity, R.string.title_lista_clientes);
        // The list shows a toast once it has loaded with no clients; waiting for it lets that load
        // finish before the new-client button is tapped.
        Backend.waitFor("the empty list", () -> ShadowToast.getTextOfLatestToast() != null);
        list.view.findViewById(R.id.openNewCliente).performClick();
        RegistroClientesFragment form = (RegistroClientesFragment) Backend.shown(activity);
        Backend.waitFor("the location", () -> form.clientLocation != null);

        form.rootView.findViewById(R.id.btnFoto).performClick();
        // Item 1 of the photo chooser starts an activity for result. The test answers it with a
        // file it writes itself.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = new File(activity.getCacheDir(), "picked.png");
        Files.write(image.toPath(), Backend.png());
        // The result carries a file URI to the PNG from Backend.png, written into the activity's
        // cache directory.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The wait needs both one pending photo file and a clickable register button, so the photo
        // is attached before registering.
        Backend.waitFor("the upload", () -> form.photosAdapter.pendingFiles.size() == 1 && form.registrarButton.isClickable());

        // Mixed case and surrounding spaces check the form's normalisation: " tienda nueva " is
        // saved as "TIENDA NUEVA", and "luis" as "LUIS".
        fill(form, " tienda nueva ", "av. shyris 12", "022222222", "luis");
        form.registrarButton.performClick();
        // The save runs in the background, so success is detected by the dialog title matching
        // cliente_exito rather than by a return value.
        Backend.waitFor("the saved client", () -> activity.getString(R.string.cliente_exito).equals(Backend.title()));
        ParseObject cliente = ParseQuery.getQuery("Clientes").whereEqualTo("Usuario", user).getFirst();
        assertEquals("TIENDA NUEVA", cliente.getString("Nombre"));
        assertEquals("AV. SHYRIS 12", cliente.getString("Direccion"));
        assertEquals("LUIS", cliente.getString("Contacto"));
        // A new client starts with Semaforo "blanco" and Estado_semaforo "No Planificado", and its
        // Asesor is copied from the user's nombre.
        assertEquals("blanco", cliente.getString("Semaforo"));
        assertEquals("No Planificado", cliente.getString("Estado_semaforo"));
        assertEquals(user.getString("nombre"), cliente.getString("Asesor"));
        assertEquals("Quito", cliente.getString("Zona"));
        assertEquals(LAT, cliente.getParseGeoPoint("Ubicacion").getLatitude(), 1e-6);
        // The saved client is also pinned locally, exactly once.
        assertEquals(1, ParseQuery.getQuery("Clientes").fromLocalDatastore().whereEqualTo("Nombre", "TIENDA NUEVA").count());
        // The photo row points at the client through clientePointer, which can only happen after
        // the client exists, hence a separate wait.
        Backend.waitFor("the client's photo", () -> Backend.count(ParseQuery.getQuery("ClientesFotos").whereEqualTo("clientePointer", cliente)) == 1);

        // Accepting the success dialog moves on to the check-in screen.
        Backend.positive();
        Backend.waitFor("the check-in screen", () -> Backend.shown(activity) instanceof RegistroActivityFragment);
    }

    @Test
    public void anIncompleteFormOrNoLocationSavesNothing() throws Exception {
        // Neither location permission nor a faked position is set here, so clientLocation stays
        // null.
        ParseUser user = Backend.signedIn();
        RegistroClientesFragment form = open();
        fill(form, "TIENDA NUEVA", "", "022222222", "LUIS");
        form.registrarButton.performClick();
        // The empty address gets the campo_requerido error while the filled name gets none; this
        // first tap stops at validation.
        assertEquals(form.getString(R.string.campo_requerido), form.addressField.getError().toString());
        assertNull(form.clientNameField.getError());

        fill(form, "TIENDA NUEVA", "AV. SHYRIS", "022222222", "LUIS");
        form.registrarButton.performClick();
        // Runs pending main-thread work so the no-location dialog is showing before its title is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(form.getString(R.string.sin_ubicacion_titulo), Backend.title());
        // After refusing the save, the progress bar is hidden again and nothing is stored locally
        // for the user.
        assertEquals(android.view.View.GONE, form.progressBar.getVisibility());
        assertEquals(0, Backend.count(ParseQuery.getQuery("Clientes").fromLocalDatastore().whereEqualTo("Usuario", user)));
    }

    @Test
    public void aClientOfTheSameAdvisorWithThatNameAndPhoneIsReportedAsDuplicate() throws Exception {
        ParseUser user = Backend.signedIn();
        // The existing client is named BODEGA SOL while the form uses SOL, so the warning shows
        // without an exact name match.
        Backend.client(user, "Quito", "BODEGA SOL", "blanco");
        allow(Manifest.permission.ACCESS_FINE_LOCATION);
        Backend.locate(LAT, LNG, false);
        RegistroClientesFragment form = open();
        // The start screen's refresh pins the advisor's clients, this one among them.
        Backend.waitFor("the client pinned", () -> Backend.count(ParseQuery.getQuery("Clientes").fromLocalDatastore().whereEqualTo("Nombre", "BODEGA SOL")) == 1);
        Backend.waitFor("the location", () -> form.clientLocation != null);
        fill(form, "SOL", "AV. SHYRIS", "0991234567", "LUIS");
        form.registrarButton.performClick();
        Backend.waitFor("the duplicate warning", () -> form.getString(R.string.cliente_dup).equals(Backend.title()));
        // While the warning is open nothing new is saved: the user still has one client on the
        // server.
        assertEquals(1, Backend.count(ParseQuery.getQuery("Clientes").whereEqualTo("Usuario", user)));

        // An advisor without a name saves it too.
        user.remove("nombre");
        // Accepting the warning saves the client anyway, raising the user's count to two.
        Backend.positive();
        Backend.waitFor("the client saved anyway", () -> Backend.count(ParseQuery.getQuery("Clientes").whereEqualTo("Usuario", user)) == 2);
    }

    @Test
    public void photoPermissionsAskedFromTheDialogLetPhotosBeAdded() throws Exception {
        Backend.signedIn();
        // Only location permissions are granted, so the first tap on the photo button shows the
        // permisiTitle dialog instead of the chooser.
        allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        RegistroClientesFragment form = open();
        form.rootView.findViewById(R.id.btnFoto).performClick();
        assertEquals(form.getString(R.string.permisiTitle), Backend.title());
        // After the negative button a permission request has been made. The test grants exactly
        // the permissions asked and replays the result to the activity.
        Backend.negative();
        Activity activity = form.requireActivity();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        allow(asked);
        // A fresh int array is all zeros, and zero is PERMISSION_GRANTED, so every asked
        // permission is reported as granted.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        // Once granted, the form opens the anadir_foto chooser right away.
        assertEquals(form.getString(R.string.anadir_foto), Backend.title());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // A second tap goes straight to the chooser, since the permissions are now held.
        form.rootView.findViewById(R.id.btnFoto).performClick();
        assertEquals(form.getString(R.string.anadir_foto), Backend.title());
    }

    /**
     * Each call builds a new drawer activity and reaches the form through its menu title.
     */
    private static RegistroClientesFragment open() {
        return (RegistroClientesFragment) Backend.navigate(Backend.drawer(), R.string.title_registro_clientes);
    }

    /**
     * Only sets the four text fields and never taps register; an empty string leaves that field
     * blank for validation.
     */
    private static void fill(RegistroClientesFragment form, String nombre, String direccion, String telefono, String contacto) {
        form.clientNameField.setText(nombre);
        form.addressField.setText(direccion);
        form.phoneField.setText(telefono);
        form.contactField.setText(contacto);
    }

    /**
     * Grants on the application's shadow, so every activity built in the test sees them.
     */
    private static void allow(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
