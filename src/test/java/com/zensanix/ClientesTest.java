package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The client list (ListaClientesFragment, from the drawer), a client's screen (ClientesSingle) and its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsTheUsersClientsOfTheirZoneAndRefreshesFromTheServer() throws Exception {
        ParseUser user = user();
        ParseObject pinned = client(user, "Quito", "BODEGA SOL", "verde");
        pinned.pin();
        client(user, "Quito", "ALMACEN LUNA", "blanco");
        client(user, "Guayaquil", "TIENDA MAR", "blanco").pin();

        ListaClientesFragment list = openList();
        Backend.waitFor("the server's clients", () -> names(list).size() == 2
                && list.getString(R.string.lista_actualizada).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("ALMACEN LUNA", "BODEGA SOL"), names(list));
        assertEquals("2", list.panelText.getText().toString());
        List<View> circles = views(list.recyclerView, R.id.ivCircle);
        assertEquals(list.z().getColor(R.color.colorBlanco, null), color(circles.get(0)));
        assertEquals(list.z().getColor(R.color.colorVerde, null), color(circles.get(1)));
        assertEquals(View.GONE, list.emptyLayout.getVisibility());
    }

    @Test
    public void aUserWithoutClientsSeesTheEmptyPanel() throws Exception {
        user();
        ListaClientesFragment list = openList();
        Backend.waitFor("the refresh", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
        assertEquals(View.GONE, list.panelLayout.getVisibility());
    }

    @Test
    public void offlineTheListShowsTheLocalClientsAndSaysSo() throws Exception {
        ParseUser user = user();
        ParseObject local = new ParseObject("Clientes");
        local.put("Nombre", "BODEGA SOL");
        local.put("Usuario", user);
        local.put("Zona", "Quito");
        local.pin();
        MainActivityDrawer activity = drawer();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ListaClientesFragment list = (ListaClientesFragment) navigate(activity, R.string.title_lista_clientes);
        Backend.waitFor("the local client", () -> names(list).size() == 1);
        assertEquals(list.getString(R.string.sin_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.progressBar.getVisibility());
    }

    @Test
    public void searchingKeepsTheClientsWhoseNameHasTheText() throws Exception {
        ParseUser user = user();
        for (String nombre : new String[]{"BODEGA SOL", "ALMACEN LUNA", "SOLARIS"}) client(user, "Quito", nombre, "blanco").pin();
        MainActivityDrawer activity = drawer();
        ListaClientesFragment list = (ListaClientesFragment) navigate(activity, R.string.title_lista_clientes);
        Backend.waitFor("the clients", () -> names(list).size() == 3 && ShadowToast.getTextOfLatestToast() != null);
        SearchView search = (SearchView) ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        EditText query = (EditText) search.getChildAt(0);
        query.setText(" Sol ");
        Backend.waitFor("the filter", () -> names(list).size() == 2);
        assertEquals(List.of("BODEGA SOL", "SOLARIS"), names(list));
        query.setText("");
        Backend.waitFor("all again", () -> names(list).size() == 3);
    }

    @Test
    public void openingARowShowsTheClientWithItsMarkerAndStoredPhotos() throws Exception {
        ParseUser user = user();
        ParseObject cliente = client(user, "Quito", "BODEGA SOL", "verde");
        cliente.put("Ultima_Visita", "01-02-2026");
        cliente.save();
        cliente.pin();
        ParseFile file = new ParseFile("fotos.png", png());
        file.save();
        ParseObject foto = new ParseObject("ClientesFotos");
        foto.put("foto", file);
        foto.put("clientePointer", cliente);
        foto.save();

        ListaClientesFragment list = openList();
        Backend.waitFor("the row", () -> names(list).size() == 1);
        ((View) views(list.recyclerView, R.id.tvNombreCliente).get(0).getParent().getParent()).performClick();
        Intent intent = shadowOf(list.k0()).getNextStartedActivity();
        assertEquals(ClientesSingle.class.getName(), intent.getComponent().getClassName());

        ClientesSingle single = open(intent);
        View screen = single.getWindow().getDecorView();
        assertEquals("BODEGA SOL", single.nombreView.getText().toString());
        assertEquals(cliente.getString("Direccion"), single.addressView.getText().toString());
        assertEquals("0991234567", single.phoneView.getText().toString());
        assertEquals("ANA", single.contactView.getText().toString());
        assertEquals("01-02-2026", ((TextView) screen.findViewById(R.id.tvUltimaVisitaS)).getText().toString());
        v5.b_2 map = map(single);
        assertEquals(1, map.markers.size());
        assertEquals("BODEGA SOL", map.markers.get(0).title);
        assertEquals(-0.18, map.markers.get(0).position.e, 1e-9);
        assertEquals(15f, map.zoom, 0f);

        Backend.waitFor("the stored photo", () -> single.picButton.getVisibility() == View.VISIBLE);
        assertEquals(1, single.fotosRecycler.getAdapter().getItemCount());
        single.picButton.performClick();
        Backend.waitFor("the slideshow", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addedGalleryPhotosAreUploadedAndSavedForTheClient() throws Exception {
        ParseUser user = user();
        ParseObject cliente = client(user, "Quito", "BODEGA SOL", "verde");
        cliente.pin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ClientesSingle single = open(intent(cliente));
        single.cam.performClick();
        assertEquals(View.VISIBLE, single.llFoto.getVisibility());
        single.findViewById(R.id.btnAddPics).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(single).getNextStartedActivityForResult().intent;
        File image = new File(single.getCacheDir(), "picked.png");
        Files.write(image.toPath(), png());
        shadowOf(single).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        Backend.waitFor("the upload", () -> single.uploadAdapter.pendingFiles.size() == 1
                && single.getString(R.string.guardar).contentEquals(single.saveFotosButton.getText()));
        single.saveFotosButton.performClick();
        Backend.waitFor("the saved photos", () -> single.getString(R.string.foto_guardado_exito).contentEquals(title(ShadowAlertDialog.getLatestAlertDialog())));
        Backend.waitFor("the photo count", () -> fetch(cliente).getNumber("Numero_Fotos") != null);
        ParseObject saved = fetch(cliente);
        assertEquals(1, saved.getNumber("Numero_Fotos").intValue());
        assertEquals(AppUtils.currentDate(), saved.getString("Ultima_Foto"));
        ParseObject foto = ParseQuery.getQuery("ClientesFotos").whereEqualTo("clientePointer", cliente).getFirst();
        assertEquals(user.getObjectId(), foto.getParseUser("usuarioPointer").getObjectId());
        assertEquals(1, single.fotosRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, single.saveFotosButton.getVisibility());
    }

    @Test
    public void aCameraPhotoIsUploadedForTheClient() throws Exception {
        ParseObject cliente = client(user(), "Quito", "BODEGA SOL", "verde");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ClientesSingle single = open(intent(cliente));
        single.cam.performClick();
        single.findViewById(R.id.btnAddPics).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri taken = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(single.getContentResolver()).registerInputStream(taken, new ByteArrayInputStream(png()));
        shadowOf(single).receiveResult(camera, Activity.RESULT_OK, null);
        Backend.waitFor("the upload", () -> single.uploadAdapter.pendingFiles.size() == 1 && single.saveFotosButton.isClickable());
        assertEquals(1, single.fotografiasRecycler.getAdapter().getItemCount());
    }

    @Test
    public void savingWithNoPhotosSaysThereAreNone() throws Exception {
        ClientesSingle single = open(intent(client(user(), "Quito", "BODEGA SOL", "verde")));
        single.cam.performClick();
        single.saveFotosButton.performClick();
        assertEquals(single.getString(R.string.sin_fotos), title(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(View.VISIBLE, single.saveFotosButton.getVisibility());
        assertEquals(View.GONE, single.progressBar.getVisibility());
    }

    @Test
    public void editingTheClientSavesItAndShowsTheNewValues() throws Exception {
        ParseObject cliente = client(user(), "Quito", "BODEGA SOL", "verde");
        cliente.pin();
        ClientesSingle single = open(intent(cliente));
        single.fab.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etCliente)).setText("bodega sol norte");
        ((EditText) dialog.findViewById(R.id.etTelefono)).setText("022345678");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor("the saved client", () -> "BODEGA SOL NORTE".contentEquals(single.nombreView.getText()));
        assertEquals("022345678", single.phoneView.getText().toString());
        assertEquals(single.getString(R.string.guardado), ShadowToast.getTextOfLatestToast());
        ParseObject saved = fetch(cliente);
        assertEquals("BODEGA SOL NORTE", saved.getString("Nombre"));
        assertEquals("022345678", saved.getString("Telefono"));
    }

    @Test
    public void deletingTheClientRemovesItItsVisitsAndItsPin() throws Exception {
        ParseObject cliente = client(user(), "Quito", "BODEGA SOL", "verde");
        cliente.pin();
        for (String visits : new String[]{"Gestion", "Dravotix"}) {
            ParseObject visit = new ParseObject(visits);
            visit.put("ClientePointer", cliente);
            visit.save();
        }
        ClientesSingle single = open(intent(cliente));
        single.findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(single.isFinishing());
        Backend.waitFor("the deletions", () -> count(ParseQuery.getQuery("Clientes").whereEqualTo("objectId", cliente.getObjectId())) == 0
                && count(ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente)) == 0
                && count(ParseQuery.getQuery("Dravotix").whereEqualTo("ClientePointer", cliente)) == 0
                && count(ParseQuery.getQuery("Clientes").fromLocalDatastore().whereEqualTo("Nombre", "BODEGA SOL")) == 0);
    }

    @Test
    public void aCallIsPinnedAsAPendingVisitAndThenOffersToCloseIt() throws Exception {
        ParseUser user = user();
        ParseObject cliente = client(user, "Quito", "BODEGA SOL", "verde");
        ClientesSingle single = open(intent(cliente));
        single.callButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(single.getString(R.string.desea_registrar_llamada), title(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor("the visit form", () -> shadowOf(single).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals(FormularioVisita.class.getName(), form.getComponent().getClassName());
        ParseObject call = ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().whereEqualTo("ClientePointer", cliente).getFirst();
        assertEquals(call.getObjectId() == null ? null : call.getObjectId(), ((ParseObject) form.getParcelableExtra("cliente")).getObjectId());
        assertEquals("BODEGA SOL", call.getString("Cliente"));
        assertEquals(single.getString(R.string.sin_definir), call.getString("hora_checkOut"));
        assertEquals(user.getObjectId(), call.getParseUser("Usuario").getObjectId());
        assertEquals(View.VISIBLE, single.callButton.getVisibility());

        single.callButton.performClick();
        AlertDialog pending = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(single.getString(R.string.visita_pendiente) + ": BODEGA SOL", title(pending));
        pending.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent close = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals("BODEGA SOL", ((ParseObject) close.getParcelableExtra("cliente")).getString("Cliente"));
        shadowOf(single).receiveResult(close, Activity.RESULT_OK, null);
        assertEquals(single.getString(R.string.visita_exito), title(ShadowAlertDialog.getLatestAlertDialog()));
    }

    /** Picks the drawer entry of the destination, as a user does; returns the fragment shown. */
    static Fragment navigate(MainActivityDrawer activity, int title) {
        LinearLayout items = activity.findViewById(R.id.drawer_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView row = (TextView) items.getChildAt(i);
            if (activity.getString(title).contentEquals(row.getText())) row.performClick();
        }
        Backend.waitFor("the destination", () -> true);
        return activity.y().C(R.id.nav_host_fragment).u().C(R.id.nav_host_fragment);
    }

    static MainActivityDrawer drawer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        return Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
    }

    private static ListaClientesFragment openList() {
        return (ListaClientesFragment) navigate(drawer(), R.string.title_lista_clientes);
    }

    private static List<String> names(ListaClientesFragment list) {
        List<String> names = new ArrayList<>();
        if (list.recyclerView.getVisibility() != View.VISIBLE) return names;
        for (View row : views(list.recyclerView, R.id.tvNombreCliente)) names.add(((TextView) row).getText().toString());
        return names;
    }

    /** The views with the id under root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    private static Intent intent(ParseObject cliente) {
        return new Intent(RuntimeEnvironment.getApplication(), ClientesSingle.class).putExtra("cliente", cliente);
    }

    private static ClientesSingle open(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ClientesSingle single = Robolectric.buildActivity(ClientesSingle.class, intent).setup().get();
        Backend.waitFor("the screen", () -> true);
        return single;
    }

    private static v5.b_2 map(ClientesSingle single) {
        u5.a_2[] map = new u5.a_2[1];
        ((SupportMapFragment) single.y().C(R.id.gmapS)).t0(googleMap -> map[0] = googleMap);
        Backend.waitFor("the map", () -> map[0] != null);
        return map[0].a;
    }

    static ParseObject fetch(ParseObject row) {
        try {
            return ParseQuery.getQuery(row.getClassName()).get(row.getObjectId());
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(ParseQuery<ParseObject> query) {
        try {
            return query.count();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour a view's background paints. */
    private static int color(View view) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, 4, 4);
        view.getBackground().draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    static String title(Dialog dialog) {
        return dialog == null ? null : String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle());
    }

    /** A small picture, as a PNG file's bytes. */
    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A Clientes row of the user in the zone, saved on the server. */
    static ParseObject client(ParseUser user, String zona, String nombre, String semaforo) throws Exception {
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Nombre", nombre);
        cliente.put("Direccion", "AV. AMAZONAS " + nombre.length());
        cliente.put("Telefono", "0991234567");
        cliente.put("Contacto", "ANA");
        cliente.put("Ubicacion", new com.parse.ParseGeoPoint(-0.18, -78.47));
        cliente.put("Usuario", user);
        cliente.put("Zona", zona);
        cliente.put("Semaforo", semaforo);
        cliente.put("Asesor", user.getString("nombre"));
        cliente.save();
        return cliente;
    }

    /** A fresh user of Quito with the local state rows sign-in pins (the drawer's start screen reads them). */
    static ParseUser user() throws Exception {
        ParseUser user = Backend.newUser("Quito");
        for (String state : new String[]{"EstadoVisita", "Almuerzo", "Banco", "Oficina"}) {
            ParseObject row = new ParseObject(state);
            row.put("User", user);
            row.put("visitaAbierta", false);
            row.pin();
        }
        ParseObject estado = new ParseObject("Estado");
        estado.put("User", user);
        estado.put("activo", true);
        estado.pin();
        return user;
    }
}
