package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Account jobs from the sign-in screen: sign in, register, reset the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void signInEndsOtherSessionsSetsUpTheDeviceAndOpensTheDrawer() throws Exception {
        // newUser's own session stands for a sign-in on another phone.
        ParseUser user = Backend.newUser("Quito");
        // A phone grants this normal permission at install (saveEventually needs it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registration stored the email and password in lower case; the user types capitals.
        type(main, R.id.edEmailLogin, " " + user.getEmail().toUpperCase() + " ");
        type(main, R.id.edPasswordLogin, "Clave123");
        main.findViewById(R.id.sign_in_button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_progress_login).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the drawer", main::isFinishing);

        assertEquals(MainActivityDrawer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId());
        Backend.waitFor("other sessions deleted", () -> count(ParseQuery.getQuery(ParseSession.class)) == 1);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertEquals(user.getObjectId(), installation.getParseUser("user").getObjectId());
        assertEquals("Quito", installation.getString("Ciudad"));
        Backend.waitFor("Asesor subscription", () -> installation.getList("channels") != null && installation.getList("channels").contains("Asesor"));
        Backend.waitFor("local state rows", () -> count(ParseQuery.getQuery("Estado").fromLocalDatastore().whereEqualTo("User", ParseUser.getCurrentUser())) == 1
                && count(ParseQuery.getQuery("EstadoVisita").fromLocalDatastore().whereEqualTo("visitaAbierta", false)) == 1);
    }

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

        type(main, R.id.edPasswordLogin, "otra-clave");
        main.findViewById(R.id.sign_in_button).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.error_login), shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertTrue(main.findViewById(R.id.sign_in_button).isShown());
        assertTrue(!main.isFinishing());
    }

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

        type(main, R.id.edEmail, user.getEmail());
        main.findViewById(R.id.btnReset).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.forget_progress).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor("the reset answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.clave_reseteada), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.resetPass).getVisibility());
        Backend.waitFor("the reset mail", () -> mailedTo(user.getEmail()));
    }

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

    private static int count(ParseQuery<? extends ParseObject> query) {
        try {
            return query.count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static EditText field(MainActivity main, int id) {
        return main.findViewById(id);
    }

    private static void type(MainActivity main, int id, String text) {
        field(main, id).setText(text);
    }
}
