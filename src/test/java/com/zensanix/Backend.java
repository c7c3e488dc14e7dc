/*
 * Helpers shared by the Robolectric tests that run against a live Parse server: they create a
 * fresh signed-in user with the local state rows the drawer reads, save client and route rows, and
 * read rows back from the server. They also open the drawer, navigate it the way a user does, and
 * find views, dialogs and maps on screen. Server calls run on background threads and report
 * through the main looper, so every assertion about their outcome goes through waitFor. Helpers
 * that throw only AssertionError, such as fetch and count, can be called inside waitFor's lambdas.
 */
package com.zensanix;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: waiting for the real backend's callbacks, a fresh user of their own, the rows,
 * screens, dialogs and views they work with.
 */
final class Backend {

    private Backend() {
    }

    /** Idles the main looper until the condition holds; fails after 30 seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Counted, not timed: Robolectric's clock stands still while the looper is paused.
        for (int round = 0; !condition.getAsBoolean(); round++) {
            // The limit is checked only while the condition is still false. 1500 rounds of a 20 ms
            // sleep give roughly the 30 seconds, plus the time spent idling.
            if (round == 1500) fail("timed out waiting for " + what);
            // Runs whatever the server callbacks have posted so far, so the next check sees their
            // effect.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns the interruption into a test failure, since BooleanSupplier-style callers
                // cannot declare checked exceptions.
                throw new AssertionError(e);
            }
        }
    }

    /** Signs up and logs in a new user of the given city, as the registration screen stores one. */
    static ParseUser newUser(String ciudad) throws ParseException {
        // Drops any user and default-pinned rows left by an earlier test, so the new user starts
        // with an empty local datastore.
        ParseUser.logOut();
        ParseObject.unpinAll();
        // A random 12-character hex suffix keeps usernames unique across runs; the bare name also
        // goes into "nombre", which plan and client copy into their rows.
        String name = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        ParseUser user = new ParseUser();
        user.setUsername(name + "@zensanix.test");
        user.setEmail(name + "@zensanix.test");
        user.setPassword("clave123");
        user.put("nombre", name);
        user.put("Ciudad", ciudad);
        user.put("Estado", "ACTIVO");
        // On success Parse also makes this the current user, so later saves and queries run under
        // its session.
        user.signUp();
        return user;
    }

    /** A fresh user of Quito with the local state rows sign-in pins (nothing open, active): the drawer's start screen reads them. */
    static ParseUser signedIn() throws ParseException {
        ParseUser user = newUser("Quito");
        // These rows are only pinned, never saved, so they exist on this phone alone.
        for (String state : new String[]{"EstadoVisita", "Almuerzo", "Banco", "Oficina"}) {
            ParseObject row = new ParseObject(state);
            row.put("User", user);
            row.put("visitaAbierta", false);
            row.pin();
        }
        // Estado is pinned separately because it carries "activo" rather than "visitaAbierta".
        ParseObject estado = new ParseObject("Estado");
        estado.put("User", user);
        estado.put("activo", true);
        estado.pin();
        return user;
    }

    /** A route entry (Dravotix) of the user for the client on that day ("dd-MM-yyyy"), not yet visited, on the server. */
    static ParseObject plan(ParseUser user, ParseObject cliente, String fecha) throws ParseException {
        ParseObject plan = new ParseObject("Dravotix");
        plan.put("UsuarioPointer", user);
        plan.put("User", user.getString("nombre"));
        plan.put("ClientePointer", cliente);
        plan.put("Cliente", cliente.getString("Nombre"));
        plan.put("checkIn_Fecha", fecha);
        // Stored as the string "No", not a boolean.
        plan.put("visitado", "No");
        plan.save();
        return plan;
    }

