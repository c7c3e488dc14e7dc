/*
 * Robolectric tests that drive MainActivity's account screens against a running Parse server,
 * reached with the URL and keys in the app's string resources. They check what each job leaves on
 * the server, in the current installation and in the local datastore. Server work ends on other
 * threads, so a test idles the main looper past the app's delays, then polls with Backend.waitFor
 * until the expected state appears. The Parse current user and installation carry over between
 * tests, so a test logs out, unpins or presets the fields it checks before it acts. Places
 * replaces the Geocoder, so the home picker finds the address a test chooses.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.callbacks.SessionCheckCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Account jobs from the sign-in screen: sign in, register, reset the password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AccountTest.Places.class)
public class AccountTest {

    /**
     * A user with a capitalised password signs in while a second session is open. The sign-in must
     * delete that session, link the installation to the user and the user's city, subscribe it to
     * Asesor and pin the user's state rows.
     */
    @Test
    public void signInEndsOtherSessionsSetsUpTheDeviceAndOpensTheDrawer() throws Exception {
        ParseUser user = Backend.newUser("Loja");
        // Registration keeps the password as typed, capitals included.
        user.setPassword("Clave123");
        user.save();
        // Starting signed out and with no channels means every value checked below was written by
        // this sign-in.
        ParseUser.logOut();
        ParseInstallation.getCurrentInstallation().remove("channels");
        // Opens a server session under another installation id, so the single session left at the
        // end shows the others were deleted.
        signInOnAnotherPhone(user.getEmail());
        // A phone grants this normal permission at install (saveEventually needs it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registration stored the email in lower case; the user types capitals.
        type(main, R.id.edEmailLogin, " " + user.getEmail().toUpperCase() + " ");
        type(main, R.id.edPasswordLogin, "Clave123");
        // The email above also carries surrounding spaces, so sign-in must trim it as well as
        // lower it.
        main.findViewById(R.id.sign_in_button).performClick();
        // The progress shows at once, before any server answer.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_progress_login).getVisibility());
        // Advances the main looper's clock three seconds so delayed posts run; the server reply
        // still needs waitFor's polling.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the drawer", main::isFinishing);

        assertEquals(MainActivityDrawer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId());
        // Only this phone's session is left.
        Backend.waitFor("other sessions deleted", () -> Backend.count(ParseQuery.getQuery(ParseSession.class)) == 1);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertEquals(user.getObjectId(), installation.getParseUser("user").getObjectId());
        assertEquals("Loja", installation.getString("Ciudad"));
        Backend.waitFor("Asesor subscription", () -> installation.getList("channels") != null && installation.getList("channels").contains("Asesor"));
        // Sign-in pins one Estado row for the user and one EstadoVisita row with no open visit,
        // both found only in the local datastore.
        Backend.waitFor("local state rows", () -> Backend.count(ParseQuery.getQuery("Estado").fromLocalDatastore().whereEqualTo("User", ParseUser.getCurrentUser())) == 1
                && Backend.count(ParseQuery.getQuery("EstadoVisita").fromLocalDatastore().whereEqualTo("visitaAbierta", false)) == 1);
    }

    /**
     * Fields are checked one at a time: an empty email is flagged while the password is left
     * alone, then a missing password is flagged. A wrong password reaches the server, whose
     * refusal shows the error_login dialog and leaves the form in place.
     */
    @Test
    public void signInAsksForEachFieldAndShowsWhyTheServerRefused() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String required = main.getString(R.string.campo_requerido);
        main.findViewById(R.id.sign_in_button).performClick();
        assertEquals(required, field(main, R.id.edEmailLogin).getError());
        assertNull(field(main, R.id.edPasswordLogin).getError());
        type(main, R.id.edEmailLogin, user.getEmail());
        main.findViewById(R.id.sign_in_button).performClick();
        assertEquals(required, field(main, R.id.edPasswordLogin).getError());

        // Users from newUser sign in with clave123, as later tests show, so the server refuses
        // this password.
        type(main, R.id.edPasswordLogin, "otra-clave");
        main.findViewById(R.id.sign_in_button).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.error_login), shadowOf(dialog).getTitle().toString());
        assertTrue(main.findViewById(R.id.sign_in_button).isShown());
        assertFalse(main.isFinishing());
    }

    /**
     * Calls the sign-in's error paths directly with a connection failure instead of waiting for
     * the server, so the dialog and the form's return are checked at once.
     */
    @Test
    public void signInWhoseSessionLookupFailsShowsTheFormAgain() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.edEmailLogin, user.getEmail());
        type(main, R.id.edPasswordLogin, "clave123");
        main.findViewById(R.id.sign_in_button).performClick();
        LoginFragment login = (LoginFragment) Backend.shown(main);
        // The cleanup step gets the error while the progress from the click is still shown.
        LoginFragment.onSessionCleanupDone(login, user, null, new ParseException(ParseException.CONNECTION_FAILED, "sin conexión"));
        assertEquals(main.getString(R.string.error_login), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, main.findViewById(R.id.login_progress_login).getVisibility());
        assertTrue(main.findViewById(R.id.sign_in_button).isShown());
        // The same when the lookup of the current session fails.
        login.showProgress(true);
        // showProgress(true) just above hides the form again, so the check below proves
        // SessionCheckCallback's error path brought it back.
        new SessionCheckCallback(login, user).done(null, new ParseException(ParseException.CONNECTION_FAILED, "sin conexión"));
        assertTrue(main.findViewById(R.id.sign_in_button).isShown());
    }

    /**
     * A user whose Ciudad was removed still reaches the drawer, and the installation's city is
     * cleared instead of kept from before.
     */
    @Test
    public void signInOfAUserWithNoCityOpensTheDrawerAndLeavesTheDeviceWithNoCity() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        user.remove("Ciudad");
        user.save();
        ParseUser.logOut();
        // Preset, so the null checked at the end proves sign-in removed the old city.
        ParseInstallation.getCurrentInstallation().put("Ciudad", "Loja");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.edEmailLogin, user.getEmail());
        type(main, R.id.edPasswordLogin, "clave123");
        main.findViewById(R.id.sign_in_button).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the drawer", main::isFinishing);
        assertEquals(user.getObjectId(), ParseInstallation.getCurrentInstallation().getParseUser("user").getObjectId());
        assertNull(ParseInstallation.getCurrentInstallation().getString("Ciudad"));
        // The drawer's start screen opens for that user as well.
        assertTrue(Backend.shown(Backend.drawer()) instanceof RegistroActivityFragment);
    }

    /**
     * Full registration: gallery photo, zone Sur, a home chosen in the picker, then the form typed
     * with spaces and capitals. Afterwards the test checks the user, the photo, the home and
     * device location rows, and the installation's city on the server.
     */
    @Test
    public void registerWithPhotoZoneAndHomeSignsUpAndOpensTheDrawer() throws Exception {
        // Signed out and with nothing pinned, so the single Estado row counted at the end comes
        // from this registration.
        ParseUser.logOut();
        ParseObject.unpinAll();
        // Sets the device position; its latitude -0.2 is expected in the Locations row, apart from
        // the home's -0.1865.
        Backend.locate(-0.2, -78.5, false);
        MainActivity main = openRegister();

        pickFromGallery(main);
        cropAndUpload(main);

        main.findViewById(R.id.imListaZonas).performClick();
        Backend.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Sur").performClick();

        Address place = new Address(Locale.getDefault());
        place.setLatitude(-0.1865);
        place.setLongitude(-78.4807);
        place.setAddressLine(0, "Av. Amazonas N34-451, Quito");
        // The picker's search returns this one address whatever is typed; its line fills the home
        // field and its coordinates become the Domicilios point.
        Places.found = List.of(place);
        main.findViewById(R.id.imDomicilio).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, pick.intent).setup().get();
        ((EditText) picker.findViewById(R.id.etBuscarDireccion)).setText("Amazonas y Naciones Unidas");
        picker.findViewById(R.id.btnBuscarDireccion).performClick();
        picker.findViewById(R.id.btnConfirmarUbicacion).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the register screen as the system would.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Av. Amazonas N34-451, Quito", field(main, R.id.edDireccion).getText().toString());

        // A fresh random address on each run, so the sign-up never clashes with an account left by
        // an earlier run.
        String email = "r" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "@zensanix.test";
        fill(main, " Ana Pérez ", " " + email.toUpperCase() + " ", "1710034065", "Clave123");
        ((CheckBox) main.findViewById(R.id.cbPrivacidad)).setChecked(true);
        // Drops the gallery, crop and picker intents, so the next started activity read below is
        // the drawer.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnSignUP).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.register_progress_register).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the drawer", main::isFinishing);
        assertEquals(MainActivityDrawer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ParseUser user = ParseUser.getCurrentUser().fetch();
        // The username is the email trimmed and lowered; the name is stored the same way, as ana
        // pérez.
        assertEquals(email, user.getUsername());
        // The password reaches the server as typed.
        assertEquals(user.getObjectId(), ParseUser.logIn(email, "Clave123").getObjectId());
        assertEquals("ana pérez", user.getString("nombre"));
        assertEquals("0991234567", user.getString("telefono"));
        assertEquals("1710034065", user.getString("Cedula"));
        assertEquals("Sur", user.getString("Ciudad"));
        assertEquals("ACTIVO", user.getString("Estado"));
        assertEquals("Av. Amazonas N34-451, Quito", user.getString("domicilio"));
        // The uploaded photo must decode as an image, which shows real bytes reached the server.
        byte[] foto = user.getParseFile("foto").getData();
        assertNotNull(BitmapFactory.decodeByteArray(foto, 0, foto.length));
        ParseQuery<ParseObject> homes = ParseQuery.getQuery("Domicilios").whereEqualTo("user", user);
        ParseQuery<ParseObject> seen = ParseQuery.getQuery("Locations").whereEqualTo("usuarioPointer", user);
        Backend.waitFor("home and device location rows", () -> Backend.count(homes) == 1 && Backend.count(seen) == 1);
        assertEquals(-0.1865, homes.getFirst().getParseGeoPoint("domicilio").getLatitude(), 1e-6);
        assertEquals(-0.2, seen.getFirst().getParseGeoPoint("location").getLatitude(), 1e-6);
        assertEquals("Sur", ParseInstallation.getCurrentInstallation().getString("Ciudad"));
        Backend.waitFor("local state rows", () -> Backend.count(ParseQuery.getQuery("Estado").fromLocalDatastore().whereEqualTo("User", user)) == 1);
    }

    /**
     * Sign-up checks in a fixed order and stops at the first problem: photo, cédula, matching
     * passwords, privacy box, then the home. No progress appears because the form never passes
     * every check.
     */
    @Test
    public void registerChecksPhotoCedulaPasswordsPrivacyAndHomeInTurn() throws Exception {
        MainActivity main = openRegister();
        main.findViewById(R.id.btnSignUP).performClick();
        assertEquals(main.getString(R.string.falta_foto_perfil), ShadowToast.getTextOfLatestToast());

        // Item 0 of the picture dialog is the camera. The test feeds a PNG to the output Uri the
        // app put in the intent and returns RESULT_OK with no data, as a camera that wrote to that
        // Uri does.
        main.findViewById(R.id.PictureProfile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        shadowOf(main.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(Backend.png()));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(main);

        main.findViewById(R.id.imListaZonas).performClick();
        Backend.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Norte").performClick();
        // An address typed by hand, without the picker, still ends with the home field flagged as
        // required.
        type(main, R.id.edDireccion, "Av. Amazonas");
        // This cédula is refused and the one typed next is accepted; the accepted one is also the
        // one the successful registration uses.
        fill(main, "Ana", "ana@zensanix.test", "1710034066", "clave123");
        type(main, R.id.edConfirmPassword, "clave124");
        main.findViewById(R.id.btnSignUP).performClick();
        assertEquals(main.getString(R.string.cedula_requerido), field(main, R.id.edCedula).getError());
        type(main, R.id.edCedula, "1710034065");
        main.findViewById(R.id.btnSignUP).performClick();
        assertEquals(main.getString(R.string.pass_no_coinciden), field(main, R.id.edPassword).getError());
        // A leading space is not taken as a mismatch, so surrounding spaces are left out of the
        // comparison.
        type(main, R.id.edConfirmPassword, " clave123");
        main.findViewById(R.id.btnSignUP).performClick();
        assertEquals(main.getString(R.string.error_message_privacidad), ((CheckBox) main.findViewById(R.id.cbPrivacidad)).getError());
        ((CheckBox) main.findViewById(R.id.cbPrivacidad)).setChecked(true);
        main.findViewById(R.id.btnSignUP).performClick();
        assertEquals(main.getString(R.string.campo_requerido), field(main, R.id.edDireccion).getError());
        assertEquals(View.GONE, main.findViewById(R.id.register_progress_register).getVisibility());
    }

    /**
     * With the session ended on the server, the photo upload is refused: the spinner shows and
     * then hides, an error toast appears and sign-up stays disabled.
     */
    @Test
    public void aPhotoUploadTheServerRefusesIsShownAndEndsTheProgress() throws Exception {
        Backend.newUser("Quito");
        // The phone's session was ended elsewhere (a sign-in on another phone ends the others).
        Backend.endSession();
        MainActivity main = openRegister();
        pickFromGallery(main);
        // The crop's result is handed back straight away, and the upload starts from it.
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressPic).getVisibility());
        Backend.waitFor("the upload's end", () -> main.findViewById(R.id.progressPic).getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.error)));
        assertFalse(main.findViewById(R.id.btnSignUP).isClickable());
        // Other tests must not inherit the ended session.
        ParseUser.logOut();
    }

    /**
     * The reset form rejects an empty and a malformed address on the device, then an unknown
     * address through the server's refusal, and finally mails a link to a registered address.
     */
    @Test
    public void resetChecksTheAddressThenMailsTheLink() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        ParseUser.logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.forgot_pass).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btnReset).performClick();
        assertEquals(main.getString(R.string.campo_requerido), field(main, R.id.edEmail).getError());
        type(main, R.id.edEmail, "no-es-un-correo");
        main.findViewById(R.id.btnReset).performClick();
        assertEquals(main.getString(R.string.mail_ivalido), field(main, R.id.edEmail).getError());

        // A well-formed address with no account behind it, so only the server can refuse it.
        type(main, R.id.edEmail, "nadie." + user.getEmail());
        main.findViewById(R.id.btnReset).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.clave_reseteada_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clears the refusal dialog, so the next wait only ends on the new answer.
        ShadowAlertDialog.reset();

        type(main, R.id.edEmail, user.getEmail());
        main.findViewById(R.id.btnReset).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.forget_progress).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the reset answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.clave_reseteada), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.resetPass).getVisibility());
        // Polls the server's mail log until a mail to the user appears.
        Backend.waitFor("the reset mail", () -> mailedTo(user.getEmail()));
    }

    /** Robolectric's Geocoder answers no address search; here a search finds the place the test sets. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so it outlives a test and keeps whatever the last test set; it starts as an
         * empty list, meaning no match.
         */
        static List<Address> found = List.of();

        /**
         * Both lookups ignore their arguments and limit and return the same list.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return found;
        }
    }

    /**
     * Signs the user in through the server's REST login with a random installation id, which gives
     * the server a second session for the same user. The password is fixed as Clave123, so only
     * the first test's user can use this helper; any answer but 200 fails the test.
     */
    private static void signInOnAnotherPhone(String email) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The server URL must end in a slash because login is appended to it directly; the email
        // is URL-encoded for the query.
        HttpURLConnection http = (HttpURLConnection) new URL(app.getString(R.string.parse_server_url) + "login?username="
                + URLEncoder.encode(email, "UTF-8") + "&password=Clave123").openConnection();
        http.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_application_id));
        http.setRequestProperty("X-Parse-Client-Key", app.getString(R.string.parse_client_key));
        http.setRequestProperty("X-Parse-Installation-Id", UUID.randomUUID().toString());
        assertEquals(200, http.getResponseCode());
    }

    /**
     * Grants the permissions, opens the sign-in screen and taps register, then idles the looper so
     * the register form is shown before the caller looks for its views.
     */
    private static MainActivity openRegister() {
        // A phone grants the network state at install; the user granted location in the intro.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.register_button).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Runs the cropper the photo went to and hands its result back, then waits for the upload. */
    /** Picks a picture in the gallery that the profile picture's dialog offers. */
    private static void pickFromGallery(MainActivity main) throws IOException {
        // Item 1 of the picture dialog is the gallery; the test writes a PNG to the cache and
        // returns its file Uri as the picked data.
        main.findViewById(R.id.PictureProfile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        File photo = new File(main.getCacheDir(), "galeria.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Backend.png());
        }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * The cropper's output is read back from its result Uri to check its size before the result is
     * handed to the app; the upload must end with sign-up enabled, unlike a refused upload.
     */
    private static void cropAndUpload(MainActivity main) throws IOException {
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        // The app asks for a square of 200 x 200.
        Bitmap cropped = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(shadowOf(cropper)
                .getResultIntent().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT", CropImage.ActivityResult.class).mUri));
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressPic).getVisibility());
        Backend.waitFor("the photo upload", () -> main.findViewById(R.id.progressPic).getVisibility() == View.GONE);
        assertTrue(main.findViewById(R.id.btnSignUP).isClickable());
    }

    /**
     * The phone is always 0991234567, and both password fields get the same value, which a test
     * may overwrite afterwards.
     */
    private static void fill(MainActivity main, String name, String email, String cedula, String password) {
        type(main, R.id.edName, name);
        type(main, R.id.edEmail, email);
        type(main, R.id.edMovil, "0991234567");
        type(main, R.id.edCedula, cedula);
        type(main, R.id.edPassword, password);
        type(main, R.id.edConfirmPassword, password);
    }

    /**
     * Looks for a mail to this exact address in the server's mail log, one JSON object per line,
     * at the path in the mails.file property or server/mails.jsonl. A missing file means no mail
     * yet, so waitFor keeps polling; a read or parse error fails the test.
     */
    private static boolean mailedTo(String address) {
        File file = new File(System.getProperty("mails.file", "server/mails.jsonl"));
        try {
            if (!file.exists()) return false;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (address.equals(new JSONObject(line).optString("to"))) return true;
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static EditText field(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /**
     * setText replaces the whole field, so a second call leaves only the new text.
     */
    private static void type(MainActivity main, int id, String text) {
        field(main, id).setText(text);
    }
}
