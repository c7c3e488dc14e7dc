/*
 * Smoke-tests that every activity and navigation destination can be created and shown under
 * Robolectric. One test first walks the login graph in MainActivity, then the drawer activity.
 * There it opens the drawer through the toolbar's navigation button, taps each menu row by its
 * label, and checks both the fragment shown and the toolbar title. It then navigates by id to
 * destinations the menu lacks. Last it builds the remaining activities with the extras they take:
 * a saved Clientes object, an unsaved GestionPorCerrar object and a Management, each checked only
 * for a visible window.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toolbar;

import androidx.navigation.Navigation;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import parse.Management;

/**
 * Every activity and every navigation destination opens with its resources; the drawer's menu reaches each
 * destination of the main graph and the toolbar title follows the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyActivityAndDestinationOpensAndTheDrawerMenuReachesTheMainGraph() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        // Location permissions are granted before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        open(Introduccion.class, new Intent());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts on the login fragment; register and forgot-password are then reached
        // by destination id.
        assertTrue(Backend.shown(main) instanceof LoginFragment);
        for (int id : new int[]{R.id.registerFragment, R.id.forgotPassFragment}) {
            // No NavOptions or Navigator.Extras are passed; idling the main looper lets the
            // fragment change finish before the shown fragment is read.
            Navigation.findNavController(main).navigate(id, null, null);
            ShadowLooper.idleMainLooper();
            assertEquals(id == R.id.registerFragment ? RegisterFragment.class : ForgotPassFragment.class, Backend.shown(main).getClass());
        }

        MainActivityDrawer drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        Toolbar toolbar = drawer.findViewById(R.id.toolbar);
        // The drawer activity opens on the check-in screen, and the toolbar title already names
        // it.
        assertTrue(Backend.shown(drawer) instanceof RegistroActivityFragment);
        assertEquals(drawer.getString(R.string.title_registro_actividad), String.valueOf(toolbar.getTitle()));
        // LinkedHashMap keeps insertion order, so rows are tapped in this order and the last entry
        // returns to the check-in screen.
        Map<String, Class<?>> menu = new LinkedHashMap<>();
        menu.put(drawer.getString(R.string.title_lista_clientes), ListaClientesFragment.class);
        menu.put(drawer.getString(R.string.title_registro_clientes), RegistroClientesFragment.class);
        menu.put(drawer.getString(R.string.title_geolocalizar), GeolocalizarClientes.class);
        menu.put(drawer.getString(R.string.title_planificar), CalendarFragment.class);
        menu.put(drawer.getString(R.string.title_visitas), VisitasFragment.class);
        menu.put(drawer.getString(R.string.title_mi_perfil), MiPerfilFragment.class);
        menu.put(drawer.getString(R.string.title_registro_actividad), RegistroActivityFragment.class);
        View drawerView = drawer.findViewById(R.id.nav_view);
        for (Map.Entry<String, Class<?>> item : menu.entrySet()) {
            openDrawer(toolbar);
            assertTrue(drawerView.isShown());
            // Backend.find looks up the row inside drawer_items by its label text; the row must
            // exist and be visible.
            View row = Backend.find(drawer.findViewById(R.id.drawer_items), item.getKey());
            assertTrue(row != null && row.isShown());
            row.performClick();
            ShadowLooper.idleMainLooper();
            // The tap closes the drawer and swaps in the destination, whose label becomes the
            // toolbar title.
            assertFalse(drawerView.isShown());
            assertEquals(item.getValue(), Backend.shown(drawer).getClass());
            assertEquals(item.getKey(), String.valueOf(toolbar.getTitle()));
        }
        // Back from a screen shows the check-in screen's title again.
        openDrawer(toolbar);
        Backend.find(drawer.findViewById(R.id.drawer_items), drawer.getString(R.string.title_visitas)).performClick();
        ShadowLooper.idleMainLooper();
        // VisitasFragment sits above the check-in screen, so one back press returns to it.
        drawer.onBackPressed();
        assertTrue(Backend.shown(drawer) instanceof RegistroActivityFragment);
        assertEquals(drawer.getString(R.string.title_registro_actividad), String.valueOf(toolbar.getTitle()));
        // These destinations have no menu row and are reached by id. The two arrays pair up by
        // index and must keep the same length and order.
        int[] reachedByActions = {R.id.clientesDravotixFragment, R.id.mapsDravotixFragment, R.id.dravotixSuccesFragment,
                R.id.fakeTimeFragment, R.id.fakeLocFragment};
        Class<?>[] screens = {ClientesDravotixFragment.class, MapsDravotixFragment.class, DravotixSuccesFragment.class,
                FakeTimeFragment.class, FakeLocFragment.class};
        for (int i = 0; i < screens.length; i++) {
            Navigation.findNavController(drawer).navigate(reachedByActions[i], null, null);
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], Backend.shown(drawer).getClass());
        }

        // The client is saved before it goes into the ClientesSingle intent as the cliente extra.
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Usuario", user);
        cliente.put("Nombre", "Tienda Norte");
        cliente.put("Zona", "Quito");
        cliente.put("Ubicacion", new ParseGeoPoint(-0.18, -78.46));
        cliente.save();
        ParseObject visita = new ParseObject("GestionPorCerrar");
        visita.put("Coord_Actividad", new ParseGeoPoint(-0.18, -78.46));
        visita.put("ClientePointer", cliente);
        // Every listed string key gets the placeholder "x"; this visit is never saved before going
        // into FormularioVisita's intent.
        for (String key : new String[]{"checkIn_Fecha", "hora_checkIn", "Cliente", "Tipo", "Gestion", "Descripcion", "Zona", "hora_checkOut"}) {
            visita.put(key, "x");
        }
        visita.put("checkIn_Date", new Date());
        // Only objectId and client are set on the Management passed to VisitasDetalle as the
        // visita extra.
        Management gestion = new Management();
        gestion.objectId = "abc";
        gestion.client = "Tienda Norte";
        open(PlacePickerActivity.class, new Intent());
        open(ClientesSingle.class, new Intent().putExtra("cliente", cliente));
        open(FormularioVisita.class, new Intent().putExtra("cliente", visita));
        open(VisitasDetalle.class, new Intent().putExtra("visita", gestion));
    }

    /**
     * Finds the navigation button among the toolbar's children by matching its content description
     * to getNavigationContentDescription and clicks it. Fails the test when no child matches.
     */
    private static void openDrawer(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child.getContentDescription() != null
                    && child.getContentDescription().toString().equals(toolbar.getNavigationContentDescription().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static void open(Class<? extends Activity> type, Intent intent) {
        // setClass makes the intent explicit for the given type; setup drives the activity through
        // create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        ShadowLooper.idleMainLooper();
        // Only checks that the window is on screen; the activity's content is not inspected.
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
