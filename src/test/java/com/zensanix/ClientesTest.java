/*
 * Exercises the client list reached from the drawer, the single-client screen and its photo flow
 * against the live server through the Backend helpers. Each test signs in a new user and seeds
 * clients and related rows on the server, in local pins or both. It then opens the screen through
 * the drawer or a ClientesSingle intent and drives taps, alerts, search text and activity results.
 * After waiting for the server callbacks, it checks the views, toasts and alert titles, and
 * re-reads the server rows that should have changed. Alerts, toasts and started activities are
 * read from Robolectric shadows, so each test judges only what happened after its own taps.
 */
package com.zensanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The client list (ListaClientesFragment, from the drawer), a client's screen (ClientesSingle) and its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    /**
     * NATIVE graphics is needed because color() reads real pixels drawn from a view's background.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsTheUsersClientsOfTheirZoneAndRefreshesFromTheServer() throws Exception {
        ParseUser user = Backend.signedIn();
        // Three clients cover the cases: pinned in the user's zone, on the server only in the
        // user's zone, and pinned in another zone (Guayaquil, while the user's Ciudad is Quito).
        ParseObject pinned = Backend.client(user, "Quito", "BODEGA SOL", "verde");
        pinned.pin();
        Backend.client(user, "Quito", "ALMACEN LUNA", "blanco");
        Backend.client(user, "Guayaquil", "TIENDA MAR", "blanco").pin();

        ListaClientesFragment list = openList();
        // Two rows alone could still come from an earlier load; the lista_actualizada toast marks
        // the server refresh as finished.
        Backend.waitFor("the server's clients", () -> Backend.names(list.recyclerView).size() == 2
                && list.getString(R.string.lista_actualizada).equals(ShadowToast.getTextOfLatestToast()));
        // Only the Quito clients appear, the server-only one included, sorted by name, so ALMACEN
        // LUNA comes before BODEGA SOL.
        assertEquals(List.of("ALMACEN LUNA", "BODEGA SOL"), Backend.names(list.recyclerView));
        assertEquals("2", list.panelText.getText().toString());
        List<View> circles = Backend.views(list.recyclerView, R.id.ivCircle);
        // Circles follow row order: ALMACEN LUNA was saved with "blanco" and BODEGA SOL with
        // "verde".
        assertEquals(list.getResources().getColor(R.color.colorBlanco, null), color(circles.get(0)));
        assertEquals(list.getResources().getColor(R.color.colorVerde, null), color(circles.get(1)));
        assertEquals(View.GONE, list.emptyLayout.getVisibility());
    }

    @Test
    public void aUserWithoutClientsSeesTheEmptyPanel() throws Exception {
        Backend.signedIn();
        ListaClientesFragment list = openList();
        // Any toast marks the end of the refresh; only after that is the empty panel expected to
        // be visible.
        Backend.waitFor("the refresh", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
        assertEquals(View.GONE, list.panelLayout.getVisibility());
    }

    @Test
    public void offlineTheListShowsTheLocalClientsAndSaysSo() throws Exception {
        Backend.client(Backend.signedIn(), "Quito", "BODEGA SOL", "verde").pin();
        // Offline from the start: online, the drawer's start screen unpins the user's local clients to load the server's.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ListaClientesFragment list = openList();
        Backend.waitFor("the local client", () -> Backend.names(list.recyclerView).size() == 1);
        // Besides the local row, the list is expected to say it is offline and to stop its
        // progress bar.
        assertEquals(list.getString(R.string.sin_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.progressBar.getVisibility());
    }

    @Test
    public void searchingKeepsTheClientsWhoseNameHasTheText() throws Exception {
        ParseUser user = Backend.signedIn();
        // SOLARIS and BODEGA SOL contain "SOL" and ALMACEN LUNA does not, so the filter's result
        // is known in advance.
        for (String nombre : new String[]{"BODEGA SOL", "ALMACEN LUNA", "SOLARIS"}) Backend.client(user, "Quito", nombre, "blanco").pin();
        MainActivityDrawer activity = Backend.drawer();
        ListaClientesFragment list = (ListaClientesFragment) Backend.navigate(activity, R.string.title_lista_clientes);
        Backend.waitFor("the clients", () -> Backend.names(list.recyclerView).size() == 3 && ShadowToast.getTextOfLatestToast() != null);
        SearchView search = (SearchView) ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        EditText query = (EditText) search.getChildAt(0);
        // The padding and mixed case of " Sol " still matching two rows means the search text is
        // expected to be trimmed and compared without case.
        query.setText(" Sol ");
        Backend.waitFor("the filter", () -> Backend.names(list.recyclerView).size() == 2);
        assertEquals(List.of("BODEGA SOL", "SOLARIS"), Backend.names(list.recyclerView));
        // Clearing the text is expected to bring back every client.
        query.setText("");
        Backend.waitFor("all again", () -> Backend.names(list.recyclerView).size() == 3);
    }

    @Test
    public void aTapOnARowTheSearchIsJustRedrawingOpensNothing() throws Exception {
        ParseUser user = Backend.signedIn();
        for (String nombre : new String[]{"BODEGA SOL", "ALMACEN LUNA"}) Backend.client(user, "Quito", nombre, "blanco").pin();
        MainActivityDrawer activity = Backend.drawer();
        ListaClientesFragment list = (ListaClientesFragment) Backend.navigate(activity, R.string.title_lista_clientes);
        Backend.waitFor("the clients", () -> Backend.names(list.recyclerView).size() == 2 && ShadowToast.getTextOfLatestToast() != null);
        // The row is taken before filtering; after "sol" leaves only BODEGA SOL, the view held for
        // ALMACEN LUNA no longer shows a current client.
        View row = Backend.row(list.recyclerView, "ALMACEN LUNA");
        SearchView search = (SearchView) ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        ((EditText) search.getChildAt(0)).setText("sol");
        Backend.waitFor("the filter", () -> Backend.names(list.recyclerView).size() == 1);
        // What the drawer started on opening (its permission request) is set aside first.
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        row.performClick();
        // Clicking that row is expected to start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openingARowShowsTheClientWithItsMarkerAndStoredPhotos() throws Exception {
        ParseUser user = Backend.signedIn();
        ParseObject cliente = Backend.client(user, "Quito", "BODEGA SOL", "verde");
        // Ultima_Visita is set before saving and pinning, so the single screen has a value to
        // show.
        cliente.put("Ultima_Visita", "01-02-2026");
        cliente.save();
        cliente.pin();
        ParseFile file = new ParseFile("fotos.png", Backend.png());
        file.save();
        // A ClientesFotos row pointing at the client with an uploaded file is the stored photo the
        // screen is expected to find.
        ParseObject foto = new ParseObject("ClientesFotos");
        foto.put("foto", file);
        foto.put("clientePointer", cliente);
        foto.save();

        ListaClientesFragment list = openList();
        Backend.waitFor("the row", () -> Backend.names(list.recyclerView).size() == 1);
        ((View) Backend.views(list.recyclerView, R.id.tvNombreCliente).get(0).getParent().getParent()).performClick();
        Intent intent = shadowOf(list.requireActivity()).getNextStartedActivity();
        assertEquals(ClientesSingle.class.getName(), intent.getComponent().getClassName());

        ClientesSingle single = open(intent);
        View screen = single.getWindow().getDecorView();
        assertEquals("BODEGA SOL", single.nombreView.getText().toString());
        assertEquals(cliente.getString("Direccion"), single.addressView.getText().toString());
        assertEquals("0991234567", single.phoneView.getText().toString());
        assertEquals("ANA", single.contactView.getText().toString());
        assertEquals("01-02-2026", ((TextView) screen.findViewById(R.id.tvUltimaVisitaS)).getText().toString());
        IGoogleMapDelegate map = Backend.map((SupportMapFragment) single.getSupportFragmentManager().findFragmentById(R.id.gmapS));
        assertEquals(1, map.markers.size());
        assertEquals("BODEGA SOL", map.markers.get(0).title);
        assertEquals(-0.18, map.markers.get(0).position.latitude, 1e-9);
        // One marker titled with the client's name at its saved latitude, with the camera at zoom
        // 15.
        assertEquals(15f, map.zoom, 0f);

        // The photo button appears only once the stored photos have loaded, so it is the thing to
        // wait for.
        Backend.waitFor("the stored photo", () -> single.picButton.getVisibility() == View.VISIBLE);
        assertEquals(1, single.fotosRecycler.getAdapter().getItemCount());
        single.picButton.performClick();
        Backend.waitFor("the slideshow", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addedGalleryPhotosAreUploadedAndSavedForTheClient() throws Exception {
        ParseUser user = Backend.signedIn();
        ParseObject cliente = Backend.client(user, "Quito", "BODEGA SOL", "verde");
        cliente.pin();
        // The camera and media permissions are granted up front so tapping add opens the chooser
        // rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ClientesSingle single = open(intent(cliente));
        single.cam.performClick();
        assertEquals(View.VISIBLE, single.llFoto.getVisibility());
        single.findViewById(R.id.btnAddPics).performClick();
        // Item 1 of the chooser opens the gallery picker; item 0, used for the camera test, starts
        // ACTION_IMAGE_CAPTURE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(single).getNextStartedActivityForResult().intent;
        File image = new File(single.getCacheDir(), "picked.png");
        Files.write(image.toPath(), Backend.png());
        // A file URI to a real PNG in the cache stands as the picked image returned by the picker.
        shadowOf(single).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The file counts as uploaded once it is pending and the save button's text is back to
        // guardar.
        Backend.waitFor("the upload", () -> single.uploadAdapter.pendingFiles.size() == 1
                && single.getString(R.string.guardar).contentEquals(single.saveFotosButton.getText()));
        single.saveFotosButton.performClick();
        Backend.waitFor("the saved photos", () -> single.getString(R.string.foto_guardado_exito).contentEquals(Backend.title()));
        // The client's counter is written by a later server call, so it is polled rather than read
        // once.
        Backend.waitFor("the photo count", () -> Backend.fetch(cliente).getNumber("Numero_Fotos") != null);
        ParseObject saved = Backend.fetch(cliente);
        assertEquals(1, saved.getNumber("Numero_Fotos").intValue());
        // Ultima_Foto is expected to hold today's date in AppUtils.currentDate's format.
        assertEquals(AppUtils.currentDate(), saved.getString("Ultima_Foto"));
        ParseObject foto = ParseQuery.getQuery("ClientesFotos").whereEqualTo("clientePointer", cliente).getFirst();
        // The photo row also points at the user who took it.
        assertEquals(user.getObjectId(), foto.getParseUser("usuarioPointer").getObjectId());
        assertEquals(1, single.fotosRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, single.saveFotosButton.getVisibility());
    }

    @Test
    public void photosAreReportedSavedOnlyOnceEveryPhotoIsSaved() throws Exception {
        ParseObject cliente = Backend.client(Backend.signedIn(), "Quito", "BODEGA SOL", "verde");
        ClientesSingle single = picked(cliente, 2);
        // The callbacks are built by hand with photo indexes 0 and 1, standing in for the
        // callbacks of the two saves.
        app.callbacks.ClientesFotoSaveCallback first = new app.callbacks.ClientesFotoSaveCallback(single, 0);
        app.callbacks.ClientesFotoSaveCallback last = new app.callbacks.ClientesFotoSaveCallback(single, 1);
        // The saves finish in the other order.
        last.done(null);
        // After only the second save, no alert and both photos remain, so success waits for every
        // save rather than for the last index.
        assertNull(Backend.title());
        assertEquals(2, single.fotografiasRecycler.getAdapter().getItemCount());
        first.done(null);
        assertEquals(single.getString(R.string.foto_guardado_exito), Backend.title());
        // Once both are done, the success alert shows and the list of photos to save is emptied.
        assertEquals(0, single.fotografiasRecycler.getAdapter().getItemCount());
    }

    @Test
    public void aPhotoSaveThatFailsSaysSoAndGivesTheButtonBack() throws Exception {
        ParseObject cliente = Backend.client(Backend.signedIn(), "Quito", "BODEGA SOL", "verde");
        ClientesSingle single = picked(cliente, 1);
        // The session ends (signed out elsewhere) before the photos are saved.
        Backend.endSession();
        single.saveFotosButton.performClick();
        Backend.waitFor("the failed save", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(single.getString(R.string.algo_salio_mal), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, single.progressBar.getVisibility());
        assertEquals(View.VISIBLE, single.saveFotosButton.getVisibility());
        assertNull(Backend.title());
        // After the failure the picked file is still pending and nothing moved into the saved
        // photos, so the user can retry.
        assertEquals(1, single.uploadAdapter.pendingFiles.size());
        assertEquals(0, single.photoAdapter.photos.size());
        // Logging out drops the dead token so the server read below does not fail on the ended
        // session.
        ParseUser.logOut();
        // No Ultima_Foto on the server shows the failed save wrote nothing to the client.
        assertNull(Backend.fetch(cliente).getString("Ultima_Foto"));
    }

    @Test
    public void aCameraPhotoIsUploadedForTheClient() throws Exception {
        ParseObject cliente = Backend.client(Backend.signedIn(), "Quito", "BODEGA SOL", "verde");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ClientesSingle single = open(intent(cliente));
        single.cam.performClick();
        single.findViewById(R.id.btnAddPics).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri taken = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Reading the capture URI returns the test PNG, standing in for the file the camera would
        // write there.
        shadowOf(single.getContentResolver()).registerInputStreamSupplier(taken, () -> new ByteArrayInputStream(Backend.png()));
        // The result carries no data because the camera writes to EXTRA_OUTPUT instead.
        shadowOf(single).receiveResult(camera, Activity.RESULT_OK, null);
        Backend.waitFor("the upload", () -> single.uploadAdapter.pendingFiles.size() == 1 && single.saveFotosButton.isClickable());
        assertEquals(1, single.fotografiasRecycler.getAdapter().getItemCount());
    }

    @Test
    public void savingWithNoPhotosSaysThereAreNone() throws Exception {
        ClientesSingle single = open(intent(Backend.client(Backend.signedIn(), "Quito", "BODEGA SOL", "verde")));
        single.cam.performClick();
        // With nothing picked, the sin_fotos alert shows right away, with no server call to wait
        // for.
        single.saveFotosButton.performClick();
        assertEquals(single.getString(R.string.sin_fotos), Backend.title());
        assertEquals(View.VISIBLE, single.saveFotosButton.getVisibility());
        assertEquals(View.GONE, single.progressBar.getVisibility());
    }

    @Test
    public void editingTheClientSavesItAndShowsTheNewValues() throws Exception {
        ParseObject cliente = Backend.client(Backend.signedIn(), "Quito", "BODEGA SOL", "verde");
        cliente.pin();
        ClientesSingle single = open(intent(cliente));
        single.fab.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etCliente)).setText("bodega sol norte");
        ((EditText) dialog.findViewById(R.id.etTelefono)).setText("022345678");
        Backend.positive();
        Backend.waitFor("the saved client", () -> "BODEGA SOL NORTE".contentEquals(single.nombreView.getText()));
        assertEquals("022345678", single.phoneView.getText().toString());
        assertEquals(single.getString(R.string.guardado), ShadowToast.getTextOfLatestToast());
        ParseObject saved = Backend.fetch(cliente);
        assertEquals("BODEGA SOL NORTE", saved.getString("Nombre"));
        assertEquals("022345678", saved.getString("Telefono"));
    }

    @Test
    public void deletingTheClientRemovesItItsVisitsAndItsPin() throws Exception {
        ParseObject cliente = Backend.client(Backend.signedIn(), "Quito", "BODEGA SOL", "verde");
        cliente.pin();
        // A Gestion and a Dravotix row point at the client; deleting the client is expected to
        // remove both.
        for (String visits : new String[]{"Gestion", "Dravotix"}) {
            ParseObject visit = new ParseObject(visits);
            visit.put("ClientePointer", cliente);
            visit.save();
        }
        ClientesSingle single = open(intent(cliente));
        single.findViewById(R.id.del).performClick();
        Backend.positive();
        // The screen closes right after the confirmation, before the server deletions finish.
        assertTrue(single.isFinishing());
        Backend.waitFor("the deletions", () -> Backend.count(ParseQuery.getQuery("Clientes").whereEqualTo("objectId", cliente.getObjectId())) == 0
                && Backend.count(ParseQuery.getQuery("Gestion").whereEqualTo("ClientePointer", cliente)) == 0
                && Backend.count(ParseQuery.getQuery("Dravotix").whereEqualTo("ClientePointer", cliente)) == 0
                && Backend.count(ParseQuery.getQuery("Clientes").fromLocalDatastore().whereEqualTo("Nombre", "BODEGA SOL")) == 0);
    }

    @Test
    public void aCallIsPinnedAsAPendingVisitAndThenOffersToCloseIt() throws Exception {
        ParseUser user = Backend.signedIn();
        ParseObject cliente = Backend.client(user, "Quito", "BODEGA SOL", "verde");
        ClientesSingle single = open(intent(cliente));
        single.callButton.performClick();
        assertEquals(single.getString(R.string.desea_registrar_llamada), Backend.title());
        Backend.positive();
        // The visit form is started only after the call is pinned, so its start is waited for.
        Backend.waitFor("the visit form", () -> shadowOf(single).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals(FormularioVisita.class.getName(), form.getComponent().getClassName());
        ParseObject call = ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().whereEqualTo("ClientePointer", cliente).getFirst();
        // The form receives the pinned GestionPorCerrar row, compared by object id.
        assertEquals(call.getObjectId() == null ? null : call.getObjectId(), ((ParseObject) form.getParcelableExtra("cliente")).getObjectId());
        assertEquals("BODEGA SOL", call.getString("Cliente"));
        // The pending visit has no check-out time yet, so hora_checkOut holds the sin_definir
        // text.
        assertEquals(single.getString(R.string.sin_definir), call.getString("hora_checkOut"));
        assertEquals(user.getObjectId(), call.getParseUser("Usuario").getObjectId());
        assertEquals(View.VISIBLE, single.callButton.getVisibility());

        single.callButton.performClick();
        // A second tap finds the pending visit and names it in the alert's title.
        assertEquals(single.getString(R.string.visita_pendiente) + ": BODEGA SOL", Backend.title());
        // The negative button starts the form for closing the visit, with the pending row as its
        // extra.
        Backend.negative();
        Intent close = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals("BODEGA SOL", ((ParseObject) close.getParcelableExtra("cliente")).getString("Cliente"));
        // A successful result from that form shows the visita_exito alert.
        shadowOf(single).receiveResult(close, Activity.RESULT_OK, null);
        assertEquals(single.getString(R.string.visita_exito), Backend.title());
    }

    @Test
    public void aCallToAClientWithoutLocationShowsTheErrorAndPinsNothing() throws Exception {
        ParseObject cliente = Backend.client(Backend.signedIn(), "Quito", "BODEGA SOL", "verde");
        // Removing Ubicacion on the server leaves the call without a location to record.
        cliente.remove("Ubicacion");
        cliente.save();
        ClientesSingle single = open(intent(cliente));
        single.callButton.performClick();
        Backend.positive();
        // The error is reported on the spot after the confirmation, and the call button and
        // progress bar go back to their idle state.
        assertEquals(single.getString(R.string.algo_salio_mal), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, single.callButton.getVisibility());
        assertEquals(View.GONE, single.progressBar.getVisibility());
        // The failed call leaves no pending visit pinned for the client.
        assertEquals(0, ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().whereEqualTo("ClientePointer", cliente).count());
    }

    private static ListaClientesFragment openList() {
        // Enters the list through the drawer, as a user would.
        return (ListaClientesFragment) Backend.navigate(Backend.drawer(), R.string.title_lista_clientes);
    }

    /** The client's screen with that many gallery photos picked and uploaded, ready to save. */
    private static ClientesSingle picked(ParseObject cliente, int count) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ClientesSingle single = open(intent(cliente));
        single.cam.performClick();
        single.findViewById(R.id.btnAddPics).performClick();
        // Item 1 opens the gallery picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Clears the chooser so that later title() checks see only alerts raised by saving.
        ShadowAlertDialog.reset();
        Intent picker = shadowOf(single).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        for (int i = 0; i < count; i++) {
            File image = new File(single.getCacheDir(), "picked" + i + ".png");
            Files.write(image.toPath(), Backend.png());
            // The first image creates the ClipData, and the rest are added to it, the way a
            // multi-select picker returns several images.
            if (i == 0) result.setClipData(ClipData.newRawUri("", Uri.fromFile(image)));
            else result.getClipData().addItem(new ClipData.Item(Uri.fromFile(image)));
        }
        shadowOf(single).receiveResult(picker, Activity.RESULT_OK, result);
        // Returns only once every picked image is uploaded and pending, so callers can save right
        // away.
        Backend.waitFor("the uploads", () -> single.uploadAdapter.pendingFiles.size() == count);
        return single;
    }

    private static Intent intent(ParseObject cliente) {
        // The client object travels as the "cliente" extra that ClientesSingle reads.
        return new Intent(RuntimeEnvironment.getApplication(), ClientesSingle.class).putExtra("cliente", cliente);
    }

    private static ClientesSingle open(Intent intent) {
        // Fine location is granted before setup(), so it holds from the screen's creation on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(ClientesSingle.class, intent).setup().get();
    }

    /** The colour a view's background paints. */
    private static int color(View view) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The background is drawn into a 4 x 4 bitmap; bounds are set so the drawable paints the
        // whole bitmap.
        view.getBackground().setBounds(0, 0, 4, 4);
        view.getBackground().draw(new Canvas(bitmap));
        // The centre pixel lies inside the shape even when the background is round.
        return bitmap.getPixel(2, 2);
    }
}
