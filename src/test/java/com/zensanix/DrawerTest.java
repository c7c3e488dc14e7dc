/*
 * Robolectric tests drive the drawer activity against a running Parse server. Each test first
 * calls open, which pins a local "Estado" row and grants location permissions. It then clicks a
 * drawer item or the activo switch and polls with Backend.waitFor for dialogs, local datastore
 * changes and pushes. The logout test confirms the dialog and checks that the current user is
 * cleared and that the sign-in activity is started. The switch test registers installations
 * through the server's REST endpoint. It then scans the server's push log to see which
 * installations the inactive notice reached.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The drawer's own jobs: logout, and the "activo" switch that tells the city's administrators.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void logoutAsksThenEndsTheSessionAndGoesBackToSignIn() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        MainActivityDrawer drawer = open(user);
        // The reminder is shown during startup. Waiting for it first means the latest dialog read
        // after the click below is the logout confirmation, not the reminder.
        Backend.waitFor("the planning reminder", () -> Backend.alertTitled(drawer.getString(R.string.debe_planificar_dias)));
        Backend.find(drawer.findViewById(R.id.drawer_items), drawer.getString(R.string.cerrar_sesion)).performClick();
        assertEquals(drawer.getString(R.string.cerrar_sesion_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only after confirming does the session end. The test then waits for the drawer to finish
        // before checking the current user.
        Backend.positive();
        Backend.waitFor("back to sign-in", drawer::isFinishing);
        assertNull(ParseUser.getCurrentUser());
        // The drawer must have started the sign-in screen, MainActivity, as it closed.
        assertEquals(MainActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingOffPinsTheStateShowsTheRestingScreenAndPushesTheCitysFullAdministrators() throws Exception {
        // A random suffix gives this run a city of its own. Administrators registered in earlier
        // runs against the same server then cannot join the push audience, which keeps the
        // one-recipient count below exact.
        String ciudad = "Loja-" + UUID.randomUUID().toString().substring(0, 8);
        ParseUser admin = Backend.newUser(ciudad);
        admin.put("Administrador", true);
        admin.put("AdmCompleto", true);
        admin.save();
        String here = installation(admin, ciudad);
        // The same administrator in another city must not be targeted. The count of 1 below shows
        // only the Loja installation was.
        installation(admin, "Quito");
        ParseUser partial = Backend.newUser(ciudad);
        partial.put("Administrador", true);
        partial.put("AdmCompleto", false);
        partial.save();
        // An administrator without AdmCompleto in the right city must not receive the push either;
        // pushed checks this at the end.
        String notFull = installation(partial, ciudad);

        ParseUser user = Backend.newUser(ciudad);
        MainActivityDrawer drawer = open(user);
        SwitchMaterial activo = drawer.findViewById(R.id.swActivo);
        // The switch starts checked from the pinned activo=true row, so waiting for it means the
        // drawer has read its state.
        Backend.waitFor("the stored state", activo::isChecked);
        RegistroActivityFragment registro = (RegistroActivityFragment) Backend.shown(drawer);
        Backend.waitFor("the map shown", () -> registro.fmContenido.getVisibility() == View.VISIBLE);

        // Switching off runs posted work. Idling the main looper lets the toast and the fragment's
        // visibility changes happen before they are asserted.
        activo.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Inactivo", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, registro.ltResting.getVisibility());
        assertEquals(View.GONE, registro.fmContenido.getVisibility());
        // The local row must flip to activo=false; the state is kept pinned rather than only
        // shown.
        Backend.waitFor("the pinned state", () -> !estado(user).getBoolean("activo"));
        JSONObject push = pushTo(here);
        assertEquals(drawer.getString(R.string.usuario_inactivo), push.getJSONObject("data").getString("alert"));
        // Only the administrator's installation in the user's city.
        JSONArray to = push.getJSONArray("installations");
        assertEquals(1, to.length());
        // Safe to check without waiting: pushTo has already found the push for the full
        // administrator, so a shared push would already be in the log.
        assertFalse(pushed(notFull));
    }

    /** Opens the drawer over the user's local state row, active, as sign-in pins it. */
    private static MainActivityDrawer open(ParseUser user) throws Exception {
        // The drawer reads this pinned row when it starts, so the row must exist before the
        // activity is built.
        ParseObject row = new ParseObject("Estado");
        row.put("User", user);
        row.put("activo", true);
        row.pin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // setup() drives the activity through create, start and resume; idling then runs the work
        // those steps posted.
        MainActivityDrawer drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    private static ParseObject estado(ParseUser user) {
        try {
            // Checked exceptions are turned into AssertionError so this can be called inside
            // waitFor's lambda.
            return ParseQuery.getQuery("Estado").fromLocalDatastore().whereEqualTo("User", user).getFirst();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An installation of the user in that city, with the token the device push service gave it (the host's part:
     * parse-server pushes only to installations that have one).
     */
    private static String installation(ParseUser user, String ciudad) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The body is an installation with a device token and a Ciudad field. The user is sent as
        // a Pointer object in REST form, which links the installation to that user.
        JSONObject body = new JSONObject()
                .put("deviceType", "android")
                .put("installationId", UUID.randomUUID().toString())
                .put("deviceToken", "token-" + UUID.randomUUID())
                .put("Ciudad", ciudad)
                .put("user", new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", user.getObjectId()));
        HttpURLConnection http = (HttpURLConnection) new URL(app.getString(R.string.parse_server_url) + "installations").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_application_id));
        // The master key header lets the test write installation fields directly.
        http.setRequestProperty("X-Parse-Master-Key", "zensanix-master-local");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // 201 Created confirms the installation exists. The returned objectId is the key that find
        // later matches in the push log.
        assertEquals(201, http.getResponseCode());
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("objectId");
    }

    /** The push the server handed the device push service for that installation (waits for it). */
    private static JSONObject pushTo(String installation) {
        // A lambda cannot assign a local variable, so the one-element array carries the push out
        // of the waitFor condition.
        JSONObject[] found = new JSONObject[1];
        Backend.waitFor("a push to " + installation, () -> (found[0] = find(installation)) != null);
        return found[0];
    }

    private static boolean pushed(String installation) {
        // Unlike pushTo, this looks once and does not wait.
        return find(installation) != null;
    }

    private static JSONObject find(String installation) {
        // The log path comes from the pushes.file system property, defaulting to
        // server/pushes.jsonl. Each line is one JSON push.
        File file = new File(System.getProperty("pushes.file", "server/pushes.jsonl"));
        try {
            // A missing file means no push yet, so waitFor keeps polling instead of failing.
            if (!file.exists()) return null;
            // Returns the first line whose installations array holds an entry with that objectId.
            // For example, a push sent to A and B is returned for B.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                JSONObject push = new JSONObject(line);
                JSONArray to = push.getJSONArray("installations");
                for (int i = 0; i < to.length(); i++) {
                    if (installation.equals(to.getJSONObject(i).getString("objectId"))) return push;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
