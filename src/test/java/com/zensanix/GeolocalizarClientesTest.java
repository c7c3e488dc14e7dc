/*
 * Robolectric tests for the client-claim screen. Each test saves a fresh "Clientes" row with no
 * user on the server, and claim then drives the screen through the drawer, the search suggestions
 * and the register button with its confirmation. The first test checks the shown name, address and
 * last map marker, and then the user, advisor, zone and status fields written to the saved row.
 * The second test saves the row with read-only public access, so the server refuses the write; it
 * checks the error toast, the unchanged title and that no user was stored.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.parse.ParseACL;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * Claiming an unassigned client (GeolocalizarClientes).
 */
@RunWith(RobolectricTestRunner.class)
public class GeolocalizarClientesTest {

    @Test
    public void claimingAnUnassignedClientMakesItTheUsers() throws Exception {
        // The signed-in user is kept so the saved row's "Usuario" pointer and "Asesor" name can be
        // compared against it.
        ParseUser user = Backend.signedIn();
        ParseObject libre = unassigned(null);
        GeolocalizarClientes screen = claim(libre);
        assertEquals(libre.getString("Nombre"), screen.clienteText.getText().toString());
        assertEquals("AV. COLON 5", screen.direccionText.getText().toString());
        // The claimed client is expected as the last marker added, so markers already drawn for
        // other clients do not matter.
        assertEquals(libre.getString("Nombre"), screen.map.delegate.markers.get(screen.map.delegate.markers.size() - 1).title);
        // The save runs asynchronously, and the title switching to the claimed-client text marks
        // its end, so the row is fetched only after it.
        Backend.waitFor("the claim", () -> screen.getString(R.string.cliente_adjudicado).equals(Backend.title()));
        // The row is re-read from the server so the assertions see what was stored, not the local
        // object.
        ParseObject saved = Backend.fetch(libre);
        assertEquals(user.getObjectId(), saved.getParseUser("Usuario").getObjectId());
        assertEquals(user.getString("nombre"), saved.getString("Asesor"));
        assertEquals("Quito", saved.getString("Zona"));
        assertEquals("blanco", saved.getString("Semaforo"));
        assertEquals("No Planificado", saved.getString("Estado_semaforo"));
    }

    @Test
    public void aClaimTheServerRefusesIsNotReportedAsDone() throws Exception {
        Backend.signedIn();
        // An ACL with public read and no write grant, so the server rejects the update the claim
        // sends.
        ParseACL readOnly = new ParseACL();
        readOnly.setPublicReadAccess(true);
        ParseObject libre = unassigned(readOnly);
        GeolocalizarClientes screen = claim(libre);
        // This waits for any toast at all; the next line checks that it is the error one.
        Backend.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.algo_salio_mal), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.adjudicarCliente), Backend.title());
        // Counts rows with this id that have "Usuario" set, so 0 proves the refused claim left the
        // row unassigned.
        assertEquals(0, ParseQuery.getQuery("Clientes").whereEqualTo("objectId", libre.getObjectId()).whereExists("Usuario").count());
    }

    /** Opens the screen from the drawer, picks the client by name and confirms the claim. */
    private static GeolocalizarClientes claim(ParseObject libre) {
        MainActivityDrawer activity = Backend.drawer();
        GeolocalizarClientes screen = (GeolocalizarClientes) Backend.navigate(activity, R.string.title_geolocalizar);
        String nombre = libre.getString("Nombre");
        // The map must exist and the adapter must already hold the name, which shows the
        // unassigned clients have loaded; typing earlier would filter an incomplete list.
        Backend.waitFor("the unassigned clients", () -> screen.map != null && position(screen.searchField.getAdapter(), nombre) >= 0);
        screen.searchField.setText(nombre);
        // Typing filters asynchronously, and because the name is unique the result must be exactly
        // one suggestion, at position 0.
        Backend.waitFor("the suggestion", () -> position(screen.searchField.getAdapter(), nombre) == 0 && screen.searchField.getAdapter().getCount() == 1);
        // The drop-down is shown and the looper idled so the list is laid out before selecting row
        // 0 and completing, as a tap would.
        screen.searchField.showDropDown();
        ShadowLooper.idleMainLooper();
        screen.searchField.setListSelection(0);
        screen.searchField.performCompletion();

        screen.registrarButton.performClick();
        // Confirms the dialog that the register button opens.
        Backend.positive();
        return screen;
    }

    /**
     * Returns the first index whose item equals the name, or -1; a null adapter also gives -1, so
     * the waits keep waiting instead of failing.
     */
    private static int position(ListAdapter adapter, String nombre) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (nombre.equals(adapter.getItem(i))) return i;
        }
        return -1;
    }

    /** A client nobody has claimed yet, saved on the server under a name of its own. */
    private static ParseObject unassigned(ParseACL acl) throws Exception {
        ParseObject cliente = new ParseObject("Clientes");
        // An 8-character upper-cased UUID prefix keeps the name unique per run, so the search
        // matches only this client even if rows from earlier runs remain.
        cliente.put("Nombre", "LIBRE " + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        cliente.put("Direccion", "AV. COLON 5");
        cliente.put("Telefono", "022111111");
        cliente.put("Contacto", "EVA");
        cliente.put("Ubicacion", new ParseGeoPoint(-0.2, -78.49));
        // Only the refusal test passes an ACL; with null the row keeps the default ACL.
        if (acl != null) cliente.setACL(acl);
        cliente.save();
        return cliente;
    }
}