    /** The row as the server holds it now. */
    static ParseObject fetch(ParseObject row) {
        try {
            // Queries by class and id instead of refreshing the given object, so the caller gets
            // the server's current values even if the local copy is stale.
            return ParseQuery.getQuery(row.getClassName()).get(row.getObjectId());
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the signed-in user's session on the server, as signing out on another phone does; the phone keeps its token. */
    static void endSession() throws ParseException {
        ParseQuery.getQuery(ParseSession.class).getFirst().delete();
    }

    /**
     * Counts rows on the server or in the local datastore, whichever the query targets; the
     * ParseException becomes an AssertionError so the call fits inside a waitFor lambda.
     */
    static int count(ParseQuery<? extends ParseObject> query) {
        try {
            return query.count();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** A Clientes row of the user in the zone, saved on the server. */
    static ParseObject client(ParseUser user, String zona, String nombre, String semaforo) throws ParseException {
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Nombre", nombre);
        // The address depends on the name's length, e.g. "BODEGA SOL" gives "AV. AMAZONAS 10", so
        // different clients get different addresses.
        cliente.put("Direccion", "AV. AMAZONAS " + nombre.length());
        cliente.put("Telefono", "0991234567");
        cliente.put("Contacto", "ANA");
        // Every client sits at the same point; the map assertions check the latitude -0.18.
        cliente.put("Ubicacion", new ParseGeoPoint(-0.18, -78.47));
        cliente.put("Usuario", user);
        cliente.put("Zona", zona);
        cliente.put("Semaforo", semaforo);
        cliente.put("Asesor", user.getString("nombre"));
        // Saved to the server only; callers pin it themselves when a screen should find it
        // locally.
        cliente.save();
        return cliente;
    }

    /** The drawer activity as sign-in opens it (a phone grants the network state at install). */
    static MainActivityDrawer drawer() {
        // Granted before setup(), so the permission already holds when the activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // setup() takes the activity through create, start and resume, as launching it would.
        return Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
    }

    /** Picks the drawer entry of the destination, as a user does; returns the fragment shown. */
    static Fragment navigate(MainActivityDrawer activity, int title) {
        LinearLayout items = activity.findViewById(R.id.drawer_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView row = (TextView) items.getChildAt(i);
            // Every row whose text equals the title string is clicked; if none matches, nothing is
            // clicked and the current fragment is returned.
            if (activity.getString(title).contentEquals(row.getText())) row.performClick();
        }
        return shown(activity);
    }

    /** The fragment the activity's navigation host shows, once the navigation's fragment changes are committed. */
    static Fragment shown(FragmentActivity activity) {
        // Idling first lets the navigation's pending fragment transaction commit before the
        // lookup.
        ShadowLooper.idleMainLooper();
        // The outer lookup finds the navigation host fragment; the destination it shows is in that
        // host's child manager under the same id.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The map of a map fragment, once it is ready. */
    static IGoogleMapDelegate map(SupportMapFragment fragment) {
        // A one-element array lets the callback lambda store the map, since it cannot assign a
        // local variable.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        // The map arrives through a callback posted to the looper, so it is waited for rather than
        // read straight away.
        waitFor("the map", () -> map[0] != null);
        return map[0].delegate;
    }

    /** Sets the phone's GPS fix (accurate to 5 m), as its location provider reports one. */
    static void locate(double lat, double lng, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so code that
        // checks a fix's age sees it as fresh.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The provider is enabled first, then the fix is delivered to whoever listens on the
        // shadow manager.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** The latest alert's title, or null when none was shown. */
    static String title() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Whether the latest alert shows now, with that title. */
    static boolean alertTitled(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Unlike title(), which also reports a dismissed alert, this holds only while the alert is
        // still on screen.
        return dialog != null && dialog.isShowing() && title.equals(title());
    }

    static void positive() {
        press(AlertDialog.BUTTON_POSITIVE);
    }

    static void negative() {
        press(AlertDialog.BUTTON_NEGATIVE);
    }

    /** Presses a button of the latest alert, which must be showing, and runs what that posts. */
    private static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test if the alert has already been dismissed, instead of clicking a hidden
        // button.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the work the click posts, such as saves or started screens, before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    /** The first text view under root (depth first) that shows the text, or null. */
    static View find(View root, String text) {
        // contentEquals compares the text as characters, so styled or spanned text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Returns on the first match, so an earlier sibling subtree wins over a later one.
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The clickable row of a list that shows the text. */
    static View row(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /** The views with the id under root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Pre-order: a parent with the id comes before matching children, and siblings keep their
        // layout order.
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The client names a list shows, in order (none while it is hidden). */
    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        // A hidden list gives an empty result, so a wait on a row count does not pass on rows that
        // are not shown.
        if (list.getVisibility() != View.VISIBLE) return names;
        for (View row : views(list, R.id.tvNombreCliente)) names.add(((TextView) row).getText().toString());
        return names;
    }

    /** A picture as a PNG file's bytes, large enough for the 200 x 200 crop. */
    static byte[] png() {
        // 400 x 300 exceeds 200 in both directions, so the crop has pixels on every side.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
